/*
 * Marks a model for exploration; it adds no methods to Modeling.
 */
package ralrinor.vfe;

public interface Exploration extends Modeling {
}
