/*
 * A filter that only holds the target object given at construction and returns it.
 */
package ralrinor.vfe.filter;

import ralrinor.vfe.FilterManagement;

/**
 * Filters an evaluator's target object.
 */
public class ObjectFieldFilter implements FilterManagement {

	private Object target;

	public ObjectFieldFilter(Object target) {
		this.target = target;
	}

	public Object getTarget() {
		return target;
	}
}
