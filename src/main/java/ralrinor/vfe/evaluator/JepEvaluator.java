/*
 * Builds a JEP parser from the inherited flags, plain variables and complex variables, then parses
 * the stored expression into it. evaluate, getComplexValue and evaluateExpression each call
 * getInstance first, so each evaluation rebuilds the parser from the current variable maps. update
 * reparses on the existing parser when there is one. The parser is transient and clean() drops it,
 * so it is rebuilt on the next evaluation or update.
 */
package ralrinor.vfe.evaluator;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.Map;

import org.nfunk.jep.JEP;

import ralrinor.service.EvaluationException;
import ralrinor.vfe.ServiceEvaluator;
import ralrinor.vfe.Var;

/**
 * Evaluates expressions with the Java Expression Parser (JEP).
 */

public class JepEvaluator extends ExpressionEvaluator implements
		JepEvaluation, Serializable {

	private static final long serialVersionUID = 8870753637329147912L;

	private static String defaultName = "jepEval-";

	private transient JEP parser;

	public JepEvaluator() {
		// The delegated constructor already takes a generated name from count, so this constructor
		// advances count twice.
		this("");
		name = defaultName + count++;
	}

	public JepEvaluator(ExpressionEvaluator expr) {
		name = defaultName + count++;
		initialize(expr);
	}

	/**
	 * Initializes an Expression Evaluator with an expression
	 *
	 * @param expression
	 *            The expression to be evaluated
	 *
	 */
	public JepEvaluator(String expression) {
		this(null, expression);
	}

	public JepEvaluator(String name, String expression) {
		// A null or empty name falls back to a generated name, such as "jepEval-3" when count is
		// 3.
		if (name == null || name.length() == 0)
			this.name = defaultName + count++;
		else
			this.name = name;
		this.expression = expression;
		type = ServiceEvaluator.SPI.JEP;
	}

	public JepEvaluator(String expression, Var[] vars)
			throws EvaluationException {
		name = defaultName + count++;
		this.expression = expression;
		type = ServiceEvaluator.SPI.JEP;

		// A null vars array leaves the evaluator with no arguments.
		if (vars != null) {
			for (int i = 0; i < vars.length; i++) {
				addArg(vars[i]);
			}
		}
	}

	/**
	 * Replaces any previous parser, so no variable values set on an earlier parser carry over.
	 */
	public Object getInstance() {
		parser = new JEP();
		parser.setAllowUndeclared(allowUndeclared);
		parser.setAllowAssignment(allowAssignment);
		if (allowStandardConstants)
			parser.addStandardConstants();
		if (allowStandardFunctions)
			parser.addStandardFunctions();
		if (allowComplex)
			parser.addComplex();
		if (variables != null) {
			Iterator i = variables.entrySet().iterator();
			while (i.hasNext()) {
				Map.Entry entry = (Map.Entry) i.next();
				try {
					Var vi = (Var) entry.getValue();
					Object varValue = vi.getValueAsIs();
					// String values must parse as numbers: "2.5" becomes 2.5, while a non-numeric
					// string throws NumberFormatException, which this catch does not handle.
					if (varValue instanceof String) {
						varValue = new Double(varValue.toString());
					}
					parser.addVariable((String) entry.getKey(), varValue);
				} catch (EvaluationException e) {
					e.printStackTrace();
				}
			}
		}
		if (complexVars != null) {
			Iterator i = complexVars.entrySet().iterator();
			while (i.hasNext()) {
				Map.Entry entry = (Map.Entry) i.next();
				// Each complex variable is declared from its real and imaginary parts.
				ExpressionEvaluator.Complex c = (ExpressionEvaluator.Complex) entry.getValue();
				parser.addVariable((String) entry.getKey(), c.re, c.im);
			}
		}
		// Variables are declared before parsing so the expression can resolve their names.
		parser.parseExpression(expression);
		return parser;
	}

	public org.nfunk.jep.type.Complex getComplexValue() {
		getInstance();
		// Parses the same expression a second time, after getInstance has already parsed it.
		parser.parseExpression(expression);
		return parser.getComplexValue();
	}

	/**
	 * Evaluates an expression and returns a <tt>Object</tt>.
	 *
	 * @return evaluated value
	 * @throws EvaluationException
	 */
	@Override
	public Object evaluate() throws EvaluationException {
		getInstance();
		value = parser.getValueAsObject();
		return value;
	}

	@Override
	public Double evaluateExpression(Var[] designVariables, double[] values)
			throws RemoteException {
		Double expressVal = null;
		getInstance();
		try {
			// Names and values pair by index, so values needs at least as many entries as
			// designVariables.
			for (int i = 0; i < designVariables.length; i++) {
				parser.setVarValue(designVariables[i].getName(), new Double(
						values[i]));
			}
			expressVal = parser.getValue();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return expressVal;
	}

	@Override
	public String describe() {
		StringBuffer sb = new StringBuffer(super.describe());
		sb.append("\nargs: " + getVariables());
		return sb.toString();
	}

	/**
	 * Changes the expression in this evaluator.
	 *
	 * @param updates
	 *            The update objects to be used. So far can only update itself
	 *            with a different expression
	 * @return <tt>boolean</tt> value
	 * @throws EvaluationException
	 */
	@Override
	public boolean update(Object[] updates) throws EvaluationException {
		// Accepts exactly one update, and it must be a String expression.
		if (updates.length != 1 || !(updates[0] instanceof String))
			throw new EvaluationException("Update requires an expression: "
					+ updates);
		expression = (String) updates[0];
		// Reparses on the existing parser, or builds one when construction, deserialization or
		// clean() left none.
		if (parser == null)
			getInstance();
		else
			parser.parseExpression(expression);

		try {
			// Listeners are told only after the new expression has been parsed.
			valueChanged(updates);
		} catch (RemoteException e) {
			throw new EvaluationException(e);
		}
		return true;
	}

	@Override
	public void clean() {
		super.clean();
		parser = null;
	}

	@Override
	public String toString() {
		return "JepEvaluator: " + name + ":" + getExpression() + ":"
				+ getVariables();
	}
}
