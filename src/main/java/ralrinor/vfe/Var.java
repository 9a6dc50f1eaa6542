package ralrinor.vfe;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import ralrinor.core.context.model.var.FidelityInfo;
import ralrinor.service.EvaluationException;
import ralrinor.vfe.evaluator.IndependentEvaluator;

/**
 * A named value, given or computed by the current one of its evaluators.
 */
public class Var<T> implements Serializable {

	private static final long serialVersionUID = -1260735962734523014L;

	private String name;

	private List<ServiceEvaluator<T>> evaluators;

	private ServiceEvaluator<T> evaluator;

	/**
	 * An independent var. With T = Object an evaluator passed here is taken as the var's
	 * evaluator, as the other constructor would.
	 */
	@SuppressWarnings("unchecked")
	public Var(String name, T value) {
		// Example: new Var<Object>("a", e) with e an evaluator uses e itself. With T = Double no
		// evaluator can arrive here.
		this(name, value instanceof ServiceEvaluator ? (ServiceEvaluator<T>) value
				: new IndependentEvaluator<T>(value));
	}

	/**
	 * A var computed by the first evaluator until another is selected by its name.
	 */
	@SafeVarargs
	public Var(String name, ServiceEvaluator<T>... evaluators) {
		this.name = name;
		// A fixed-size list over the array, so evaluators cannot be added later.
		this.evaluators = Arrays.asList(evaluators);
		// At least one evaluator is needed. A call with none fails with
		// ArrayIndexOutOfBoundsException.
		evaluator = evaluators[0];
	}

	public String getName() {
		return name;
	}

	public ServiceEvaluator<T> getEvaluator() {
		return evaluator;
	}

	/**
	 * Makes the evaluator named by the fidelity the current one.
	 */
	public void selectFidelity(FidelityInfo fidelity) {
		// With duplicate names the last match wins, and no match keeps the current evaluator.
		for (ServiceEvaluator<T> e : evaluators)
			if (fidelity.getName().equals(e.getName()))
				evaluator = e;
	}

	public T getValue() throws EvaluationException {
		return evaluator.getValue();
	}

	public T getValueAsIs() throws EvaluationException {
		return evaluator.getValue();
	}

	public void setValue(Object value) {
		evaluator.setValue(value);
	}

	public String info() {
		// Shows the stored value without evaluating, so it may differ from getValue.
		return "var: " + name + ", value: " + evaluator.value + ", evaluator: " + evaluator.getName();
	}

	@Override
	public String toString() {
		return name;
	}
}
