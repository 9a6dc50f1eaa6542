package ralrinor.core.context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import ralrinor.core.context.model.par.Par;
import ralrinor.service.Context;
import ralrinor.service.ContextException;
import ralrinor.service.Task;
import ralrinor.vfe.util.EntryList;

/**
 * Values under paths, in insertion order, with the paths marked as inputs or outputs.
 */
public class ServiceContext extends LinkedHashMap<String, Object> implements Context {

	private static final long serialVersionUID = -2571542437425387468L;

	private String name;

	private List<String> inPaths = new ArrayList<String>();

	private List<String> outPaths = new ArrayList<String>();

	private List<Par> pars = new ArrayList<Par>();

	private List<Throwable> exceptions = new ArrayList<Throwable>();

	private ReturnPath returnPath;

	private Object returnValue;

	private String argsPath;

	private String currentSelector;

	protected Task exertion;

	public ServiceContext(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Object getValue(String path) {
		return get(path);
	}

	public Object putValue(String path, Object value) {
		return put(path, value);
	}

	/**
	 * A path is listed once, however often it is put. Putting it again only replaces the value and
	 * keeps its place in the map's order.
	 */
	public Object putInValue(String path, Object value) {
		if (!inPaths.contains(path))
			inPaths.add(path);
		return put(path, value);
	}

	public List<String> getInPaths() {
		return inPaths;
	}

	/**
	 * Same rule as for in paths, but in a separate list, so one path may be in both.
	 */
	public Object putOutValue(String path, Object value) {
		if (!outPaths.contains(path))
			outPaths.add(path);
		return put(path, value);
	}

	/**
	 * Copies the out values of the given context in as out values; the context may be this one.
	 */
	public void setOutValues(Context context) {
		// Any other Context type fails here with a ClassCastException.
		ServiceContext from = (ServiceContext) context;
		// Loops over a copy of the source's out paths, so the loop is not disturbed when the
		// source is this context.
		for (String path : new ArrayList<String>(from.outPaths))
			putOutValue(path, from.get(path));
	}

	/**
	 * Returns the value of the first path that ends with the given string, or null.
	 */
	public Object getValueEndsWith(String end) {
		// Searches in insertion order. With paths "a/x" and "b/x", the end "x" gives the value at
		// "a/x". A matching path that holds null also returns null.
		for (String path : keySet())
			if (path.endsWith(end))
				return get(path);
		return null;
	}

	public ReturnPath getReturnPath() {
		return returnPath;
	}

	public void setReturnPath(ReturnPath returnPath) {
		this.returnPath = returnPath;
	}

	/**
	 * Keeps the value for the caller, and puts it at the return path when one is set.
	 */
	public void setReturnValue(Object value) {
		// Kept even with no return path set, so getReturnValue works either way.
		returnValue = value;
		if (returnPath != null)
			put(returnPath.path, value);
	}

	public Object getReturnValue() {
		return returnValue;
	}

	public String getArgsPath() {
		return argsPath;
	}

	public void setArgsPath(String argsPath) {
		this.argsPath = argsPath;
	}

	public Object getArgs() throws ContextException {
		// Null when no args path is set, or when nothing is stored at it.
		return argsPath == null ? null : get(argsPath);
	}

	/**
	 * Returns the first value that is an entry list of the given type, or null.
	 */
	public EntryList getEntryList(EntryList.Type type) {
		// Values are scanned in insertion order, so later lists of the same type are never
		// returned.
		for (Object value : values())
			if (value instanceof EntryList && ((EntryList) value).getType() == type)
				return (EntryList) value;
		return null;
	}

	public List<Par> getPars() {
		return pars;
	}

	public void addPar(Par par) {
		pars.add(par);
	}

	public String getCurrentSelector() {
		return currentSelector;
	}

	public void setCurrentSelector(String selector) {
		currentSelector = selector;
	}

	public void setExertion(Task task) {
		exertion = task;
	}

	public void reportException(Throwable t) {
		exceptions.add(t);
	}

	public List<Throwable> getExceptions() {
		return exceptions;
	}
}
