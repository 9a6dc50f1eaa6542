/*
 * Base of the evaluators that compute an expression string over named vars; subclasses supply
 * evaluate and update. Each var added through addArg is kept both in the inherited argument set
 * and in a map keyed by name, so a later var with the same name replaces the earlier one in the
 * map. Flags say what the expression may use, with standard constants and functions allowed by
 * default, and complex values are held by name.
 */
package ralrinor.vfe.evaluator;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import ralrinor.service.EvaluationException;
import ralrinor.vfe.ServiceEvaluator;
import ralrinor.vfe.Var;

/**
 * Evaluates an expression over its vars, by their names.
 */
public abstract class ExpressionEvaluator extends ServiceEvaluator<Object> {

	private static final long serialVersionUID = 3064528119632950841L;

	protected String expression;

	protected boolean allowUndeclared;

	protected boolean allowAssignment;

	protected boolean allowStandardConstants = true;

	protected boolean allowStandardFunctions = true;

	protected boolean allowComplex;

	protected Map<String, Var<?>> variables = new LinkedHashMap<String, Var<?>>();

	protected Map<String, Complex> complexVars = new LinkedHashMap<String, Complex>();

	public static class Complex implements Serializable {

		private static final long serialVersionUID = -8514790165285618457L;

		public double re, im;

		public Complex(double re, double im) {
			this.re = re;
			this.im = im;
		}
	}

	/**
	 * Takes over the other's expression, flags and vars.
	 */
	public void initialize(ExpressionEvaluator other) {
		expression = other.expression;
		allowUndeclared = other.allowUndeclared;
		allowAssignment = other.allowAssignment;
		allowStandardConstants = other.allowStandardConstants;
		allowStandardFunctions = other.allowStandardFunctions;
		allowComplex = other.allowComplex;
		// Copies vars through addArg so they also fill the name map; nothing is cleared first, so
		// vars already added stay.
		addArgs(other.getArgs().toArray(new Var<?>[0]));
		// The Complex objects are shared with the other evaluator, not copied.
		complexVars.putAll(other.complexVars);
	}

	@Override
	public void addArg(Var<?> var) {
		super.addArg(var);
		variables.put(var.getName(), var);
	}

	public String getExpression() {
		return expression;
	}

	public Map<String, Var<?>> getVariables() {
		return variables;
	}

	public void setAllowComplex(boolean allowComplex) {
		this.allowComplex = allowComplex;
	}

	public void addComplexVar(String name, double re, double im) {
		complexVars.put(name, new Complex(re, im));
	}

	public abstract boolean update(Object[] updates) throws EvaluationException;

	@Override
	public String describe() {
		return super.describe() + ", expression: " + expression;
	}
}
