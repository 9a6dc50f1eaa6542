package ralrinor.util;

import java.util.Arrays;

public class RalrinorUtil {

	/**
	 * The array's elements, or "null" for no array.
	 */
	public static String arrayToString(Object[] array) {
		// Example: {1, 2} gives "[1, 2]", and a null array gives "null".
		return Arrays.toString(array);
	}
}
