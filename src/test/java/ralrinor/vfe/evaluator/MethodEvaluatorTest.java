/*
 * Checks MethodEvaluator, which calls a method by name on a target object, on a class given by
 * name, or on a class loaded from a URL. Arguments can come as types with values, as Vars (whole,
 * one by one, or as their values through an Operator), as a Context or the args it holds, or
 * through the Invocation interface. It also checks that update is forwarded only to an
 * Updatability target, and that a missing method or class makes evaluate throw
 * EvaluationException.
 */
package ralrinor.vfe.evaluator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.tools.ToolProvider;

import org.junit.Test;

import ralrinor.core.context.ServiceContext;
import ralrinor.core.context.model.par.Par;
import ralrinor.service.Context;
import ralrinor.service.EvaluationException;
import ralrinor.service.Invocation;
import ralrinor.vfe.Var;
import ralrinor.vfe.util.Operator;
import ralrinor.vfe.util.Updatability;
import ralrinor.vfe.util.VarList;

public class MethodEvaluatorTest {

	/**
	 * Each method here serves one way of passing arguments; update stores its data so a test can
	 * see that the evaluator forwarded it.
	 */
	public static class Target implements Updatability {

		public Object updated;

		public static String hello() {
			return "hello";
		}

		public double times(Double a, Double b) {
			return a * b;
		}

		public int count(VarList vars) {
			return vars.size();
		}

		public int length(Var<?>[] vars) {
			return vars.length;
		}

		public String names(Var<?> a, Var<?> b) {
			return a.getName() + b.getName();
		}

		public String selector(Context context) {
			return ((ServiceContext) context).getCurrentSelector();
		}

		public void update(Object observable, Object data) {
			updated = data;
		}
	}

	/**
	 * Its two overloads return different texts, so a test can tell whether the evaluator passed a
	 * context.
	 */
	public static class Invoker implements Invocation {

		public Object invoke(Context context, Par... args) {
			return "with context";
		}

		public Object invoke(Par... args) {
			return "without context";
		}
	}

	/**
	 * The class name used by the constructors that load the target by name.
	 */
	private static final String TARGET = Target.class.getName();

	private Var<Double> a = new Var<Double>("a", 2.0);

	private Var<Double> b = new Var<Double>("b", 3.0);

	@Test
	public void callsMethodOfTargetClassNameAndExportUrl() throws Exception {
		MethodEvaluator me = new MethodEvaluator(new Target(), "times");
		me.setArgs(new Class[] { Double.class, Double.class }, new Object[] { 2.0, 4.0 });
		// Explicit parameter types and values: 2 * 4 = 8.
		assertEquals(8.0, me.evaluate());

		// By class name, the static hello needs no instance. For times the declared parameter
		// types select the method, and the values come later: 2 * 5 = 10.
		assertEquals("hello", new MethodEvaluator("static", TARGET, "hello").evaluate());
		me = new MethodEvaluator("instance", TARGET, "times", new Class[] { Double.class, Double.class });
		me.setArgs(new Object[] { 2.0, 5.0 });
		assertEquals(10.0, me.evaluate());

		Path dir = Files.createTempDirectory("export");
		Path source = dir.resolve("Greeter.java");
		Files.write(source, ("public class Greeter implements java.io.Serializable {"
				+ " public String greet() { return \"hi\"; } }").getBytes());
		// Compiles Greeter into a temporary directory at run time; 0 is the compiler's success
		// code. The evaluator then loads the class from that directory's URL and calls greet.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, source.toString()));
		me = new MethodEvaluator("export", dir.toUri().toURL(), "Greeter", "greet");
		assertEquals("hi", me.evaluate());
		// Writing the evaluator to an object stream is expected not to throw.
		new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(me);
	}

	@Test
	public void passesVarsWholeOneByOneOrAsValues() throws Exception {
		// A VarList and a Var array are each passed as one argument. setVars passes each var as
		// its own argument, so names gives "a" + "b" = "ab".
		assertEquals(2, new MethodEvaluator("list", new Target(), "count", new VarList(a, b)).evaluate());
		assertEquals(2, new MethodEvaluator("array", new Target(), "length", new Var[] { a, b }).evaluate());
		MethodEvaluator me = new MethodEvaluator(new Target(), "names");
		me.setVars(a, b);
		assertEquals("ab", me.evaluate());

		// An Operator that names the method and its value types makes the evaluator pass the vars'
		// values: 2.0 * 3.0 = 6.0, from a list or from an array.
		Operator times = new Operator("times", Double.class, Double.class);
		assertEquals(6.0, new MethodEvaluator("values", new Target(), times, new VarList(a, b)).evaluate());
		assertEquals(6.0, new MethodEvaluator("values", new Target(), times, new Var[] { a, b }).evaluate());
	}

	@Test
	public void passesContextOrItsArgs() throws Exception {
		ServiceContext cxt = new ServiceContext("c");
		MethodEvaluator me = new MethodEvaluator(new Target(), "selector");
		me.setParameterTypes(new Class[] { Context.class });
		me.setContext(cxt);
		// With a Context parameter type the context itself is passed; the test expects its current
		// selector to be the called method's name.
		assertEquals("selector", me.evaluate());

		cxt.setArgsPath("args");
		cxt.putValue("args", new Object[] { 2.0, 7.0 });
		me = new MethodEvaluator(new Target(), "times");
		// Passing the context as the only value makes the evaluator read the values at the
		// context's args path: 2 * 7 = 14.
		me.setArgs(new Class[] { Double.class, Double.class }, new Object[] { cxt });
		assertEquals(14.0, me.evaluate());
	}

	@Test
	public void invokesInvocationWithAndWithoutContext() throws Exception {
		MethodEvaluator me = new MethodEvaluator(new Invoker(), "invoke");
		// With no context, invoke(Par...) is called. Once a context is set, the test expects
		// invoke(Context, Par...), with or without a declared Context parameter type.
		assertEquals("without context", me.evaluate());
		me.setParameterTypes(new Class[] { Context.class });
		me.setContext(new ServiceContext("c"));
		assertEquals("with context", me.evaluate());

		me = new MethodEvaluator(new Invoker(), "invoke");
		me.setContext(new ServiceContext("c"));
		assertEquals("with context", me.evaluate());
	}

	@Test
	public void updatesOnlyUpdatableTarget() throws Exception {
		Target target = new Target();
		MethodEvaluator me = new MethodEvaluator(target, "hello");
		// The target is an Updatability, so the evaluator counts as pipelined and update hands
		// "news" to the target. The test then expects getValue to give the method's result,
		// "hello", rather than the "stale" value set before.
		assertTrue(me.isPipelined());
		me.setValue("stale");
		me.update(this, "news");
		assertEquals("news", target.updated);
		assertEquals("hello", me.getValue());

		// A String target is not an Updatability, so the evaluator is not pipelined and update
		// throws.
		MethodEvaluator plain = new MethodEvaluator((Object) "text", "length");
		assertFalse(plain.isPipelined());
		assertThrows(EvaluationException.class, () -> plain.update(this, "news"));
	}

	@Test
	public void missingMethodOrClassFailsEvaluation() throws Exception {
		// An unknown method, an unknown class, and an Invoker with no method name all make
		// evaluate throw EvaluationException.
		assertThrows(EvaluationException.class, () -> new MethodEvaluator(new Target(), "nothing").evaluate());
		assertThrows(EvaluationException.class, () -> new MethodEvaluator("none", "no.such.Type", "run").evaluate());
		assertThrows(EvaluationException.class, () -> new MethodEvaluator(new Invoker()).evaluate());
	}
}
