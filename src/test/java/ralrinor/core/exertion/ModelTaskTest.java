/*
 * Checks ResponseTask and ParametricTask, which take a ModelSignature and a ServiceContext, build
 * a model context from the service context's entries, call the named model method and write its
 * result back into the service context. The signature holds either a model object or an
 * ObjectSignature that names a model class. Sum and Grid are the models, and inputs() and table()
 * build the service contexts. The assertions fix where a result lands: under "model/responses",
 * under "table/out", or at a return path when one is set. When the model gives nothing, or is of
 * the wrong kind, no result is written.
 */
package ralrinor.core.exertion;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import ralrinor.co.tuple.Entry;
import ralrinor.core.context.ReturnPath;
import ralrinor.core.context.ServiceContext;
import ralrinor.core.context.model.explore.ParametricContext;
import ralrinor.core.context.model.explore.ResponseContext;
import ralrinor.core.context.model.par.Par;
import ralrinor.core.context.model.var.ParametricModel;
import ralrinor.core.signature.ModelSignature;
import ralrinor.core.signature.ObjectSignature;
import ralrinor.eo.operator;
import ralrinor.service.Context;
import ralrinor.vfe.ParametricModeling;
import ralrinor.vfe.ResponseModeling;
import ralrinor.vfe.VarInfo;
import ralrinor.vfe.util.EntryList;
import ralrinor.vfe.util.Response;
import ralrinor.vfe.util.Table;
import ralrinor.vfe.util.VarInfoList;

public class ModelTaskTest {

	/** Sums its inputs into the output "sum"; "none" sets no outputs. */
	public static class Sum implements ResponseModeling {

		/**
		 * Adds every input value, cast to Double, so a non-Double input fails the cast. For
		 * inputs() the sum is 0.5 + 1.0 + 2.0 = 3.5, set as the single output "sum".
		 */
		public Context compute(Context context) {
			ResponseContext rc = (ResponseContext) context;
			double sum = 0;
			for (Object v : rc.getInputVarsInfo().getValues())
				sum += (Double) v;
			rc.setOutputVarsInfo(infos("sum", sum));
			return rc;
		}

		/**
		 * Returns the context untouched, so no outputs are set; the tests use it to check that no
		 * response is stored.
		 */
		public Context none(Context context) {
			return context;
		}

		/**
		 * Declared with a ResponseContext parameter rather than Context; the first test shows a
		 * task can call this form too.
		 */
		public Context total(ResponseContext context) {
			return compute(context);
		}
	}

	/** Scales the first cell of each row of the in table into the out table. */
	public static class Grid implements ParametricModeling {

		/**
		 * Multiplies each in-table cell. It is 2 by default; NetTaskTest registers providers with
		 * 1 and 10.
		 */
		private double factor;

		public Grid() {
			this(2);
		}

		public Grid(double factor) {
			this.factor = factor;
		}

		/**
		 * Reads only the first cell of each row. For rows 1.0 and 2.0 with factor 2 the out table
		 * is [[2.0], [4.0]]. It also puts the row count under "rows", which a return path can
		 * select.
		 */
		public Context run(Context context) {
			ParametricContext pc = (ParametricContext) context;
			Table out = new Table();
			for (List<Object> row : pc.getInTable())
				out.add(Arrays.<Object> asList((Double) row.get(0) * factor));
			pc.setOutTable(out);
			pc.putValue("rows", out.size());
			return pc;
		}
	}

	/**
	 * Builds a one-entry VarInfoList so a test can set outputs or info lists in one call.
	 */
	static VarInfoList infos(String name, Object value) {
		VarInfoList list = new VarInfoList();
		list.add(new VarInfo(name, value));
		return list;
	}

	/**
	 * Supplies one initial-design entry "d" and two in values, x and y; the tests expect the
	 * model's inputs in that order: d, x, y.
	 */
	static ServiceContext inputs() {
		ServiceContext cxt = new ServiceContext("inputs");
		cxt.putValue("design", new EntryList(EntryList.Type.INITIAL_DESIGN, new Entry<Double>("d", 0.5)));
		cxt.putInValue("x", 1.0);
		cxt.putInValue("y", 2.0);
		return cxt;
	}

	/**
	 * Makes one single-cell row per argument under "table/in", the key a ParametricTask reads its
	 * in table from.
	 */
	static ServiceContext table(Double... cells) {
		Table in = new Table();
		for (Double cell : cells)
			in.add(Arrays.<Object> asList(cell));
		ServiceContext cxt = new ServiceContext("table");
		cxt.putValue("table/in", in);
		return cxt;
	}

	@Test
	public void responseTaskPutsInputsThenOutputs() throws Exception {
		ServiceContext cxt = inputs();
		// The response is expected to list the inputs first and then the outputs, in insertion
		// order, with sum = 0.5 + 1 + 2 = 3.5.
		new ResponseTask("sum", new ModelSignature("compute", new Sum()), cxt).exert();
		Response response = (Response) cxt.getValue("model/responses");
		assertEquals(Arrays.asList("d", "x", "y", "sum"), Arrays.asList(response.keySet().toArray()));
		assertEquals(3.5, response.get("sum"));

		cxt = inputs();
		new ResponseTask("total", new ModelSignature("total", new Sum()), cxt).exert();
		assertEquals(3.5, ((Response) cxt.getValue("model/responses")).get("sum"));
	}

	@Test
	public void namedTasksNameTheirModelContext() throws Exception {
		// The task's name becomes the name of its model context, for both task kinds.
		assertEquals("r", new ResponseTask("r", new ModelSignature("compute", new Sum())).getModelContext().getName());
		assertEquals("p", new ParametricTask("p", new ModelSignature("run", new Grid())).getModelContext().getName());
	}

