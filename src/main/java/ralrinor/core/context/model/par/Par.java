package ralrinor.core.context.model.par;

import ralrinor.co.tuple.Entry;
import ralrinor.service.Arg;

/**
 * A named value passed as an argument.
 */
public class Par<T> extends Entry<T> implements Arg {

	private static final long serialVersionUID = 7352870137016785387L;

	/**
	 * An entry plus the Arg marker, and nothing else.
	 */
	public Par(String name, T value) {
		super(name, value);
	}
}
