/*
 * Holds string constants that are compared with an item's source field; AD is the string "2", not
 * an int.
 */
package app.core;

/**
 * Where a desktop item comes from, as stored in its source field; an ad's is the source column of
 * interactive_ads, where 2 is the ad SDK's (the home banner reads it too).
 */
public final class AppSource {
    public static final String AD = "2";
    public static final String PRETEND = "pretend";
}