	@Test
	public void responseTaskCreatesModelFromInnerSignatureAndReturnsResponse() throws Exception {
		ServiceContext cxt = inputs();
		cxt.setReturnPath(new ReturnPath("result"));
		// The model is created from Sum.class. With a return path set, the Response goes to
		// "result" and is also the return value, and nothing is put under "model/responses".
		new ResponseTask(new ModelSignature("compute", new ObjectSignature("compute", Sum.class)), cxt).exert();
		assertEquals(3.5, ((Response) cxt.getReturnValue()).get("sum"));
		assertSame(cxt.getReturnValue(), cxt.getValue("result"));
		assertNull(cxt.getValue("model/responses"));
	}

	@Test
	public void responseModelContextCarriesDesignInputsParsAndOutputsInfo() throws Exception {
		ServiceContext cxt = inputs();
		Par<Integer> par = new Par<Integer>("n", 3);
		cxt.addPar(par);
		VarInfoList outputs = infos("sum", null);
		cxt.putValue("model/outputs/info", outputs);
		// Building the model context alone, without exert, already gathers design and in values as
		// inputs, takes the pars, and reuses the same "model/outputs/info" list instance.
		ResponseContext mc = new ResponseTask(new ModelSignature("compute", new Sum()), cxt).getModelContext();
		assertEquals(Arrays.asList("d", "x", "y"), mc.getInputVarsInfo().getNames());
		assertEquals(Arrays.asList(par), mc.getPars());
		assertSame(outputs, mc.getOutputVarsInfo());
	}

	@Test
	public void modelWithoutOutputsOrOfWrongKindPutsNoResult() throws Exception {
		ServiceContext cxt = inputs();
		// A method that sets no outputs leaves "model/responses" absent. Next, a response model
		// run by a ParametricTask leaves no "table/out".
		new ResponseTask(new ModelSignature("none", new Sum()), cxt).exert();
		assertNull(cxt.getValue("model/responses"));

		cxt = table(1.0);
		new ParametricTask(new ModelSignature("compute", new Sum()), cxt).exert();
		assertFalse(cxt.containsKey("table/out"));
	}

	@Test
	public void parametricTaskGivesOutTableForInTable() throws Exception {
		ServiceContext cxt = table(1.0, 2.0);
		// With factor 2, rows 1.0 and 2.0 give 2.0 and 4.0. Then, with a class-built Grid and
		// return path "rows", the return value is the row count, 2.
		new ParametricTask(new ModelSignature("run", new Grid()), cxt).exert();
		assertEquals(Arrays.asList(Arrays.asList(2.0), Arrays.asList(4.0)), cxt.getValue("table/out"));

		cxt = table(1.0, 2.0);
		cxt.setReturnPath(new ReturnPath("rows"));
		new ParametricTask(new ModelSignature("run", new ObjectSignature("run", Grid.class)), cxt).exert();
		assertEquals(2, cxt.getReturnValue());
	}

	@Test
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void parametricModelContextTakesStreamsAndSettings() throws Exception {
		// Each stream and setting entry here is expected to map onto the model context. The in
		// stream's allNones sets the in width (2), the out stream's sets the out width (1), and
		// type sets the cell type. The range becomes the parametric range, and the two info lists
		// become the input and response vars info. Keys the task does not know, such as
		// "domain/specific/data", are carried over as they are.
		ServiceContext cxt = new ServiceContext("streams");
		operator.InTable<String, String> in = new operator.InTable<String, String>("file:/data/in.csv", ",");
		in.allNones = 2;
		in.type = Double.class;
		in.setRange(new int[] { 1, 5 });
		in.inVarsInfoList = infos("x", null);
		operator.OutTable<String, String> out = new operator.OutTable<String, String>("file:/data/out.csv", ";");
		out.allNones = 1;
		out.outVarsInfoList = infos("f", null);
		cxt.putValue("table/instream", in);
		cxt.putValue("table/outstream", out);
		cxt.putValue("model/strategy", ParametricModel.Strategy.PARALLEL);
		cxt.putValue("model/none/info", infos("none", null));
		cxt.putValue("model/outputs/info", infos("g", null));
		cxt.putValue("table/in/resource", "in-resource");
		cxt.putValue("table/out/resource", "out-resource");
		cxt.putValue("domain/specific/data", "data");
		ParametricTask task = new ParametricTask(new ModelSignature("run", new Grid()), cxt);

		ParametricContext mc = (ParametricContext) task.getModelContext();
		Table t = mc.getInTable();
		assertEquals("file:/data/in.csv ,", t.getInputURL() + " " + t.getInputSeparator());
		assertEquals("file:/data/out.csv ;", t.getOutputURL() + " " + t.getOutputSeparator());
		assertEquals("2 1 " + Double.class, t.getInWidth() + " " + t.getOutWidth() + " " + t.getCellType());
		assertArrayEquals(new int[] { 1, 5 }, mc.getParametricRange());
		assertEquals("[x] [f] [none] [g]", mc.getInputVarsInfo().getNames() + " " + mc.getResponseVarsInfo().getNames()
				+ " " + mc.getNoneVarsInfo().getNames() + " " + mc.getOutputVarsInfo().getNames());
		assertEquals(ParametricModel.Strategy.PARALLEL, mc.getStrategy());
		assertEquals("in-resource out-resource data", mc.getInResource() + " " + mc.getOutResource() + " "
				+ mc.getValue("domain/specific/data"));

		// After exert the out stream still names its URL, and the out table is expected to be an
		// empty Table.
		task.exert();
		assertEquals("file:/data/out.csv", ((operator.OutTable) cxt.getValue("table/outstream"))._1);
		assertEquals(new Table(), cxt.getValue("table/out"));
	}
}
