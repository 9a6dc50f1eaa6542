/*
 * Marks a response model, as the example's Product is; it adds no methods.
 */
package ralrinor.vfe;

public interface ResponseModeling extends Modeling {
}
