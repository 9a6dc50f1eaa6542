/*
 * Checks JepEvaluator: evaluating an expression over Var arguments, over values supplied per call,
 * and over complex variables; replacing the expression through update; and the describe and
 * toString texts. NullEvaluator is checked too: it evaluates to null and describes itself as type
 * NULL.
 */
package ralrinor.vfe.evaluator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import ralrinor.service.EvaluationException;
import ralrinor.vfe.Var;

public class JepEvaluatorTest {

	/**
	 * Held as the String "2", which the evaluator turns into a number.
	 */
	private Var<String> x = new Var<String>("x", "2");

	private Var<Double> y = new Var<Double>("y", 3.0);

	@Test
	public void evaluatesOverVarValuesAndDesignValues() throws Exception {
		JepEvaluator jep = new JepEvaluator("x * y + 1", new Var[] { x, y });
		// Uses the vars' own values: 2 * 3 + 1 = 7.0. The next line supplies one double per var,
		// in order: 2 * 5 + 1 = 11.
		assertEquals(7.0, jep.evaluate());
		assertEquals(11.0, jep.evaluateExpression(new Var[] { x, y }, new double[] { 2, 5 }), 0);
	}

	@Test
	public void evaluatesComplexValue() {
		// With complex values allowed, c = 1 + 2i gives c * 2 = 2 + 4i.
		JepEvaluator jep = new JepEvaluator("c * 2");
		jep.setAllowComplex(true);
		jep.addComplexVar("c", 1, 2);
		assertEquals(new org.nfunk.jep.type.Complex(2, 4), jep.getComplexValue());
	}

	@Test
	public void updateChangesExpressionAndRefusesOtherThanOneString() throws Exception {
		JepEvaluator jep = new JepEvaluator("x * y", new Var[] { x, y });
		jep.evaluate();
		// A single String replaces the expression, whether or not the evaluator has run: 2 - 3 =
		// -1 and 2 + 3 = 5. An array holding a non-String, or holding two Strings, throws
		// EvaluationException.
		jep.update(new Object[] { "x - y" });
		assertEquals(-1.0, jep.evaluate());
		JepEvaluator fresh = new JepEvaluator("x * y", new Var[] { x, y });
		fresh.update(new Object[] { "x + y" });
		assertEquals(5.0, fresh.evaluate());
		assertThrows(EvaluationException.class, () -> jep.update(new Object[] { 1 }));
		assertThrows(EvaluationException.class, () -> jep.update(new Object[] { "x", "y" }));
	}

	@Test
	public void describesExpressionAndArgs() throws Exception {
		JepEvaluator jep = new JepEvaluator("x * y", new Var[] { x, y });
		// Both texts carry the expression and the args shown as a name-to-var map.
		assertTrue(jep.describe(), jep.describe().contains("x * y") && jep.describe().contains("args: {x=x, y=y}"));
		assertTrue(jep.toString(), jep.toString().endsWith(":x * y:{x=x, y=y}"));
	}

	@Test
	public void nullEvaluatorHoldsNull() throws Exception {
		NullEvaluator nul = new NullEvaluator();
		assertNull(nul.evaluate());
		assertTrue(nul.describe().contains("Evaluator type: NULL"));
	}
}
