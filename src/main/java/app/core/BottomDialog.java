/*
 * Built from a layout and a list of clickable view ids. onCreate inflates the layout, docks the
 * window full width at the bottom and points each id at onClick. show starts the enter animation.
 * cancel only starts the exit animation, and the real dismiss runs when that animation ends.
 * onClick dismisses at once and then reports the view to the listener.
 */
package app.core;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.torvetra.launcher.R;

/**
 * Dialog pinned to the bottom of the screen that slides its container in on show and out on
 * cancel. The layout passed in must hold a LinearLayout with id rl_dialog_bottom.
 */
public class BottomDialog extends Dialog implements View.OnClickListener {

    private Context context;
    /**
     * Set only in onCreate, so show, cancel and both animations rely on onCreate having run;
     * before that it is null.
     */
    private LinearLayout container;
    private int layoutId;
    private int[] clickIds;
    private BottomDialogClickListener listener;

    public BottomDialog(Context context, int layoutId, int[] clickIds) {
        super(context, R.style.Bottom_Dialog);
        this.context = context;
        this.layoutId = layoutId;
        this.clickIds = clickIds;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
        // Full width, with the height taken from the content, so the dialog spans the bottom of
        // the screen like a sheet.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        container = (LinearLayout) findViewById(R.id.rl_dialog_bottom);
        setCanceledOnTouchOutside(true); // 外部点击取消
        // Every id in clickIds must exist in the layout, or findViewById returns null and this
        // throws.
        for (int id : clickIds) {
            findViewById(id).setOnClickListener(this);
        }
    }

    /**
     * A new Animation is loaded on each call, so the enter and exit animations never share
     * listener state.
     */
    public Animation createEnterAnimation() {
        return AnimationUtils.loadAnimation(getContext(), R.anim.bottom_dialog_enter);
    }

    public Animation createExitAnimation() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_dialog_exit);
        // This listener is what turns cancel into a real dismiss; without it the dialog would stay
        // up after sliding out.
        animation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                // Calls this class's dismiss, which also restores cancelability.
                dismiss();
            }

            public void onAnimationRepeat(Animation animation) {
            }
        });
        return animation;
    }

    @Override
    public void show() {
        super.show();
        // super.show() runs first so onCreate has set container before the animation starts.
        container.startAnimation(createEnterAnimation());
    }

    @Override
    public void cancel() {
        // Cancelling (back key, outside touch) only starts the exit animation; the real dismiss
        // runs when it ends.
        container.startAnimation(createExitAnimation());
        // Blocks further cancels while the exit animation is running.
        setCancelable(false);
    }

    @Override
    public void dismiss() {
        // Also reached directly from onClick, which skips the exit animation.
        super.dismiss();
        // Restores cancelability so the dialog can be cancelled again the next time it is shown.
        setCancelable(true);
    }

    /**
     * Only one listener is kept; setting another replaces the earlier one.
     */
    public void setOnItemClickListener(BottomDialogClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // A listener must be set before the first click. The dialog is dismissed before the
        // callback runs.
        dismiss();
        listener.onItemClick(this, v);
    }

    /**
     * The callback gets the dialog and the clicked view; comparing view.getId() with the ids
     * passed in tells the items apart.
     */
    public interface BottomDialogClickListener {
        void onItemClick(BottomDialog dialog, View view);
    }
}
