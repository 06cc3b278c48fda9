/*
 * Tracks the app item being dragged and turns a matching package event into a drop on a target.
 * When onAppEvent sees the current item's package and user id, it marks the item uninstalled and
 * posts a check to the handler. That check sets handled, reports the item's position through
 * onItemTargeted, and forgets the item. onDropTargetSelected later reports the release and clears
 * handled.
 */
package app.launcher;

import app.core.AppInfo;
import android.os.Handler;
import android.view.View;

import com.torvetra.launcher.R;
import com.torvetra.privacy.bean.AppEvent;
import com.torvetra.privacy.launcher.LauncherActivity;
import com.torvetra.privacy.widget.TargetView;

public class DeleteTargetController {
	private View overlayView;
	private TargetView shortcutTarget;
	private TargetView uninstallTarget;
	private ItemActionListener listener;
	private LauncherActivity activity;
	private boolean handled;
	/**
	 * Created without a looper argument, so posted runnables run on the thread that built the
	 * controller.
	 */
	private Handler handler = new Handler();
	private AppInfo currentItem;
	private View rootView;
	private Runnable installCheckRunnable = new Runnable() {
		public void run() {
			if ((currentItem != null)
					&& (currentItem.getInstallState() == AppInfo.UNINSTALL_STATE)) {
				if (listener != null) {
					handled = true;
					listener.onItemTargeted(currentItem.getPosition());
					currentItem = null;
				}
			}
		}
	};

	public DeleteTargetController(LauncherActivity activity) {
		this.activity = activity;
	}

	public void bindTargets(View root, View overlay) {
		this.rootView = root;
		this.overlayView = overlay;
		this.shortcutTarget = (TargetView) root
				.findViewById(R.id.targetShortcut);
		this.uninstallTarget = (TargetView) root
				.findViewById(R.id.targetUninstall);
	}

	public void setListener(ItemActionListener listener) {
		this.listener = listener;
	}

	public void onDropTargetSelected(int i) {
		if (listener != null) {
			listener.onItemReleased(i);
		}
		this.handled = false;
	}

	public void setCurrentItem(AppInfo item) {
		this.currentItem = item;
	}

	public boolean isHandled() {
		return handled;
	}

	/**
	 * Returns true to let the event travel on when it does not match the current item; false means
	 * it was consumed here.
	 */
	public boolean onAppEvent(AppEvent evt) {
		boolean shouldPropagate = true;
		if (currentItem == null
				|| !evt.getPckName().equals(currentItem.getPckName())
				|| evt.getUserId() != currentItem.getUserId()) {
			return shouldPropagate;
		}

		currentItem.setInstallState(AppInfo.UNINSTALL_STATE);
		handler.post(installCheckRunnable);
		return false;
	}

	public void clearCurrentItem() {
		this.currentItem = null;
	}
}
