package ralrinor.core.context.model.explore;

import ralrinor.core.context.ServiceContext;
import ralrinor.vfe.util.VarInfoList;

/**
 * The context a response model gets: its input vars info, and the output vars info it sets.
 */
public class ResponseContext extends ServiceContext {

	private static final long serialVersionUID = 2869215407313585441L;

	/**
	 * Kept by reference, so the model sees later changes to the same list.
	 */
	private VarInfoList inputVarsInfo;

	private VarInfoList outputVarsInfo;

	public ResponseContext(String name) {
		super(name);
	}

	public VarInfoList getInputVarsInfo() {
		return inputVarsInfo;
	}

	public void setInputVarsInfo(VarInfoList inputVarsInfo) {
		this.inputVarsInfo = inputVarsInfo;
	}

	/**
	 * Null until the model sets it, as the example model does after computing.
	 */
	public VarInfoList getOutputVarsInfo() {
		return outputVarsInfo;
	}

	public void setOutputVarsInfo(VarInfoList outputVarsInfo) {
		this.outputVarsInfo = outputVarsInfo;
	}
}
