/*
 * A LinkedHashSet of Var: it drops duplicates and keeps insertion order.
 */
package ralrinor.vfe.util;

import java.util.LinkedHashSet;

import ralrinor.vfe.Var;

public class VarSet extends LinkedHashSet<Var<?>> {

	private static final long serialVersionUID = -2207446813262780958L;
}
