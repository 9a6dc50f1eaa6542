/*
 * A checked exception for failed evaluations, built from a message or from a cause.
 */
package ralrinor.service;

public class EvaluationException extends Exception {

	private static final long serialVersionUID = 5231408113479870452L;

	public EvaluationException(String message) {
		super(message);
	}

	public EvaluationException(Throwable cause) {
		super(cause);
	}
}
