/*
 * Extends the response context with the settings a parametric model reads: its input and output
 * tables, a row range, response and none vars info, the run strategy and two untyped resources.
 * Each field is set and read through plain accessors with no checks, so it stays null until its
 * setter runs. Tables and arrays are kept and returned as the same objects.
 */
package ralrinor.core.context.model.explore;

import ralrinor.core.context.model.var.ParametricModel;
import ralrinor.vfe.util.Table;
import ralrinor.vfe.util.VarInfoList;

/**
 * The context a parametric model gets: its tables, range, vars info, strategy and resources.
 */
public class ParametricContext extends ResponseContext {

	private static final long serialVersionUID = -4624735316212488387L;

	private Table inTable;

	private Table outTable;

	/**
	 * The caller's array is stored as is, so later changes to that array show through
	 * getParametricRange.
	 */
	private int[] parametricRange;

	private VarInfoList responseVarsInfo;

	private VarInfoList noneVarsInfo;

	private ParametricModel.Strategy strategy;

	/**
	 * Typed as Object, so any resource is accepted, and readers must cast it themselves.
	 */
	private Object inResource;

	private Object outResource;

	public ParametricContext(String name) {
		super(name);
	}

	public Table getInTable() {
		return inTable;
	}

	public void setInTable(Table inTable) {
		this.inTable = inTable;
	}

	public Table getOutTable() {
		return outTable;
	}

	public void setOutTable(Table outTable) {
		this.outTable = outTable;
	}

	public int[] getParametricRange() {
		return parametricRange;
	}

	public void setParametricRange(int[] parametricRange) {
		this.parametricRange = parametricRange;
	}

	public VarInfoList getResponseVarsInfo() {
		return responseVarsInfo;
	}

	public void setResponseVarsInfo(VarInfoList responseVarsInfo) {
		this.responseVarsInfo = responseVarsInfo;
	}

	public VarInfoList getNoneVarsInfo() {
		return noneVarsInfo;
	}

	public void setNoneVarsInfo(VarInfoList noneVarsInfo) {
		this.noneVarsInfo = noneVarsInfo;
	}

	public ParametricModel.Strategy getStrategy() {
		return strategy;
	}

	public void setStrategy(ParametricModel.Strategy strategy) {
		this.strategy = strategy;
	}

	public Object getInResource() {
		return inResource;
	}

	public void setInResource(Object inResource) {
		this.inResource = inResource;
	}

	public Object getOutResource() {
		return outResource;
	}

	public void setOutResource(Object outResource) {
		this.outResource = outResource;
	}
}
