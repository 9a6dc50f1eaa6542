package ralrinor.vfe;

/**
 * Marks a model: a class with a public method Context selector(Context).
 */
public interface Modeling {
}
