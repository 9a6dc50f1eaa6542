/*
 * A response context under a name, adding nothing of its own.
 */
package ralrinor.core.context.model.explore;

public class ExploreContext extends ResponseContext {

	private static final long serialVersionUID = 4215032797416251905L;

	public ExploreContext(String name) {
		super(name);
	}
}
