/*
 * Pairs a var name with its value, both fixed at construction; the example's model reports its
 * output z as one.
 */
package ralrinor.vfe;

import java.io.Serializable;

/**
 * The name and value of a var.
 */
public class VarInfo implements Serializable {

	private static final long serialVersionUID = -7205432159874125370L;

	private String name;

	private Object value;

	public VarInfo(String name, Object value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public Object getValue() {
		return value;
	}
}
