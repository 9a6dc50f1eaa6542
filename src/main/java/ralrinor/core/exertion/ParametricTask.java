/*
 * Runs a parametric modeling request by invoking a model through the process signature's selector,
 * with a model context built from the task's data context. The model comes from the signature, or
 * is instantiated from its inner signature, or is reached remotely through a NetTask.
 * createModelContext turns the data context's table, strategy and variable-info entries into a
 * typed model context, and doTask hands that context to the model. doTask then writes the result
 * back as a single return value, or as out values plus the output table. Each doTask run reassigns
 * the shared model and modelContext fields, while getModelContext builds a context without running
 * anything.
 */
package ralrinor.core.exertion;

import java.net.URL;
import java.rmi.RemoteException;

import net.jini.core.transaction.Transaction;

import ralrinor.core.context.ServiceContext;
import ralrinor.core.context.model.explore.ExploreContext;
import ralrinor.core.context.model.explore.ParametricContext;
import ralrinor.core.context.model.explore.ResponseContext;
import ralrinor.core.context.model.opti.SearchContext;
import ralrinor.core.context.model.var.ParametricModel;
import ralrinor.core.signature.ModelSignature;
import ralrinor.core.signature.NetSignature;
import ralrinor.core.signature.ObjectSignature;
import ralrinor.eo.operator;
import ralrinor.service.Context;
import ralrinor.service.ContextException;
import ralrinor.service.ExertionException;
import ralrinor.service.Signature;
import ralrinor.service.SignatureException;
import ralrinor.service.Task;
import ralrinor.vfe.Exploration;
import ralrinor.vfe.Modeling;
import ralrinor.vfe.OptimizationModeling;
import ralrinor.vfe.ParametricModeling;
import ralrinor.vfe.ResponseModeling;
import ralrinor.vfe.evaluator.MethodEvaluator;
import ralrinor.vfe.util.Table;
import ralrinor.vfe.util.VarInfoList;

/**
 * A specialized exertion class for parametric modeling task.
 *
 * @see ResponseTask
 */
@SuppressWarnings("rawtypes")
public class ParametricTask extends ResponseTask {
	
	private static final long serialVersionUID = -6093829633039636131L;

	public ParametricTask(String name) {
		super(name);
	}

	public ParametricTask(String name, ModelSignature signature) {
		this(name, signature, null);
	}

	public ParametricTask(ModelSignature signature) {
		this(null, signature, null);
	}

	public ParametricTask(ModelSignature signature, Context context) {
		this(null, signature, context);
	}

	/**
	 * A model carried by the signature is adopted at construction, so doTask and getModelContext
	 * can call it without instantiating the inner signature; a null context skips setContext.
	 */
	public ParametricTask(String name, ModelSignature signature, Context context) {
		super(name);
		addSignature(signature);
		if (signature.getModel() != null)
			model = signature.getModel();
		if (context != null)
			setContext(context);
	}
	
	/**
	 * Stores the model directly and adds no signature, yet doTask still reads its selector from
	 * the process signature.
	 */
	public ParametricTask(String name, Modeling model, Context context) {
		super(name);
		this.model = model;
		if (context != null)
			setContext(context);
	}

