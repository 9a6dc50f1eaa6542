/*
 * What a signature gives: the selector to call and a provider name.
 */
package ralrinor.service;

import java.io.Serializable;

public interface Signature extends Serializable {

	String getSelector();

	String getProviderName();
}
