/*
 * An ArrayList of VarInfo that can project its entries, in list order, into a new list of their
 * names or a new list of their values.
 */
package ralrinor.vfe.util;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import ralrinor.vfe.VarInfo;

public class VarInfoList extends ArrayList<VarInfo> {

	private static final long serialVersionUID = 6457207735263349318L;

	public List<String> getNames() {
		return stream().map(VarInfo::getName).collect(Collectors.toList());
	}

	public List<Object> getValues() {
		return stream().map(VarInfo::getValue).collect(Collectors.toList());
	}
}
