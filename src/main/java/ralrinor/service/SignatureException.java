/*
 * A checked exception for signature failures, such as a provider class that cannot be
 * instantiated.
 */
package ralrinor.service;

public class SignatureException extends Exception {

	private static final long serialVersionUID = -6302271734961370420L;

	public SignatureException(String message) {
		super(message);
	}

	public SignatureException(Throwable cause) {
		super(cause);
	}
}
