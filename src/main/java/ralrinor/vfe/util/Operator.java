package ralrinor.vfe.util;

/**
 * A method signature: its selector and argument types.
 */
public class Operator {

	private String selector;

	private Class<?>[] argTypes;

	/**
	 * With no types given, argTypes is an empty array, not null.
	 */
	public Operator(String selector, Class<?>... argTypes) {
		this.selector = selector;
		this.argTypes = argTypes;
	}

	public String getSelector() {
		return selector;
	}

	public Class<?>[] getArgTypes() {
		return argTypes;
	}
}
