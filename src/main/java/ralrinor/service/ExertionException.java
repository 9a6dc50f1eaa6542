/*
 * A checked exception for failed tasks, built from a message or wrapping a cause.
 */
package ralrinor.service;

public class ExertionException extends Exception {

	private static final long serialVersionUID = 2479140573712335431L;

	public ExertionException(String message) {
		super(message);
	}

	public ExertionException(Throwable cause) {
		super(cause);
	}
}
