/*
 * A grid that starts a drag when a finger rests on an item for 200 ms without leaving it.
 * dispatchTouchEvent records the touch and schedules startDragRunnable, which hides the item and
 * floats a translucent snapshot of it in a separate window. onTouchEvent then moves that snapshot
 * with the finger. On release or cancel it refreshes the adapter, shows the item again and removes
 * the snapshot. The adapter must be a DragAdapter, and the drag flag is static, so all instances
 * share it.
 */
package com.torvetra.privacy.widget.Folder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.torvetra.privacy.adapter.DragAdapter;
import com.torvetra.privacy.controller.DeleteTargetController;

public class FolderGridView extends GridView {
    private String tag = FolderGridView.class.getSimpleName();
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private ImageView dragImageView;
    private DragAdapter dragAdapter;
    private DeleteTargetController deleteTargetController;
    private Context context;
    private View dragItemView = null;
    private Handler handler = new Handler();
    private boolean dragEnabled = true;
    /**
     * Static, so every FolderGridView instance shares one drag flag, and code outside the class
     * can read it.
     */
    public static boolean dragging = false;
    private int dragPosition;
    private int downX;
    private int downY;
    /**
     * Touch point relative to the dragged item's top-left corner, so the snapshot stays under the
     * finger at the same spot.
     */
    private int dragOffsetX;
    private int dragOffsetY;
    /**
     * Difference between the raw screen and grid-local touch coordinates, that is, the grid's
     * screen position, used to turn grid coordinates into window coordinates.
     */
    private int windowOffsetX;
    private int windowOffsetY;
    private int touchY;

    public FolderGridView(Context context) {
        this(context, null);
        this.context = context;
    }

    public FolderGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FolderGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    // Long press: hide the item and float a snapshot of it in its place
    private Runnable startDragRunnable = new Runnable() {

        @Override
        public void run() {
            // Runs after the 200 ms delay posted on ACTION_DOWN; for example, downY 120 on an item
            // whose top is 100 gives dragOffsetY 20.
            dragging = true;
            dragItemView.setVisibility(View.INVISIBLE);
            dragOffsetY = downY - dragItemView.getTop();
            dragOffsetX = downX - dragItemView.getLeft();
            dragItemView.setDrawingCacheEnabled(true);
            // Copies the drawing cache before destroying it, so the snapshot survives the cache
            // being released.
            Bitmap bitmap = Bitmap.createBitmap(dragItemView.getDrawingCache());
            dragItemView.destroyDrawingCache();
            showDragImage(bitmap, downX, downY);
            handler.removeCallbacks(startDragRunnable);
        }
    };

    private void restoreDragItem() {
        // Positions are adapter indices, but children are only the visible rows, so the first
        // visible position is subtracted. The child is null if it has scrolled out of view, and
        // the snapshot is removed either way.
        final View vFrom = getChildAt(dragPosition - getFirstVisiblePosition());
        if (vFrom != null) {
            vFrom.setVisibility(View.VISIBLE);
        }
        removeDragImage();
    }

    private void moveDragImage(int newX, int newY) {
        // For example, touch y 300, dragOffsetY 20 and windowOffsetY 150 place the snapshot's top
        // at screen y 430.
        layoutParams.x = newX - dragOffsetX + windowOffsetX;
        layoutParams.y = newY - dragOffsetY + windowOffsetY;
        windowManager.updateViewLayout(dragImageView, layoutParams);

    }

    @SuppressLint("RtlHardcoded")
    private void showDragImage(Bitmap bitmap, int x, int y) {
        // FLAG_NOT_TOUCHABLE lets touches pass through the floating window to the grid, which
        // keeps receiving the move and up events.
        layoutParams = new WindowManager.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_FULLSCREEN,
                PixelFormat.TRANSLUCENT);

        int[] location = new int[2];
        dragItemView.getLocationOnScreen(location);
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        // The snapshot starts exactly over the item's on-screen position.
        layoutParams.x = location[0];
        layoutParams.y = location[1];
        layoutParams.alpha = 0.55f;

        dragImageView = new ImageView(getContext());
        dragImageView.setImageBitmap(bitmap);
        windowManager.addView(dragImageView, layoutParams);

    }

    private boolean isInsideView(View view, int x, int y) {
        boolean isInside = false;
        if (view != null) {
            int dragX = view.getLeft();
            int dragY = view.getTop();

            // Uses the view's bounds in grid coordinates with inclusive edges; a null view counts
            // as outside.
            if (x >= dragX && x <= dragX + view.getWidth() && y >= dragY
                    && y <= view.getHeight() + dragY) {
                isInside = true;
            }
        }
        return isInside;
    }

    private void removeDragImage() {
        if (dragImageView != null) {
            windowManager.removeView(dragImageView);
            dragImageView = null;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                dragEnabled = true;
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                windowOffsetY = (int) (ev.getRawY() - downY);
                windowOffsetX = (int) (ev.getRawX() - downX);
                // When no item is under the finger, no drag is scheduled.
                dragPosition = pointToPosition(downX, downY);
                if (dragPosition == INVALID_POSITION) {
                    return super.dispatchTouchEvent(ev);
                }
                dragItemView = getChildAt(dragPosition - getFirstVisiblePosition());
                handler.postDelayed(startDragRunnable, 200);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int moveX = (int) ev.getX();
                int moveY = (int) ev.getY();
                // Leaving the pressed item before the delay ends cancels the pending drag.
                if (!isInsideView(dragItemView, moveX, moveY)) {
                    handler.removeCallbacks(startDragRunnable);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                handler.removeCallbacks(startDragRunnable);

                break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public DragAdapter getDragAdapter() {
        return dragAdapter;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The grid's own handling runs first; while a snapshot is shown, the event is reported as
        // consumed.
        boolean ret = super.onTouchEvent(ev);
        int action = ev.getAction();

        if (dragging && dragImageView != null) {
            int x = (int) ev.getX();
            touchY = (int) ev.getY();

            switch (action) {
                case MotionEvent.ACTION_MOVE:
                    moveDragImage(x, touchY);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // The adapter is refreshed before the hidden item is made visible again and
                    // the snapshot is removed.
                    dragAdapter.notifyDataSetChanged();
                    restoreDragItem();
                    break;
            }
            ret = true;
        }
        // Drag state is reset on every ACTION_UP or ACTION_CANCEL, even when no drag started.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            dragging = false;
            dragItemView = null;
        }

        return ret;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // Any other adapter, including null, throws after super.setAdapter has already applied it.
        if (adapter instanceof DragAdapter) {
            dragAdapter = (DragAdapter) adapter;
        } else {
            throw new IllegalStateException(
                    "the adapter must be implements DragGridAdapter");
        }

    }

    public void setDeleteTargetController(DeleteTargetController deleteTargetController) {
        this.deleteTargetController = deleteTargetController;
    }

}
