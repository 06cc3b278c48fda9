/*
 * Throws a NullPointerException that names the argument whenever a required value is null.
 */
package com.torvetra.privacy.utils;

public final class Preconditions {

    public static void checkNotNull(Object o, String field) {
        if (o == null) {
            throw new NullPointerException("Argument '" + field + "' cannot be null.");
        }
    }
}
