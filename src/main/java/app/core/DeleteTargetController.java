/*
 * Tracks one app chosen for deletion and turns the package event for that app into a two-step
 * callback sequence. handleAppEvent marks the target and posts installChecker, which sets
 * deleting, calls onInstallReady with the target's position and clears the target. DeleteAnimator
 * later calls onDeleteAnimationEnd, which reports onUninstall and clears deleting.
 */
package app.core;

import android.os.Handler;

import com.torvetra.privacy.bean.AppEvent;

public class DeleteTargetController {
    /**
     * The handler is bound to the Looper of the thread that constructs the controller, so
     * installChecker runs on that thread.
     */
    private Handler handler = new Handler();
    private AppActionCallback callback;

    private AppInfo targetApp;
    private boolean deleting;

    public void setCallback(AppActionCallback callback) {
        this.callback = callback;
    }

    public void onDeleteAnimationEnd(int targetIndex) {
        if (callback != null) {
            callback.onUninstall(targetIndex);
        }
        deleting = false;
    }

    public void setTargetApp(AppInfo app) {
        targetApp = app;
    }

    public boolean isDeleting() {
        return deleting;
    }

    /**
     * Returns false when the event names the current target, which tells the caller not to remove
     * that app yet.
     */
    public boolean handleAppEvent(AppEvent event) {
        boolean deleteApp = true;
        if (targetApp != null && event.getPckName().equals(targetApp.getPckName())) {
            targetApp.setInstallState(2);
            handler.post(installChecker);
            deleteApp = false;
        }
        return deleteApp;
    }

    public void clearTarget() {
        targetApp = null;
    }

    private Runnable installChecker = new Runnable() {
        @Override
        public void run() {
            if (targetApp != null && targetApp.getInstallState() == 2 && callback != null) {
                deleting = true;
                callback.onInstallReady(targetApp.getPosition());
                targetApp = null;
            }
        }
    };
}
