package app.core;

/**
 * Where a desktop item comes from, as stored in its sourse field.
 */
public final class AppSource {
    public static final String AD = "ad";
    public static final String PRETEND = "pretend";
}
