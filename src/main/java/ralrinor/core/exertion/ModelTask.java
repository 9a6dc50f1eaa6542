package ralrinor.core.exertion;

import ralrinor.core.context.model.explore.ResponseContext;
import ralrinor.service.Task;
import ralrinor.vfe.Modeling;

/**
 * A task that runs a model on a model context built from its data context.
 */
public abstract class ModelTask extends Task {

	private static final long serialVersionUID = -1029467322184218357L;

	protected Modeling model;

	/**
	 * Declared as a response context, so every model context here carries input and output vars
	 * info.
	 */
	protected ResponseContext modelContext;
}
