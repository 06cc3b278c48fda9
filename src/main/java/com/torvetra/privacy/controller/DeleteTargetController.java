/*
 * Holds an app awaiting an install event and relays events to a ShortcutListener.
 * consumeInstallEvent marks a matching pending app with install state 2 and posts a runnable. On
 * the handler's thread, that runnable sets dispatched, reports the app's position as installed and
 * clears the pending app. CellShiftAnimator later calls notifyRemoved only while dispatched is
 * true, which reports the removal and resets the flag.
 */
package com.torvetra.privacy.controller;

import android.os.Handler;
import android.view.View;

import com.torvetra.launcher.R;
import com.torvetra.privacy.bean.AppEvent;
import com.torvetra.privacy.bean.AppInfo;
import com.torvetra.privacy.launcher.LauncherActivity;
import com.torvetra.privacy.widget.TargetView;

public class DeleteTargetController {

	private LauncherActivity launcher;

	private TargetView shortcutTarget;

	private TargetView uninstallTarget;

	private View rootView;

	private View secondaryView;

	private ShortcutListener listener;

	private boolean dispatched;

	private AppInfo pendingApp;

	/**
	 * Created without a Looper argument, so it binds to the looper of the thread that constructs
	 * the controller.
	 */
	private Handler handler = new Handler();

	private Runnable completeInstallRunnable = new Runnable() {

		@Override
		public void run() {

			// Checked again at run time because clearPendingApp or setPendingApp may change
			// pendingApp between the post and the run.
			if (pendingApp != null && pendingApp.getInstallState() == 2
					&& listener != null) {

				dispatched = true;

				listener.onItemInstalled(pendingApp.getPosition());

				pendingApp = null;
			}

		}
	};

	public DeleteTargetController(LauncherActivity launcher) {
		this.launcher = launcher;
	}

	public void notifyRemoved(int index) {
		if (listener != null) {
			listener.onItemRemoved(index);
		}

		dispatched = false;
	}

	public void bindTargets(View rootView, View delete) {
		this.rootView = rootView;
		this.secondaryView = delete;

		shortcutTarget = (TargetView) rootView
				.findViewById(R.id.targetShortcut);

		uninstallTarget = (TargetView) rootView
				.findViewById(R.id.targetUninstall);

	}

	public void setPendingApp(AppInfo pendingApp) {
		this.pendingApp = pendingApp;
	}

	public void setListener(ShortcutListener listener) {
		this.listener = listener;
	}

	public boolean isDispatched() {
		return dispatched;
	}

	public boolean consumeInstallEvent(AppEvent appEvent) {

		boolean flag;

		if (pendingApp != null
				&& appEvent.getPckName().equals(pendingApp.getPckName())) {

			flag = false;
			pendingApp.setInstallState(2);
			handler.post(completeInstallRunnable);

		} else {
			flag = true;
		}
		return flag;
	}

	public void clearPendingApp() {
		this.pendingApp = null;
	}
}
