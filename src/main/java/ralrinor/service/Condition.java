package ralrinor.service;

import ralrinor.core.context.ServiceContext;
import ralrinor.vfe.evaluator.ExpressionEvaluator;

/**
 * The context must be a ServiceContext. Its in and out path lists still keep removed paths.
 */
public class Condition {

	/**
	 * Removes the scripts (expression evaluators) from the context, so that only data stays.
	 */
	public static void clenupContextScripts(Context context) {
		((ServiceContext) context).values().removeIf(v -> v instanceof ExpressionEvaluator);
	}
}
