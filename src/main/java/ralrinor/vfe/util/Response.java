package ralrinor.vfe.util;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * The values of a response by name, in the order given.
 */
public class Response extends LinkedHashMap<String, Object> {

	private static final long serialVersionUID = -3916508012744512871L;

	public Response(List<String> names, List<Object> values) {
		// Pairs names and values by index. Fewer values than names throws
		// IndexOutOfBoundsException, and extra values are ignored. A repeated name keeps its first
		// place but takes the last value.
		for (int i = 0; i < names.size(); i++)
			put(names.get(i), values.get(i));
	}
}
