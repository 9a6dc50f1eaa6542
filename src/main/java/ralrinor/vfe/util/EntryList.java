package ralrinor.vfe.util;

import java.util.ArrayList;
import java.util.Arrays;

import ralrinor.co.tuple.Entry;

/**
 * Entries of one type, such as the initial design of a model.
 */
public class EntryList extends ArrayList<Entry<?>> {

	private static final long serialVersionUID = 1204838471925570326L;

	public enum Type {
		INITIAL_DESIGN
	}

	private Type type;

	public EntryList(Type type, Entry<?>... entries) {
		// Copies the entries into a growable list, so entries can be added or removed later.
		super(Arrays.asList(entries));
		this.type = type;
	}

	public Type getType() {
		return type;
	}
}
