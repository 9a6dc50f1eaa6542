package ralrinor.service;

import java.io.Serializable;
import java.rmi.RemoteException;

import net.jini.core.transaction.Transaction;

import ralrinor.core.context.ControlContext;
import ralrinor.core.context.ServiceContext;

/**
 * A named unit of work run on its data context by its process signature.
 */
public abstract class Task implements Serializable {

	private static final long serialVersionUID = 6135263400396366396L;

	protected String name;

	protected ServiceContext dataContext;

	private Signature processSignature;

	/**
	 * Each task gets its own trace, created with it.
	 */
	private ControlContext controlContext = new ControlContext();

	public Task() {
	}

	public Task(String name) {
		// Sets up a data context at once. The no-argument constructor leaves it null until init
		// runs.
		init(name);
	}

	/**
	 * Sets the name and a fresh empty data context, so a task given no context still runs.
	 */
	public void init(String name) {
		this.name = name;
		// Replaces any earlier data context, so call init before setting a context.
		dataContext = new ServiceContext(name);
	}

	public void addSignature(Signature signature) {
		// A task holds one process signature, so adding another replaces it.
		processSignature = signature;
	}

	public Signature getProcessSignature() {
		return processSignature;
	}

	public void setContext(Context context) {
		// Any type other than ServiceContext fails with ClassCastException.
		dataContext = (ServiceContext) context;
	}

	public Context getContext() {
		return dataContext;
	}

	public ControlContext getControlContext() {
		return controlContext;
	}

	public Object getArgs() throws ContextException {
		return dataContext.getArgs();
	}

	public abstract Task doTask(Transaction txn) throws ExertionException, SignatureException, RemoteException;

	/**
	 * Runs this task with no transaction.
	 */
	public Task exert() throws ExertionException, SignatureException, RemoteException {
		return doTask(null);
	}
}
