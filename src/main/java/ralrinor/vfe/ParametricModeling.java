/*
 * Marks a parametric model; it adds no methods to Modeling.
 */
package ralrinor.vfe;

public interface ParametricModeling extends Modeling {
}
