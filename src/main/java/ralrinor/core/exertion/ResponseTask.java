/*
 * Runs a response modeling request by invoking a model with a model context built from the data
 * context. The model is taken from the process signature, instantiated from its inner signature,
 * or reached remotely through a NetTask. The input and output variable values the model reports
 * come back as a Response. createModelContext chooses the context type from the target signature
 * and seeds it with input variables, output variable infos and pars, and doTask then calls the
 * model reflectively or exerts the NetTask. Each doTask run reassigns the model and modelContext
 * fields, and ParametricTask overrides both steps.
 */
package ralrinor.core.exertion;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

import net.jini.core.transaction.Transaction;

import ralrinor.co.tuple.Entry;
import ralrinor.core.context.ServiceContext;
import ralrinor.core.context.model.explore.ExploreContext;
import ralrinor.core.context.model.explore.ParametricContext;
import ralrinor.core.context.model.explore.ResponseContext;
import ralrinor.core.context.model.opti.SearchContext;
import ralrinor.core.context.model.par.Par;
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
import ralrinor.vfe.VarInfo;
import ralrinor.vfe.evaluator.MethodEvaluator;
import ralrinor.vfe.util.EntryList;
import ralrinor.vfe.util.Response;
import ralrinor.vfe.util.VarInfoList;

/**
 * A specialized exertion class for response modeling task.
 *
 * @see {@link ModelTask}
 */
public class ResponseTask extends ModelTask {

	private static final long serialVersionUID = -7571815797927804417L;

	/**
	 * Adds no signature, while doTask later reads the selector from the process signature.
	 */
	public ResponseTask(String name) {
		init(name);
	}

	public ResponseTask(String name, ModelSignature signature) {
		this(name, signature, null);
	}

	public ResponseTask(ModelSignature signature) {
		this(null, signature, null);
	}

	public ResponseTask(ModelSignature signature, Context context) {
		this(null, signature, context);
	}

	/**
	 * A model carried by the signature is adopted at construction; a null context skips
	 * setContext.
	 */
	public ResponseTask(String name, ModelSignature signature, Context context) {
		init(name);
		addSignature(signature);
		if (signature.getModel() != null)
			model = signature.getModel();
		if (context != null)
			setContext(context);
	}

	public Task doTask(Transaction txn) throws ExertionException, SignatureException, RemoteException {
		try {
			ModelSignature ts = (ModelSignature) getProcessSignature();
			if (ts.getModel() != null) {
				model = ts.getModel();
			}
			
			Signature ms = ts.getInnerSignature();
			Task mt = null;
			if (ms instanceof NetSignature) {
				// The remote task keeps the selector and service type but, unlike ParametricTask,
				// passes no provider name.
				mt = new NetTask("net-" + name, new NetSignature(ts.getSelector(), ((NetSignature) ms).getServiceType()));

				// it is a local task
			} else if (ms instanceof ObjectSignature) {
				// Instantiating the inner signature sets model, so when that yields an object the
				// direct method call below runs instead of this ObjectTask.
				model = (Modeling) operator.instance((ObjectSignature) ms);
				mt = new ObjectTask("object-" + name, operator.sig(ts.getSelector(), model));
			}

			if (model != null) {
				modelContext = createModelContext(dataContext, new ObjectSignature(ts.getSelector(), model.getClass()));
			} else {
				modelContext = createModelContext(dataContext, mt.getProcessSignature());
			}

			Context result = null;
			if (mt != null)
				mt.setContext(modelContext);
			// A known model is called directly through the selector, with the model context as its
			// single Context argument.
			if (model != null) {
				@SuppressWarnings("unchecked")
				MethodEvaluator me = new MethodEvaluator(model, ts.getSelector());
				me.setParameterTypes(new Class[] { Context.class });
				me.setContext(modelContext);
				result = (Context) me.evaluate();
			} else {
                if (mt instanceof NetTask) {
                    result = mt.exert().getContext();
                } else {
                    result = mt.doTask(txn).getContext();
                }
			}

			// The result must be a ResponseContext; its outputs are appended after its inputs, so
			// inputs x, y and output f give the names [x, y, f] with values in the same order.
			VarInfoList all = ((ResponseContext) result).getInputVarsInfo();
			all.addAll(((ResponseContext) result).getOutputVarsInfo());
			Response out = new Response(all.getNames(), all.getValues());
			// With a return path the whole Response is the return value; otherwise it is added to
			// the out values under model/responses.
			if (dataContext.getReturnPath() != null) {
				dataContext.setReturnValue(out);
			} else {
				dataContext.setOutValues(dataContext);
				if (modelContext instanceof ResponseContext) {
					dataContext.putOutValue("model/responses", out);
				}
			}
		} catch (Exception e) {
			// Exceptions are printed and swallowed, so the task returns normally even when the
			// model fails.
			e.printStackTrace();
		}
		return this;
	}

	/**
	 * Uses the same type choice as the override in ParametricTask, then builds the input list from
	 * the initial-design entries first and then from every input path of the data context.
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
				
		VarInfoList inputs = new VarInfoList();
		
		// Initial-design entries may be absent, and a remote failure while reading one becomes a
		// ContextException.
		EntryList initialInputs = context.getEntryList(EntryList.Type.INITIAL_DESIGN);
		if (initialInputs != null) {
			for (Entry e : initialInputs) {
				try {
					inputs.add(new VarInfo(e.getName(), e.getValue()));
				} catch (java.rmi.RemoteException re) {
					throw new ContextException(re);
				}
			}
		}
		// Each input path contributes its current value from the data context, after the design
		// entries.
		List<String> inputVarPaths = context.getInPaths();
		for (String vn : inputVarPaths) {
			inputs.add(new VarInfo(vn, context.getValue(vn)));
		}
		mc.setInputVarsInfo(inputs);
		
		// May be null when the data context has no model/outputs/info entry; it is passed on as
		// is.
		VarInfoList responses = (VarInfoList)context.getValue("model/outputs/info");
		mc.setOutputVarsInfo(responses);
		
		// Every par of the data context is added to the model context.
		for (Par p : context.getPars()) {
			mc.addPar(p);
		}

		return mc;
	}

	/**
	 * Builds the context without running the model; with no model, a fresh instance from the inner
	 * ObjectSignature only picks the context type.
	 */
	public ResponseContext getModelContext() throws ContextException, SignatureException {
		if (model != null) {
			return createModelContext(dataContext, new ObjectSignature(
					((ModelSignature) getProcessSignature()).getSelector(), model.getClass()));
		} else {
			return createModelContext(
					dataContext,
					operator.sig(
							getProcessSignature().getSelector(),
							(Modeling) operator.instance(((ObjectSignature) ((ModelSignature) getProcessSignature())
									.getInnerSignature()))));
		}
	}

	public Modeling getModel() {
		return model;
	}

	public void setModel(Modeling model) {
		this.model = model;
	}

	/**
	 * Exposes the data context's args typed as a String-keyed map.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Map<String, ?> getArgs() throws ContextException {
		return (Map<String, ? extends Object>) super.dataContext.getArgs();
	}
}
