/*
 * Two-method contract for being told when something starts and when it stops.
 */
package app.launcher;

public interface LifecycleCallback {
    void onStart();
    void onStop();
}
