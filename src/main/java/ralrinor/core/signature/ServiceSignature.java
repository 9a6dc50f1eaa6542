/*
 * Keeps the selector and provider name that signatures return; both are fixed at construction, and
 * the subclasses shown pass null as provider name, except NetSignature.
 */
package ralrinor.core.signature;

import ralrinor.service.Signature;

/**
 * The selector and provider name that every signature holds.
 */
public class ServiceSignature implements Signature {

	private static final long serialVersionUID = 1834218757281046215L;

	private String selector;

	private String providerName;

	public ServiceSignature(String selector, String providerName) {
		this.selector = selector;
		this.providerName = providerName;
	}

	public String getSelector() {
		return selector;
	}

	public String getProviderName() {
		return providerName;
	}
}
