package ralrinor.core.signature;

/**
 * Names a remote provider by its service type, and by its name when one is given.
 */
public class NetSignature extends ServiceSignature {

	private static final long serialVersionUID = -7401428383458428916L;

	private Class<?> serviceType;

	public NetSignature(String selector, Class<?> serviceType) {
		// Leaves the provider name null, so the lookup gets only the type.
		this(selector, serviceType, null);
	}

	public NetSignature(String selector, Class<?> serviceType, String providerName) {
		super(selector, providerName);
		this.serviceType = serviceType;
	}

	public Class<?> getServiceType() {
		return serviceType;
	}
}
