/*
 * Evaluates a single Var taken from a VarSignature and returns its value through the data context.
 * doTask first selects the fidelity named in the signature, if any, then copies argument values
 * from the data context into the evaluator's argument vars before reading the var's value.
 * Failures are reported into the data context rather than thrown, and context scripts are cleaned
 * up after every run.
 */
package ralrinor.core.exertion;

import java.rmi.RemoteException;
import java.util.Map;

import net.jini.core.transaction.Transaction;

import ralrinor.core.context.model.var.FidelityInfo;
import ralrinor.core.signature.VarSignature;
import ralrinor.service.Condition;
import ralrinor.service.Context;
import ralrinor.service.ContextException;
import ralrinor.service.ExertionException;
import ralrinor.service.SignatureException;
import ralrinor.service.Task;
import ralrinor.vfe.Var;
import ralrinor.vfe.util.VarSet;

/**
 * An exertion class for executing Var services.
 * 
 * @see Var
 */
public class VarTask extends Task {

	private static final long serialVersionUID = 4825649268789975278L;

	public VarTask(String name) {
		super(name);
	}
	
	public VarTask(String name, VarSignature signature) {
		super(name);
		addSignature(signature);
	}
	
	public VarTask(VarSignature signature) {
		this(null, signature, null);
	}

	public VarTask(VarSignature signature, Context context) {
		this(null, signature, context);
	}

	public VarTask(String name, VarSignature signature, Context context) {
		super(name);
		addSignature(signature);
		if (context != null)
			setContext(context);
	}

	public Task doTask(Transaction txn) throws ExertionException, SignatureException, RemoteException {
		try {
			@SuppressWarnings("unchecked")
			Var<?> var = ((VarSignature) getProcessSignature()).getVar();
			// Fidelity selection happens before the args are read, so the args below come from the
			// evaluator in effect after selection.
			FidelityInfo ve = ((VarSignature) getProcessSignature()).getVarEvaluation();
			if (ve != null)
				var.selectFidelity(ve);
			
			VarSet vs = var.getEvaluator().getArgs();
			
			Object args = dataContext.getArgs();
			// A Map of args binds by exact var name, so {x=2} sets var x to 2 and leaves y
			// unchanged; otherwise each var takes the context value whose path ends with its name.
			if (args != null && args instanceof Map) {
				for (Var<?> v : vs) {
					Object val = ((Map<?,?>)args).get(v.getName());
					// Null values never overwrite a var's current value.
					if (val != null)
						v.setValue(val);
				}
			} else {
				for (Var<?> v : vs) {
					Object val = dataContext.getValueEndsWith(v.getName());
					if (val != null)
						v.setValue(val);
				}
			}
			
			// The var's value is read only after all arguments are bound.
			dataContext.setReturnValue(var.getValue());

			getControlContext().appendTrace(var.info());
		} catch (Exception e) {
			// Errors are printed and also recorded in the data context, and the task still
			// returns.
			e.printStackTrace();
			dataContext.reportException(e);
		}
		// Runs after both success and failure.
		Condition.clenupContextScripts(dataContext);
		return this;
	}

	@SuppressWarnings("unchecked")
	public Map<String, ?> getArgs() throws ContextException {
		return (Map<String, ? extends Object>) dataContext.getArgs();
	}

}