	public Task doTask(Transaction txn) throws ExertionException, SignatureException, RemoteException {
		try {
			// A model attached to the process signature overrides any model set earlier through a
			// constructor.
			ModelSignature ts = (ModelSignature) getProcessSignature();
			
			if (ts.getModel() != null) {
				model = ts.getModel();
			}

			Signature ms = ts.getInnerSignature();
			Task mt = null;
			// Remote case: the NetTask reuses the outer selector together with the inner
			// signature's service type and provider name.
			if (ms instanceof NetSignature) {
				mt = new NetTask("net-" + name, new NetSignature(ts.getSelector(), ((NetSignature)ms).getServiceType(),
                        ms.getProviderName()));

				// it is a local task
			} else if (ms instanceof ObjectSignature) {
				// Local case: the model is instantiated from the inner signature, and when that
				// yields an object the model branch below calls it directly instead of running
				// this ObjectTask.
				model = (Modeling) operator.instance((ObjectSignature)ms);
				mt = new ObjectTask("object-" + name, operator.sig(ts.getSelector(), model));
			}

			// With a known model the context type is chosen from the model's class; otherwise from
			// the NetTask's signature, whose service type is compared with the modeling
			// interfaces.
			if (model != null) {
				modelContext = createModelContext(dataContext, new ObjectSignature(ts.getSelector(), model.getClass()));
			} else {
				modelContext = createModelContext(dataContext, mt.getProcessSignature());
			}

			Context result = null;
			if (mt != null)
				mt.setContext(modelContext);
			// A known model takes precedence: the selector must name a method taking one Context,
			// and it is invoked with the model context and must return a Context.
			if (model != null) {
				@SuppressWarnings("unchecked")
				MethodEvaluator me = new MethodEvaluator(model, ts.getSelector());
				me.setParameterTypes(new Class[] { Context.class });
				me.setContext(modelContext);
				result = (Context) me.evaluate();
			} else {
                // Reached only when no model is known: a NetTask is exerted through the network,
                // and any other task runs in-process under the given transaction.
                if (mt instanceof NetTask) {
                    result = mt.exert().getContext();
                } else {
                    result = mt.doTask(txn).getContext();
                }
			}

			// With a return path the task yields just the result's value at that path; otherwise
			// the data context's out values are kept, and the output table is added under
			// table/out, taken from modelContext rather than from result.
			if (dataContext.getReturnPath() != null) {
				dataContext.setReturnValue(result.getValue(dataContext.getReturnPath().path));
			} else {
				dataContext.setOutValues(dataContext);
				if (modelContext instanceof ParametricContext) {
					dataContext.putOutValue("table/out", ((ParametricContext) modelContext).getOutTable());
				}
			}

			// When the result's input table names an output URL, that URL is published as an
			// OutTable under table/outstream, where createModelContext can read it on a later run.
			if (result instanceof ParametricContext && ((ParametricContext) result).getInTable() != null
					&& ((ParametricContext) result).getInTable().getOutputURL() != null) {
				URL url = ((ParametricContext) result).getInTable().getOutputURL();
				@SuppressWarnings("unchecked")
				operator.OutTable<String, String> outTable = new operator.OutTable(url + "", "");
				dataContext.putValue("table/outstream", outTable);
			}
		} catch (Exception e) {
			// Every exception, including a failed cast, is printed and swallowed, so callers get
			// this task back with whatever was written so far.
			e.printStackTrace();
		}
		return this;
	}

