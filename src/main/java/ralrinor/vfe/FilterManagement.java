package ralrinor.vfe;

/**
 * Marks a filter of an evaluator's target.
 */
public interface FilterManagement {
}
