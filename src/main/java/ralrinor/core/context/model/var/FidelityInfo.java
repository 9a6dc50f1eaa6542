package ralrinor.core.context.model.var;

import java.io.Serializable;

/**
 * Names which of a var's evaluators to use.
 */
public class FidelityInfo implements Serializable {

	private static final long serialVersionUID = -3457394727358112455L;

	/**
	 * Compared with equals against evaluator names when a var selects its fidelity.
	 */
	private String name;

	public FidelityInfo(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
