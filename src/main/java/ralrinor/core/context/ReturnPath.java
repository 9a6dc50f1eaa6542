package ralrinor.core.context;

import java.io.Serializable;

/**
 * The context path where a task puts its return value.
 */
public class ReturnPath implements Serializable {

	private static final long serialVersionUID = 3414378226485738254L;

	/**
	 * Public and mutable; the context reads it each time a return value is set.
	 */
	public String path;

	public ReturnPath(String path) {
		this.path = path;
	}
}
