/*
 * Checks that VarTask evaluates a Var z = x * y + 1, built on a JepEvaluator, with argument values
 * taken from the service context, and puts the value as the context's return value. JUnit makes a
 * new instance for each test, so x, y and cxt start fresh each time, with x and y both 1.0. The
 * tests cover an args map, context paths ending with an argument's name, choosing an evaluator by
 * fidelity, and recording a failed evaluation.
 */
package ralrinor.core.exertion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.Collections;

import org.junit.Test;

import ralrinor.core.context.ServiceContext;
import ralrinor.core.context.model.var.FidelityInfo;
import ralrinor.core.signature.VarSignature;
import ralrinor.vfe.Var;
import ralrinor.vfe.evaluator.JepEvaluator;

public class VarTaskTest {

	private Var<Double> x = new Var<Double>("x", 1.0);

	private Var<Double> y = new Var<Double>("y", 1.0);

	private ServiceContext cxt = new ServiceContext("z");

	/**
	 * Builds a new z on each call over the shared x and y, so with no overrides z is 1 * 1 + 1 =
	 * 2.0.
	 */
	private Var<Object> z() throws Exception {
		return new Var<Object>("z", new JepEvaluator("x * y + 1", new Var[] { x, y }));
	}

	@Test
	public void varTaskEvaluatesVarWithArgsFromMap() throws Exception {
		Var<Object> z = z();
		cxt.setArgsPath("args");
		cxt.putValue("args", Collections.singletonMap("x", 3.0));
		cxt.putValue("y/value", 9.0);
		cxt.putValue("script", new JepEvaluator("x"));
		VarTask task = new VarTask("z", new VarSignature(z), cxt);
		// The expected 4.0 is 3 * 1 + 1, so x comes from the args map while y stays 1.0 despite
		// the "y/value" entry. The trace holds z's info, and the "script" entry is expected to be
		// gone afterwards.
		task.exert();
		assertEquals(4.0, cxt.getReturnValue());
		assertEquals(Collections.singletonList(z.info()), task.getControlContext().getTrace());
		assertFalse(cxt.containsKey("script"));
	}

	@Test
	public void argsComeFromPathsEndingWithTheirNames() throws Exception {
		cxt.putValue("in/x", "3");
		// The value is the string "3" at a path ending in "x"; it is turned into the number 3,
		// giving 3 * 1 + 1 = 4.0.
		new VarTask(new VarSignature(z()), cxt).exert();
		assertEquals(4.0, cxt.getReturnValue());
	}

	@Test
	public void fidelitySelectsEvaluator() throws Exception {
		JepEvaluator product = new JepEvaluator("product", "x * y");
		product.addArgs(x, y);
		Var<Object> z = new Var<Object>("z", new JepEvaluator("x + y", new Var[] { x, y }), product);
		cxt.putValue("x", 3.0);
		cxt.putValue("y", 4.0);
		// The fidelity named "product" selects the second evaluator, so the result is 3 * 4 = 12.0
		// rather than 3 + 4 = 7.0.
		new VarTask(new VarSignature(z, new FidelityInfo("product")), cxt).exert();
		assertEquals(12.0, cxt.getReturnValue());
	}

	@Test
	public void failingEvaluationIsReported() throws Exception {
		cxt.putValue("x", "three");
		// "three" cannot be read as a number, so no return value is set and the first recorded
		// exception is a NumberFormatException.
		new VarTask(new VarSignature(z()), cxt).exert();
		assertNull(cxt.getReturnValue());
		assertEquals(NumberFormatException.class, cxt.getExceptions().get(0).getClass());
	}
}
