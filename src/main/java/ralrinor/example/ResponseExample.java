/*
 * Builds a context with inputs x = 3.0 and y = 4.0, runs a response task on a Product model
 * through a model signature with selector compute, and prints the context value at
 * model/responses.
 */
package ralrinor.example;

import ralrinor.core.context.ServiceContext;
import ralrinor.core.context.model.explore.ResponseContext;
import ralrinor.core.exertion.ResponseTask;
import ralrinor.core.signature.ModelSignature;
import ralrinor.service.Context;
import ralrinor.vfe.ResponseModeling;
import ralrinor.vfe.VarInfo;
import ralrinor.vfe.util.VarInfoList;

/**
 * Runs a response task on a tiny model, z = x * y + 1, and prints its response.
 */
public class ResponseExample {

	public static class Product implements ResponseModeling {

		public Context compute(Context context) {
			ResponseContext rc = (ResponseContext) context;
			// Starting at 1 makes the loop a product: for inputs 3.0 and 4.0, z becomes 12.0 and
			// the reported output z is 13.0.
			double z = 1;
			for (Object v : rc.getInputVarsInfo().getValues())
				z *= (Double) v;
			VarInfoList outputs = new VarInfoList();
			outputs.add(new VarInfo("z", z + 1));
			rc.setOutputVarsInfo(outputs);
			return rc;
		}
	}

	public static void main(String[] args) throws Exception {
		ServiceContext context = new ServiceContext("product");
		context.putInValue("x", 3.0);
		context.putInValue("y", 4.0);
		ResponseTask task = new ResponseTask("product", new ModelSignature("compute", new Product()), context);
		System.out.println(task.exert().getContext().getValue("model/responses"));
	}
}
