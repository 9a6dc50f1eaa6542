/*
 * Pairs a selector with the class that operator.instance later creates through its no-argument
 * constructor; no provider name is kept.
 */
package ralrinor.core.signature;

/**
 * Names a local provider by its class.
 */
public class ObjectSignature extends ServiceSignature {

	private static final long serialVersionUID = 5284620853162311092L;

	private Class<?> providerType;

	public ObjectSignature(String selector, Class<?> providerType) {
		super(selector, null);
		this.providerType = providerType;
	}

	public Class<?> getProviderType() {
		return providerType;
	}
}
