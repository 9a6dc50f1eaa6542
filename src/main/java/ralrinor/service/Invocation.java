package ralrinor.service;

import ralrinor.core.context.model.par.Par;

/**
 * A target invoked with pars, with or without a context.
 */
public interface Invocation {

	/**
	 * Pars are varargs, so a call may pass none and get an empty array.
	 */
	Object invoke(Context context, Par... args);

	Object invoke(Par... args);
}
