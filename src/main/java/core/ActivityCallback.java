package core;

/**
 * A screen that starts app downloads.
 */
public interface ActivityCallback {
}
