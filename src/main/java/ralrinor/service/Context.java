package ralrinor.service;

import java.io.Serializable;

/**
 * Values of a service kept under paths.
 */
public interface Context extends Serializable {

	/**
	 * Both calls may fail with a ContextException, which callers must handle.
	 */
	Object getValue(String path) throws ContextException;

	Object putValue(String path, Object value) throws ContextException;
}
