package ralrinor.service;

/**
 * Marks a value that may be passed as an argument.
 */
public interface Arg {
}
