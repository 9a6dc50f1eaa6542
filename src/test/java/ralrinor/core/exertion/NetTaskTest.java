/*
 * Runs the same model tasks through NetSignature, which finds a provider by service type and, if
 * one is given, by name through ProviderLookup. A lookup returns the first registered provider
 * that matches, or null. Sum is registered without a name; Grid is registered as "first" with
 * factor 1 and as "second" with factor 10.
 */
package ralrinor.core.exertion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

import ralrinor.core.context.ServiceContext;
import ralrinor.core.exertion.ModelTaskTest.Grid;
import ralrinor.core.exertion.ModelTaskTest.Sum;
import ralrinor.core.signature.ModelSignature;
import ralrinor.core.signature.NetSignature;
import ralrinor.lookup.ProviderLookup;
import ralrinor.vfe.ParametricModeling;
import ralrinor.vfe.ResponseModeling;
import ralrinor.vfe.util.Response;

public class NetTaskTest {

	/**
	 * Registers the providers once for the whole class, because every test looks them up by type
	 * or name.
	 */
	@BeforeClass
	public static void registerProviders() {
		ProviderLookup.register(null, new Sum());
		ProviderLookup.register("first", new Grid(1));
		ProviderLookup.register("second", new Grid(10));
	}

	@Test
	public void responseTaskReachesRemoteProvider() throws Exception {
		ServiceContext cxt = ModelTaskTest.inputs();
		// No name is given, so any ResponseModeling provider matches; Sum is the only one, giving
		// 3.5.
		new ResponseTask(new ModelSignature("compute", new NetSignature("compute", ResponseModeling.class)), cxt).exert();
		assertEquals(3.5, ((Response) cxt.getValue("model/responses")).get("sum"));
	}

	@Test
	public void parametricTaskReachesNamedProvider() throws Exception {
		ServiceContext cxt = ModelTaskTest.table(1.0);
		// Both Grids match the type, but the name "second" picks factor 10, so 1.0 becomes 10.0.
		new ParametricTask(new ModelSignature("run", new NetSignature("run", ParametricModeling.class, "second")), cxt)
				.exert();
		assertEquals(Arrays.asList(Arrays.asList(10.0)), cxt.getValue("table/out"));
	}

	@Test
	public void taskWithoutMatchingProviderPutsNoResult() throws Exception {
		ServiceContext cxt = ModelTaskTest.table(1.0);
		// No provider is named "nobody", so the lookup finds nothing; exert is expected not to
		// throw and to leave "table/out" absent.
		new ParametricTask(new ModelSignature("run", new NetSignature("run", ParametricModeling.class, "nobody")), cxt)
				.exert();
		assertFalse(cxt.containsKey("table/out"));
	}
}
