/*
 * Returns its stored value from evaluate, so reads give that value whether or not it is marked
 * current.
 */
package ralrinor.vfe.evaluator;

import ralrinor.vfe.ServiceEvaluator;

/**
 * Evaluates to its own value.
 */
public class IndependentEvaluator<T> extends ServiceEvaluator<T> {

	private static final long serialVersionUID = -2986124529412384027L;

	public IndependentEvaluator(T value) {
		this.value = value;
	}

	@Override
	public T evaluate() {
		return value;
	}
}
