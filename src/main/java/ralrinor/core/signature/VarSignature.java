package ralrinor.core.signature;

import ralrinor.core.context.model.var.FidelityInfo;
import ralrinor.vfe.Var;

/**
 * Names a var to evaluate, and which of its evaluators to use when a fidelity is given.
 */
public class VarSignature extends ServiceSignature {

	private static final long serialVersionUID = 8459246510832416631L;

	private Var<?> var;

	private FidelityInfo fidelity;

	public VarSignature(Var<?> var) {
		this(var, null);
	}

	public VarSignature(Var<?> var, FidelityInfo fidelity) {
		// The selector is the var's name, so a null var fails here with a NullPointerException.
		super(var.getName(), null);
		this.var = var;
		this.fidelity = fidelity;
	}

	public Var<?> getVar() {
		return var;
	}

	public FidelityInfo getVarEvaluation() {
		return fidelity;
	}
}
