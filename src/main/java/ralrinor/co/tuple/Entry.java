/*
 * Pairs a name with a value of any type, both fixed at construction; getValue declares
 * RemoteException yet only returns the stored value.
 */
package ralrinor.co.tuple;

import java.io.Serializable;
import java.rmi.RemoteException;

/**
 * A named value.
 */
public class Entry<T> implements Serializable {

	private static final long serialVersionUID = -2839185410379623520L;

	private String name;

	private T value;

	public Entry(String name, T value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public T getValue() throws RemoteException {
		return value;
	}
}
