/*
 * A response context under a name, with no fields or behavior of its own.
 */
package ralrinor.core.context.model.opti;

import ralrinor.core.context.model.explore.ResponseContext;

public class SearchContext extends ResponseContext {

	private static final long serialVersionUID = -8031964592349720553L;

	public SearchContext(String name) {
		super(name);
	}
}
