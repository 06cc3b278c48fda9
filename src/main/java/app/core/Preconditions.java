/*
 * Throws NullPointerException naming the argument when a required argument is null.
 */
package app.core;

public final class Preconditions {
    public static void checkNotNull(Object object, String argumentName) {
        if (object == null) {
            throw new NullPointerException("Argument '" + argumentName + "' cannot be null.");
        }
    }
}
