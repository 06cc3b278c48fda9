/*
 * Home-page grid that turns taps and drags into actions. Outside edit mode, a tap picks a launch
 * path: a built-in screen by class name, a virtual app through VirtualClient when the tile's
 * userId is not 0, or otherwise the host launch intent; interactive ads open a web link instead. A
 * long press sets the shared editing flag and starts a drag that moves tiles under the finger and
 * ends in pauseEditing. The adapter, WorkSpace and LauncherActivity are set from outside, and taps
 * need setLauncherActivity to have been called first.
 */
package com.torvetra.privacy.widget;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.torvetra.privacy.bean.AppEvent;
import com.torvetra.privacy.launcher.LauncherActivity;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import app.apps.VirtualClient;
import app.core.AdManager;
import app.core.AppGridAdapter;
import app.core.AppInfo;
import app.core.DeleteAnimator;
import app.core.DeleteTargetController;
import app.core.InteractivePackages;
import app.core.PrivacyLauncherDb;
import app.launcher.Logger;
import app.launcher.PackageUtils;

/**
 * The grid of one home page. A tap opens the tile; a long press enters edit mode, where dragging
 * moves the tile, dropping it above the grid uninstalls its app, and a tap disguises it.
 */
public class CellLayout extends GridView implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {
    /** Edit mode of every page. */
    public static boolean editing = false;
    /** False while an added app is placed, so the page redraws without the move animation. */
    public static boolean shouldAnimate = true;

    /**
     * Packages shown as tiles but opened as screens of this app; each value is the activity class
     * name passed to setClassName.
     */
    private static final Map<String, String> BUILT_IN_SCREENS = new HashMap<>();

    static {
        BUILT_IN_SCREENS.put("com.torvetra.treasure.box", "com.torvetra.privacy.widget.TreasureBoxActivity");
        BUILT_IN_SCREENS.put("com.torvetra.gameparadise", "com.torvetra.privacy.folder.view.FolderActivity");
        BUILT_IN_SCREENS.put("com.torvetra.party", "com.torvetra.privacy.widget.PartyActivity");
        BUILT_IN_SCREENS.put("com.torvetra.socialchannel", "com.torvetra.privacy.widget.SocialChannelActivity");
        BUILT_IN_SCREENS.put("com.torvetra.mini.program", "com.torvetra.privacy.launcher.MiniProgramActivity");
    }

    private AppGridAdapter adapter;
    private DeleteTargetController deleteController;
    private WorkSpace workSpace;
    private LauncherActivity launcherActivity;
    /**
     * -1 means no tile is being dragged on this page; onTouchEvent uses it to decide whether to
     * handle events itself.
     */
    private int dragPosition = -1;

