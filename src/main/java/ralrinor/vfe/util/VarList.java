/*
 * An ArrayList of Var built from varargs, keeping the order in which the vars were passed.
 */
package ralrinor.vfe.util;

import java.util.ArrayList;
import java.util.Arrays;

import ralrinor.vfe.Var;

public class VarList extends ArrayList<Var<?>> {

	private static final long serialVersionUID = 3417958432614082153L;

	public VarList(Var<?>... vars) {
		super(Arrays.asList(vars));
	}
}
