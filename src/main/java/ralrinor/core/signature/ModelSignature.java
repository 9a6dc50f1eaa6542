/*
 * Holds a selector plus either a model or an inner signature; each constructor fills one of the
 * two and leaves the other null, and neither passes a provider name to the base.
 */
package ralrinor.core.signature;

import ralrinor.service.Signature;
import ralrinor.vfe.Modeling;

/**
 * Names a model, given itself or by an inner signature of its provider.
 */
public class ModelSignature extends ServiceSignature {

	private static final long serialVersionUID = -2716420596421498631L;

	private Modeling model;

	private Signature innerSignature;

	public ModelSignature(String selector, Modeling model) {
		super(selector, null);
		this.model = model;
	}

	public ModelSignature(String selector, Signature innerSignature) {
		super(selector, null);
		this.innerSignature = innerSignature;
	}

	public Modeling getModel() {
		return model;
	}

	public Signature getInnerSignature() {
		return innerSignature;
	}
}
