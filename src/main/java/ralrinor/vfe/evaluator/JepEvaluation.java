package ralrinor.vfe.evaluator;

import java.rmi.RemoteException;

import ralrinor.vfe.Var;

/**
 * Implementations may throw RemoteException, so callers must handle it.
 */
public interface JepEvaluation {

	/**
	 * Evaluates with the design vars set to the values at the same index.
	 */
	Double evaluateExpression(Var[] designVariables, double[] values) throws RemoteException;
}
