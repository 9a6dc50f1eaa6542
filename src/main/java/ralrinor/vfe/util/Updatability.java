package ralrinor.vfe.util;

import java.rmi.RemoteException;

import ralrinor.service.EvaluationException;

/**
 * Takes update messages, so that it can be used in a data-pipelined network.
 */
public interface Updatability {

	/**
	 * Receives the changed source and its payload; may fail in evaluation or remotely.
	 */
	void update(Object observable, Object data) throws EvaluationException, RemoteException;
}
