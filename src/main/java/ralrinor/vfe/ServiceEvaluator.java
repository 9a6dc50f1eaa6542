/*
 * Gives a var its value: getValue returns the value last set from outside while that value is
 * marked current, and otherwise calls the subclass's evaluate. setValue sets that mark;
 * valueChanged and clean clear it, so the next read evaluates again. Argument vars collect in a
 * VarSet, and every addArgs overload goes through addArg.
 */
package ralrinor.vfe;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.logging.Logger;

import ralrinor.service.EvaluationException;
import ralrinor.vfe.util.VarList;
import ralrinor.vfe.util.VarSet;

/**
 * Computes the value of a var from its argument vars.
 */
public abstract class ServiceEvaluator<T> implements Serializable {

	private static final long serialVersionUID = -4392587162519031524L;

	public enum SPI {
		NULL, JEP, OBJECT
	}

	protected static int count;

	protected static Logger logger = Logger.getLogger(ServiceEvaluator.class.getName());

	protected String name;

	protected SPI type;

	protected T value;

	protected boolean changed;

	private boolean valueIsCurrent;

	private VarSet args = new VarSet();

	public abstract T evaluate() throws EvaluationException;

	/**
	 * The value set from outside while it is current, else a new evaluation.
	 */
	public T getValue() throws EvaluationException {
		return valueIsCurrent ? value : evaluate();
	}

	@SuppressWarnings("unchecked")
	public void setValue(Object value) {
		this.value = (T) value;
		valueIsCurrent = true;
	}

	public void setValueIsCurrent(boolean state) {
		valueIsCurrent = state;
	}

	public String getName() {
		return name;
	}

	public VarSet getArgs() {
		return args;
	}

	public void addArg(Var<?> var) {
		args.add(var);
	}

	public void addArgs(Var<?>... vars) {
		for (Var<?> var : vars)
			addArg(var);
	}

	public void addArgs(VarList vars) {
		// Routing through addArg lets overrides, such as ExpressionEvaluator's indexing of vars by
		// name, see list arguments too.
		addArgs(vars.toArray(new Var<?>[0]));
	}

	public boolean isPipelined() {
		return false;
	}

	/**
	 * Marks the value changed, so that the next read evaluates again.
	 */
	public void valueChanged(Object data) throws RemoteException {
		changed = true;
		valueIsCurrent = false;
	}

	public void clean() {
		// Unlike valueChanged, this also drops the stored value and leaves the changed flag as it
		// was.
		value = null;
		valueIsCurrent = false;
	}

	public String describe() {
		return "\nEvaluator type: " + type + ", name: " + name + ", value: " + value;
	}
}
