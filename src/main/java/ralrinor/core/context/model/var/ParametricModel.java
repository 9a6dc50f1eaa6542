package ralrinor.core.context.model.var;

public class ParametricModel {

	/**
	 * How a parametric model runs the rows of its table.
	 */
	public enum Strategy {
		/**
		 * No other values exist, and a context's strategy is null until set.
		 */
		SEQUENTIAL, PARALLEL
	}
}
