/*
 * Keeps the object task's call of the selector with the data context, but gets its provider from
 * ProviderLookup by the signature's service type and provider name.
 */
package ralrinor.core.exertion;

import ralrinor.core.signature.NetSignature;
import ralrinor.lookup.ProviderLookup;
import ralrinor.service.ExertionException;

/**
 * Calls the selector on a provider found by the lookup service, as an object task does.
 */
public class NetTask extends ObjectTask {

	private static final long serialVersionUID = -6244919406734652154L;

	public NetTask(String name, NetSignature signature) {
		super(name, signature);
	}

	@Override
	protected Object getProvider() throws ExertionException {
		NetSignature signature = (NetSignature) getProcessSignature();
		Object provider = ProviderLookup.lookup(signature.getServiceType(), signature.getProviderName());
		// No match fails the task with a message that names the type, and the provider name only
		// when one is set.
		if (provider == null)
			throw new ExertionException("No provider of " + signature.getServiceType().getName()
					+ (signature.getProviderName() == null ? "" : " named " + signature.getProviderName()));
		return provider;
	}
}
