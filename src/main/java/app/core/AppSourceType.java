/*
 * Holds three constants and no logic; code that reads a source compares it against these by value.
 */
package app.core;

/**
 * Sources of interactive ads (the source column of interactive_ads): hidden ones get no desktop
 * item, silent and untracked ones are not reported.
 */
public final class AppSourceType {
    public static final String HIDDEN_SOURCE = "hidden";
    public static final String SILENT_SOURCE = "silent";
    public static final String UNTRACKED_SOURCE = "untracked";
}
