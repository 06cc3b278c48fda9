/*
 * Callbacks that report a grid position when an install is ready and when an uninstall runs.
 */
package app.core;

public interface AppActionCallback {
    void onInstallReady(int targetPosition);

    void onUninstall(int targetPosition);
}
