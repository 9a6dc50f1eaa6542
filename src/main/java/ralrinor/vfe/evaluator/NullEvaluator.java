/*
 * Passes null to IndependentEvaluator, sets the type to NULL and starts with changed cleared.
 */
package ralrinor.vfe.evaluator;

import ralrinor.vfe.ServiceEvaluator;

public class NullEvaluator extends IndependentEvaluator<Object> {

	private static final long serialVersionUID = 5538842340971601457L;

	public NullEvaluator() {
		super(null);
		type = ServiceEvaluator.SPI.NULL;
		changed = false;
	}

}
