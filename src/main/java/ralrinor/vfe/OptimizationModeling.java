/*
 * Marks a model for optimization; it adds no methods to Modeling.
 */
package ralrinor.vfe;

public interface OptimizationModeling extends Modeling {
}
