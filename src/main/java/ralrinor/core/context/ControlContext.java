/*
 * Collects trace strings in the order they are appended; getTrace returns the live list, so a
 * caller's changes to it change the trace itself.
 */
package ralrinor.core.context;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The trace of what a task did.
 */
public class ControlContext implements Serializable {

	private static final long serialVersionUID = -1536425340374637322L;

	private List<String> trace = new ArrayList<String>();

	public void appendTrace(String info) {
		trace.add(info);
	}

	public List<String> getTrace() {
		return trace;
	}
}