	/**
	 * Net signatures match by exact service type and object signatures by assignability, both
	 * checked in the order optimization, parametric, response; a provider class implementing both
	 * ParametricModeling and ResponseModeling therefore gets a ParametricContext, and only net
	 * signatures can yield an ExploreContext.
	 */
	protected ResponseContext createModelContext(ServiceContext context, Signature targetSignature)
			throws ContextException {
		ResponseContext mc = null;
		if (targetSignature instanceof NetSignature) {
			if (((NetSignature) targetSignature).getServiceType() == OptimizationModeling.class)
				mc = new SearchContext(context.getName());
			else if (((NetSignature) targetSignature).getServiceType() == ParametricModeling.class)
				mc = new ParametricContext(context.getName());
			else if (((NetSignature) targetSignature).getServiceType() == ResponseModeling.class)
				mc = new ResponseContext(context.getName());
			else if (((NetSignature) targetSignature).getServiceType() == Exploration.class)
				mc = new ExploreContext(context.getName());
		} else if (targetSignature instanceof ObjectSignature) {
			if (OptimizationModeling.class.isAssignableFrom(((ObjectSignature) targetSignature).getProviderType()))
				mc = new SearchContext(context.getName());
			else if (ParametricModeling.class.isAssignableFrom(((ObjectSignature) targetSignature).getProviderType()))
				mc = new ParametricContext(context.getName());
			else if (ResponseModeling.class.isAssignableFrom(((ObjectSignature) targetSignature).getProviderType()))
				mc = new ResponseContext(context.getName());
		}
		if (context.getReturnPath() != null)
			mc.setReturnPath(context.getReturnPath());

		mc.setExertion(this);

		// Every path through this block casts the chosen context to ParametricContext, so a
		// non-parametric choice above ends as a ContextException wrapping the ClassCastException.
		try {
			Table pt = null;

			// An explicit table/in Table wins, and the stream descriptors are consulted only when
			// it is absent.
			if (context.getValue("table/in") != null) {
				pt = (Table) context.getValue("table/in");
				((ParametricContext) mc).setInTable(pt);
			} else {
				// Stream settings are layered onto the context's existing input table, or onto a
				// new Table when it has none.
				if (context.getValue("table/instream") != null || context.getValue("table/outstream") != null) {
					pt = ((ParametricContext) mc).getInTable();
					if (pt == null) {
						pt = new Table();
					}
					if (context.getValue("table/instream") != null) {
						@SuppressWarnings("unchecked")
						operator.InTable<String, String> is = (operator.InTable) context.getValue("table/instream");
						// Each descriptor field is applied only when set, so unset fields keep the
						// table's current values; the cell type is copied unconditionally.
						if (is._1 != null)
							pt.setInput(is._1, is._2);
						if (is.allNones != null)
							pt.setInWidth(is.allNones);
						// only for parametric context
						if (is.getRange() != null)
							((ParametricContext) mc).setParametricRange(is.getRange());
						if (is.inVarsInfoList != null)
							((ParametricContext) mc).setInputVarsInfo(is.inVarsInfoList);
						pt.setCellType(is.type);
					}
				}

				// If only table/outstream is present, pt was still created above, so the output
				// settings land on a fresh table.
				if (context.getValue("table/outstream") != null) {
					@SuppressWarnings("unchecked")
					operator.OutTable<String, String> os = (operator.OutTable<String, String>) context.getValue("table/outstream");
					if (os._1 != null)
						pt.setOutput(os._1, os._2);
					if (os.allNones != null)
						pt.setOutWidth(os.allNones);
					if (os.outVarsInfoList != null)
						((ParametricContext) mc).setResponseVarsInfo(os.outVarsInfoList);
				}
				((ParametricContext) mc).setInTable(pt);
			}

			// The optional strategy and the none and output variable infos are copied only when
			// the data context holds them.
			if (context.getValue("model/strategy") != null) {
				ParametricModel.Strategy ms = (ParametricModel.Strategy) (context.getValue("model/strategy"));
				((ParametricContext) mc).setStrategy(ms);
			}

			if (context.getValue("model/none/info") != null) {
				VarInfoList vsi = (VarInfoList) (context.getValue("model/none/info"));
				((ParametricContext) mc).setNoneVarsInfo(vsi);
			}

			if (context.getValue("model/outputs/info") != null) {
				VarInfoList vsi = (VarInfoList) (context.getValue("model/outputs/info"));
				((ParametricContext) mc).setOutputVarsInfo(vsi);
			}

		} catch (Exception e) {
			throw new ContextException(e);
		}

		if (context.getValue("table/in") != null)
			((ParametricContext) mc).setInTable((Table) context.getValue("table/in"));

		// Resource entries are passed through as plain objects without casting.
		if (context.getValue("table/in/resource") != null)
			((ParametricContext) mc).setInResource(context.getValue("table/in/resource"));

		if (context.getValue("table/out/resource") != null)
			((ParametricContext) mc).setOutResource(context.getValue("table/out/resource"));

		mc.setReturnPath(context.getReturnPath());

		// set other domain
		Object obj = context.getValue("domain/specific/data");
		// The domain-specific payload is forwarded unchanged under the same path.
		if (obj != null) {
			mc.putValue("domain/specific/data", obj);
		}

		return mc;
	}

	/**
	 * Builds a model context without running the model; with no model, the inner signature must be
	 * an ObjectSignature, and its fresh instance only picks the context type and is not stored in
	 * model.
	 */
	public ResponseContext getModelContext() throws ContextException, SignatureException {
		if (model != null) {
			return createModelContext(dataContext, new ObjectSignature(
					((ModelSignature) getProcessSignature()).getSelector(), model.getClass()));
		} else
			return createModelContext(
					dataContext,
					operator.sig(
							getProcessSignature().getSelector(),
							(Modeling) operator.instance(((ObjectSignature) ((ModelSignature) getProcessSignature())
									.getInnerSignature()))));
	}

}