    public CellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemClickListener(this);
        setOnItemLongClickListener(this);
    }

    /**
     * Keeps the typed adapter for the drag and selection calls while still handing it to GridView
     * for display.
     */
    public void setAdapter(AppGridAdapter adapter) {
        this.adapter = adapter;
        super.setAdapter(adapter);
    }

    public AppGridAdapter getDragAdapter() {
        return adapter;
    }

    public void setDeleteTargetController(DeleteTargetController controller) {
        deleteController = controller;
    }

    public DeleteTargetController getDeleteTargetController() {
        return deleteController;
    }

    public void setWorkSpace(WorkSpace workSpace) {
        this.workSpace = workSpace;
    }

    public void setLauncherActivity(LauncherActivity activity) {
        launcherActivity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AppInfo app = (AppInfo) adapter.getItem(position);
        if (editing && app.getInstallState() == AppInfo.INSTALL_STATE) {
            // in edit mode a tap on an installed app opens its disguise (AppEvent 4)
            AppEvent event = new AppEvent();
            event.setAction(4);
            event.setPckName(app.getPckName());
            EventBus.getDefault().post(event);
            return;
        }
        // Order matters: the disguise check above runs first, so in edit mode only installed apps
        // react. Other tiles, and empty slots at any time, ignore the tap.
        if (editing || "empty".equals(app.getItemType())) {
            return;
        }
        int adId = InteractivePackages.parseInteractiveId(app.getPckName());
        if (adId != -1) {
            // an interactive ad opens its link in the ad web view; the click is reported
            AdManager.getInstance(getContext()).reportAdEvent(-10, adId, 1);
            PackageUtils.openAdWebView(getContext(), PrivacyLauncherDb.getInstance().getAdThirdLink(adId));
            return;
        }
        Intent intent;
        // Example: a tile with userId 0 whose package is not built in falls through to the host
        // launch intent, opened in a new task.
        if (BUILT_IN_SCREENS.containsKey(app.getPckName())) {
            intent = new Intent().setClassName(getContext(), BUILT_IN_SCREENS.get(app.getPckName()));
        } else if (app.getUserId() != 0) {
            intent = VirtualClient.getInstance(getContext()).getLaunchIntent(app.getPckName(), app.getUserId());
        } else {
            intent = PackageUtils.getLaunchIntent(app.getPckName(),
                    Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        }
        // Either lookup can return null; the tap is then only logged.
        if (intent == null) {
            Logger.warn("CellLayout", "no launch intent for " + app.getPckName());
            return;
        }
        try {
            launcherActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.warn("CellLayout", "cannot open " + app.getPckName());
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        editing = true;
        dragPosition = position;
        adapter.setDragState(1);
        adapter.setSelectedPosition(position);
        // The workspace is told not to intercept, so sideways drags move the tile instead of
        // turning the page. Returning true consumes the press, so no click follows it.
        if (workSpace != null) {
            workSpace.requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Outside a drag, the grid's normal handling runs, and that is what produces the click and
        // long-press callbacks.
        if (!editing || dragPosition < 0) {
            return super.onTouchEvent(ev);
        }
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Tiles move one step per hovered slot: dragging from 2 over 5 calls moveItem(2,
                // 5), which sets dragPosition to 5, so the next move compares against the new
                // slot.
                int target = pointToPosition(x, y);
                if (target != INVALID_POSITION && target != dragPosition) {
                    moveItem(dragPosition, target, false);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Saved because pauseEditing resets dragPosition to -1.
                int dropped = dragPosition;
                pauseEditing();
                // Touch coordinates are relative to this grid, so a negative y means the finger
                // was lifted above its top edge.
                if (y < 0) {
                    uninstall(dropped);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                pauseEditing();
                break;
        }
        return true;
    }

    /**
     * Moves the tile at from to to and saves the new order. deleteMode moves onto any slot, and
     * the animation then ends the delete through the controller.
     */
    public void moveItem(int from, int to, boolean deleteMode) {
        // The adapter reports whether the order changed; if it did not, neither the selection nor
        // the animation is touched.
        if (adapter.moveItem(from, to, deleteMode)) {
            // When the dragged tile moves, its selection follows it; moves of other tiles only
            // refresh the grid.
            if (dragPosition == from) {
                dragPosition = to;
                adapter.setSelectedPosition(to);
            } else {
                adapter.notifyDataSetChanged();
            }
            if (shouldAnimate) {
                new DeleteAnimator(this).animateMove(from, to, !deleteMode);
            }
            // Reset after every move, so turning the animation off affects only one move.
            shouldAnimate = true;
        }
    }

    private void uninstall(int position) {
        AppInfo app = (AppInfo) adapter.getItem(position);
        // Nothing happens unless a controller is set and PackageUtils finds the package installed;
        // the app is handed to the controller before the uninstall starts.
        if (deleteController != null && PackageUtils.isPackageInstalled(getContext(), app.getPckName())) {
            deleteController.setTargetApp(app);
            PackageUtils.uninstallApp(getContext(), app.getPckName());
        }
    }

    /** Ends the drag on this page; edit mode stays for the other pages. */
    public void pauseEditing() {
        dragPosition = -1;
        if (adapter != null) {
            adapter.setDragState(-1);
            adapter.setSelectedPosition(-1);
        }
        if (workSpace != null) {
            workSpace.requestDisallowInterceptTouchEvent(false);
        }
    }

    public void exitEditMode() {
        // Clears the shared flag for all pages but resets the drag state of this page only.
        editing = false;
        pauseEditing();
    }
}
