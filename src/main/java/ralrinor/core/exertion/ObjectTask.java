package ralrinor.core.exertion;

import java.rmi.RemoteException;

import net.jini.core.transaction.Transaction;

import ralrinor.core.signature.ObjectSignature;
import ralrinor.eo.operator;
import ralrinor.service.Context;
import ralrinor.service.EvaluationException;
import ralrinor.service.ExertionException;
import ralrinor.service.Signature;
import ralrinor.service.SignatureException;
import ralrinor.service.Task;
import ralrinor.vfe.evaluator.MethodEvaluator;

/**
 * Calls the selector on a provider, with the task's context as its one argument, and keeps the
 * context that comes back.
 */
public class ObjectTask extends Task {

	private static final long serialVersionUID = 3905219561487294651L;

	public ObjectTask(String name, Signature signature) {
		super(name);
		addSignature(signature);
	}

	public Task doTask(Transaction txn) throws ExertionException, SignatureException, RemoteException {
		try {
			// A new provider is got on every run, with the selector of the current process
			// signature.
			MethodEvaluator me = new MethodEvaluator(getProvider(), getProcessSignature().getSelector());
			// The selector must take exactly one Context argument.
			me.setParameterTypes(new Class[] { Context.class });
			me.setContext(dataContext);
			// The result replaces the data context. Any result that is not a Context fails with
			// ClassCastException.
			setContext((Context) me.evaluate());
		} catch (InstantiationException | IllegalAccessException | EvaluationException e) {
			// Reflection and evaluation failures are wrapped here. A SignatureException from
			// getProvider passes through as it is.
			throw new ExertionException(e);
		}
		return this;
	}

	/**
	 * A new instance of the signature's provider type.
	 */
	protected Object getProvider() throws ExertionException, SignatureException {
		// The process signature must be an ObjectSignature here.
		return operator.instance((ObjectSignature) getProcessSignature());
	}
}
