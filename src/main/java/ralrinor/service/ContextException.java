/*
 * A checked exception for context failures, built from a message or from a cause.
 */
package ralrinor.service;

public class ContextException extends Exception {

	private static final long serialVersionUID = -3285637391128345610L;

	public ContextException(String message) {
		super(message);
	}

	public ContextException(Throwable cause) {
		super(cause);
	}
}
