package ralrinor.vfe.evaluator;

import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.rmi.RemoteException;
import java.security.AccessController;
import java.security.PrivilegedAction;

import ralrinor.core.context.ServiceContext;
import ralrinor.core.context.model.par.Par;
import ralrinor.service.Arg;
import ralrinor.service.Context;
import ralrinor.service.ContextException;
import ralrinor.service.EvaluationException;
import ralrinor.service.Invocation;
import ralrinor.util.RalrinorUtil;
import ralrinor.vfe.FilterManagement;
import ralrinor.vfe.ServiceEvaluator;
import ralrinor.vfe.Var;
import ralrinor.vfe.filter.ObjectFieldFilter;
import ralrinor.vfe.util.Operator;
import ralrinor.vfe.util.Updatability;
import ralrinor.vfe.util.VarList;

/**
 * Evaluates a method of a target object by reflection.
 */
public class MethodEvaluator extends ServiceEvaluator<Object> implements
        Updatability {

	static final long serialVersionUID = 6802147418392854533L;

	private static String defaultName = "objEval-";

	public static final String EVAL = "evaluate";

	protected String className;

	private String selector;

	private Class<?>[] paramTypes;

	private Object[] params;

	// paramerers in the Arg format
	private Arg[] parameters;

	// context argument if any
	private Context context;

	protected VarList varList;

	protected Var<?>[] varArray;

	/**
	 * Not serialized; evaluate resolves it again on each call.
	 */
	private transient Method m;

	private transient URLClassLoader meLoader;

	private URL[] exportURL;

	private Object initObject;

	protected Object target;

	// whether varList or varArray variable values are substituted already
	protected boolean varsEvaluated = false;

	public MethodEvaluator() {
		name = defaultName + count++;
		type = ServiceEvaluator.SPI.OBJECT;
	}

	public MethodEvaluator(String name) {
		if (name != null)
			this.name = name;
		else
			this.name = defaultName + count++;
		type = ServiceEvaluator.SPI.OBJECT;
	}

	/**
	 * Sets only target and className. For any filter other than ObjectFieldFilter nothing is set
	 * here, and name and type are never assigned in this constructor.
	 */
	public MethodEvaluator(FilterManagement filter) {
		if (filter instanceof ObjectFieldFilter) {
			ObjectFieldFilter of = (ObjectFieldFilter) filter;
			target = of.getTarget();
			className = target.getClass().getName();
		}
	}

	/**
	 * Constructs any <tt>Object</tt> - invocation-based <tt>ServiceEvaluator</tt>
	 * implementation.
	 *
	 * @param methodName
	 *            The name of the method.
	 * @param target
	 *            The object whose method is to be evaluated. If <tt>target</tt>
	 *            is instance of <tt>Class</tt>, the instance of this <tt>class</tt>
	 *            is created to be used as the target.
	 */
	public MethodEvaluator(Object target, String methodName)
			throws InstantiationException, IllegalAccessException {
		this(null, target, methodName);
	}

	public MethodEvaluator(String name, String methodName) {
		this(name);
		selector = methodName;
	}

	public MethodEvaluator(Object target) throws InstantiationException,
			IllegalAccessException {
		if (target instanceof Class)
			this.target = ((Class) target).newInstance();
		else
			this.target = target;
	}

	public MethodEvaluator(String name, Object target, String methodName)
			throws InstantiationException, IllegalAccessException {
		this(name);
		if (target instanceof Class)
			this.target = ((Class) target).newInstance();
		else
			this.target = target;
		selector = methodName;
	}

	public MethodEvaluator(String name, Object target, String methodName,
			VarList args) throws InstantiationException,
			IllegalAccessException {
		this(name, target, methodName);
		if (args != null && args.size() > 0) {
			setVars(args);
			paramTypes = new Class[] { VarList.class };
		}
	}

	public MethodEvaluator(String name, Object target, String methodName,
			Var[] args) throws InstantiationException, IllegalAccessException {
		this(name, target, methodName);
		if (args != null && args.length > 0) {
			setVars(args);
			paramTypes = new Class[] { Var[].class };
		}
	}

	/**
	 * varsEvaluated makes getParameters pass Var values instead of Var objects, unless the
	 * signature takes the whole VarList as its single argument.
	 */
	public MethodEvaluator(String name, Object target, Operator signature,
			VarList args) throws InstantiationException,
			IllegalAccessException {
		this(name, target, signature.getSelector());
		// assume only varList variables involved that may be substituted yet
		varsEvaluated = true;
		paramTypes = signature.getArgTypes();
		// The list is kept as is without calling setVars, so its vars are not registered through
		// addArgs.
		if (paramTypes.length == 1 && paramTypes[0] == VarList.class) {
			// take over varList as is
			varList = args;
		} else {
			if (args != null && args.size() > 0) {
				setVars(args);
			}
		}
	}

	public MethodEvaluator(String name, Object target, Operator signature,
			Var[] args) throws InstantiationException, IllegalAccessException {
		this(name, target, signature.getSelector());
		// assume only varArray variables involved that may be substituted yet
		varsEvaluated = true;
		paramTypes = signature.getArgTypes();
		if (paramTypes.length == 1 && paramTypes[0] == Var[].class) {
			// take over varArray as is
			varArray = args;
		} else {
			if (args != null && args.length > 0) {
				setVars(args);
			}
		}
	}

	public MethodEvaluator(String name, String className, String methodName) {
		this(name, className, methodName, null, null);
	}

	public MethodEvaluator(String name, String className, String methodName,
			Class<?>[] signature) {
		this(name, className, methodName, signature, null);
	}

	/**
	 * A non-null distributionParameter becomes the only invocation argument.
	 */
	public MethodEvaluator(String name, String className, String methodName,
			Class<?>[] paramTypes, String distributionParameter) {
		this(name);
		this.className = className;
		selector = methodName;
		this.paramTypes = paramTypes;
		if (distributionParameter != null) {
			params = new Object[] { distributionParameter };
		}
	}

	public MethodEvaluator(String name, URL exportUrl, String className,
			String methodName) {
		this(name);
		this.className = className;
		this.exportURL = new URL[] { exportUrl };
		selector = methodName;
	}

	public MethodEvaluator(String name, URL exportUrl, String className,
			String methodName, Object initObject) {
		this(name, exportUrl, className, methodName);
		this.initObject = initObject;
	}

	public MethodEvaluator(URL[] exportURL, String className, String methodName) {
		this.className = className;
		this.exportURL = exportURL;
		selector = methodName;
	}

	public MethodEvaluator(URL[] exportURL, String className,
			String methodName, Object initObject) {
		this(exportURL, className, methodName);
		this.initObject = initObject;
	}

	public void setArgs(String methodName, Class<?>[] paramTypes,
			Object[] parameters) {
		selector = methodName;
		this.paramTypes = paramTypes;
		params = parameters;
	}

	public void setArgs(Class<?>[] paramTypes, Object[] parameters) {
		this.paramTypes = paramTypes;
		params = parameters;
	}

	public void setArgs(Object[] parameters) {
		params = parameters;
	}

	public void setSignatureTypes(Class<?>[] paramTypes) {
		this.paramTypes = paramTypes;
	}

	public void setSelector(String methodName) {
		selector = methodName;
	}

	/**
	 * <p>
	 * Gets the value of the <code>target</code> method. The output of this
	 * operation depends on the concrete object associated with this evaluator.
	 * For example, if an evaluator corresponds with a method the returned value
	 * will be determined by the return type of the method.
	 * </p>
	 * <p>
	 * If this evaluator is not valid or the value has not been set, an
	 * EvaluationException must be triggered.
	 * </p>
	 *
	 * @return the value of the evaluator.
	 * @throws EvaluationException
	 *             cannot evaluate the value
	 */
	@Override
	public Object evaluate() throws EvaluationException {
		Object[] parameters = getParameters();

		Class<?> evalClass = null;

		try {
			logger.info("target = " + target);
			// A class given by name is loaded through exportURL when there is one, and by name
			// otherwise; either way the target is a new instance of it. With className null,
			// evalClass stays null and the lookup below fails inside the try, surfacing as
			// EvaluationException.
			if (target == null) {
				if (className != null && exportURL == null)
					evalClass = Class.forName(className);
				if (exportURL != null) {
					target = getInstance();
					evalClass = target.getClass();
				} else {
					if (initObject != null) {
						target = evalClass.getConstructor(Object.class).newInstance(initObject);
					} else {
						target = evalClass.newInstance();
					}
				}
			} else {
				evalClass = target.getClass();
				logger.info("evalClass = " + evalClass);
			}
			// Only methods declared by evalClass itself are searched, and the first one with a
			// matching name wins. getDeclaredMethods returns no fixed order, so overloads are
			// picked arbitrarily.
			if (paramTypes == null) {
				// get first method with the selector name and send it the
				// input parameters
				Method[] mts = evalClass.getDeclaredMethods();
				for (Method mt : mts) {
					if (mt.getName().equals(selector)) {
						m = mt;
						break;
					}
				}
			} else if (selector == null) {
				// get the single method available
				Method[] mts = evalClass.getDeclaredMethods();
				// If the class declares more than one method, m keeps whatever an earlier
				// evaluation resolved, or null.
				if (mts.length == 1)
					m = mts[0];
			} else {
				// getMethod searches public methods, including inherited ones, and needs an exact
				// match of paramTypes; without one m is left null for the search below.
				try {
					m = evalClass.getMethod(selector, paramTypes);
				} catch (NoSuchMethodException e) {
					m = null;
				}
				// cover cases for inherited method signatures
				if (m == null) {
					Method[] mts = evalClass.getMethods();
					if (Context.class.isAssignableFrom(paramTypes[0])) {
						for (Method mt : mts) {
							if (mt.getName().equals(selector)) {
								m = mt;
								break;
							}
						}
					}
				}
			}
			// The context learns the selector before the call, so the invoked method can read it.
			if (context != null)
				((ServiceContext) context).setCurrentSelector(selector);
			// parameters were computed before target was resolved. The Invocation branch of
			// getParameters therefore applies only when target was set before this call.
			value = m.invoke(target, parameters);
		} catch (Exception e) {
			logger.severe("**error in object evaluator; target = " + target);
			System.out.println("method: " + m);
			System.out.println("class: " + evalClass);
			System.out.println("method: " + m);
			System.out.println("selector: " + selector);
			System.out
					.println("paramTypes: "
							+ (paramTypes == null ? "null" : RalrinorUtil
									.arrayToString(paramTypes)));
			System.out.println("parameters: "
					+ RalrinorUtil.arrayToString(parameters));
			e.printStackTrace();
			throw new EvaluationException(e);
		}
		return value;
	}

	private Class<?>[] getParameterTypes() {
		return paramTypes;
	}

	/**
	 * Loads className through a new URLClassLoader over exportURL on every call. The thread
	 * context loader is switched to it only while the instance is built, and the finally block
	 * restores it even on failure.
	 */
	private Object getInstance() {
		Object instanceObj = null;
		try {
			meLoader = URLClassLoader.newInstance(exportURL, getClass().getClassLoader());
			final Thread currentThread = Thread.currentThread();

			// remember the parent
			final ClassLoader parentLoader = (ClassLoader) AccessController
					.doPrivileged(new PrivilegedAction() {
						public Object run() {
							return currentThread.getContextClassLoader();
						}
					});
			try {
				AccessController.doPrivileged(new PrivilegedAction() {
					public Object run() {
						currentThread.setContextClassLoader(meLoader);
						return null;
					}
				});
				Class<?> clazz = null;
				try {
					clazz = meLoader.loadClass(className);
				} catch (ClassNotFoundException ex) {
					ex.printStackTrace();
					throw ex;
				}
				if (initObject != null) {
					instanceObj = clazz.getConstructor(Object.class).newInstance(initObject);
				} else {
					instanceObj = clazz.newInstance();
				}
			} finally {
				AccessController.doPrivileged(new PrivilegedAction() {
					public Object run() {
						currentThread.setContextClassLoader(parentLoader);
						return null;
					}
				});
			}
		} catch (Throwable e) {
			e.printStackTrace();
			throw new IllegalArgumentException(
					"Unable to instantiate method evaluator's object :"
							+ e.getClass().getName() + ": "
							+ e.getLocalizedMessage());
		}
		return instanceObj;
	}

	public Object getInitObject() {
		return initObject;
	}

	public void setInitObject(Object initObject) {
		this.initObject = initObject;
	}

	public void setParameterTypes(Class<?>[] types) {
		paramTypes = types;
	}

	public void setParameters(Object... args) {
		params = args;
	}

	/**
	 * Precedence: an Invocation target with the "invoke" selector, then context, then params, then
	 * varList, then varArray. Branches that build params also store them and may rewrite
	 * paramTypes for the method lookup.
	 */
	private Object[] getParameters() throws EvaluationException {
		if (target instanceof Invocation && "invoke".equals(selector)) {
			// target is Invocation
			if (context != null) {
				// Example: paramTypes null or {Context} becomes {Context, Par[]} with params
				// {context, parameters}, or an empty Par[] when parameters is null. Any other
				// paramTypes keeps the previous params.
				if (paramTypes == null || paramTypes.length == 1 && paramTypes[0] == Context.class) {
					// if paramTypes is missing or only Context parameter override it
					paramTypes = new Class[] { Context.class, Par[].class };
					if (parameters != null) {
						params = new Object[] { context, parameters };
					} else {
						params = new Object[] { context, new Par[0] };
					}
				}
			} else {
				// when context is null default paramTypes for Invocation to Par[]
				paramTypes = new Class[] { Par[].class };
				if (parameters != null) {
					params = new Object[] { parameters };
				} else {
					params = new Object[] { new Par[0] };
				}
			}
			return params;
		} else {
			if (context != null) {
				return new Object[] { context };
			} else if (params != null) {
				try {
					// A single ServiceContext that has an args path is replaced by its args array
					// as the argument list.
					if (params.length == 1 && params[0] instanceof Context
							&& ((ServiceContext) params[0]).getArgsPath() != null)
						params = (Object[]) ((ServiceContext) params[0])
								.getArgs();
				} catch (ContextException e) {
					e.printStackTrace();
					throw new EvaluationException(e);
				}
				return params;
			}
			// For example, three vars without a VarList signature and without varsEvaluated give
			// paramTypes {Var, Var, Var} with the Var objects themselves as arguments.
			if (varList != null) {
				if (paramTypes != null && paramTypes.length == 1
						&& paramTypes[0] == VarList.class) {
					params = new Object[1];
					params[0] = varList;
				} else if (varsEvaluated) {
					// return evaluated input values
					params = new Object[varList.size()];
					for (int i = 0; i < varList.size(); i++) {
						params[i] = varList.get(i).getValue();
					}
				} else {
					paramTypes = new Class[varList.size()];
					params = new Object[varList.size()];
					for (int i = 0; i < varList.size(); i++) {
						paramTypes[i] = Var.class;
						params[i] = varList.get(i);
					}
				}
			} else if (varArray != null && paramTypes != null) {
				if (paramTypes.length == 1 && paramTypes[0] == Var[].class) {
					params = new Object[1];
					params[0] = varArray;
				} else if (varsEvaluated) {
					// return evaluated input values
					params = new Object[varArray.length];
					for (int i = 0; i < varArray.length; i++) {
						params[i] = varArray[i].getValue();
					}
				} else {
					paramTypes = new Class[varArray.length];
					params = new Object[varArray.length];
					for (int i = 0; i < varArray.length; i++) {
						paramTypes[i] = Var.class;
						params[i] = varArray[i];
					}
				}
			} else if (varArray != null) {
				// Without paramTypes the array is moved into varList, so later calls take the
				// varList branch.
				varList = new VarList(varArray);
				varArray = null;
				paramTypes = new Class[varList.size()];
				params = new Object[varList.size()];
				for (int i = 0; i < varList.size(); i++) {
					paramTypes[i] = Var.class;
					params[i] = varList.get(i);
				}
			}
			return params;
		}
	}

	public String getClassName() {
		return className;
	}

	public Object getTarget() {
		return target;
	}

	public String getSelector() {
		return selector;
	}

	public VarList getVarParameters() {
		if (varList != null)
			return varList;
		if (varArray != null)
			return new VarList(varArray);
		else
			return null;
	}

	@Override
	@SuppressWarnings("unchecked")
	public String describe() {
		StringBuilder sb = new StringBuilder("\nEvaluator type: " + type);
		sb.append(", class name: " + className);
		sb.append(", selector: " + selector);
		sb.append(", target: " + target);
		sb.append("\nargs: " + (params == null ? getVarParameters() : params));
		return sb.toString();
	}

	/**
	 * Returns true if this evaluator can process update messages, and therefore
	 * can be used in a data-pipelined network. False is returned otherwise.
	 *
	 * @return true if this evaluator can process update messages.
	 */
	@Override
	public boolean isPipelined() {
		// Only an Updatability target can take update messages.
		return target instanceof Updatability;
	}

	/**
	 * Processes the successful evaluation of other evaluators and performs the
	 * corresponding processing over it.
	 * <p>
	 * Implements the <code>Updatability</code> interface of this dependent
	 * evaluator.
	 * </p>
	 *
	 * @param observable
	 *            observable object that triggered this update operation
	 * @param data
	 *            data sent by the observable object when it updates
	 * @throws EvaluationException
	 *             if this method is not supported by this class
	 */
	@Override
	public void update(Object observable, Object data)
			throws EvaluationException, RemoteException {
		// The target's state changed, so the cached value must be recomputed on the next
		// evaluation.
		if (target instanceof Updatability) {
			((Updatability) target).update(observable, data);
			// needs to be re-evaluated (value has changed)
			setValueIsCurrent(false);
		} else
			throw new EvaluationException("The target in the pipelined "
					+ "evalutor must implement the Updatable interface");
	}

	/**
	 * Clearing params makes getParameters rebuild arguments from the vars. paramTypes is left
	 * unchanged.
	 */
	public void setVars(VarList args) {
		varList = args;
		params = null;
		addArgs(args);
	}

	/**
	 * paramTypes is left unchanged. If it is null, getParameters converts the array into a
	 * VarList.
	 */
	public void setVars(Var<?>... args) {
		varArray = args;
		addArgs(args);
		params = null;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

}
