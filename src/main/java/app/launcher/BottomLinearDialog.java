/*
 * Shows a full-width dialog pinned to the bottom, using a layout and clickable view ids supplied
 * by the caller. onCreate registers this dialog as the click listener for each id. show slides the
 * rl_dialog_bottom LinearLayout in, and cancel slides it out, with dismiss running when the
 * animation ends. Clicking any bound view dismisses at once and passes the dialog and that view to
 * the OnItemClickListener.
 */
package app.launcher;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.torvetra.launcher.R;

public class BottomLinearDialog extends Dialog implements View.OnClickListener {

    private LinearLayout container;

    private Context context;

    private int layoutRes;
    private int[] clickIds;

    /**
     * layoutRes must contain a LinearLayout with id rl_dialog_bottom and a view for each entry in
     * clickIds, otherwise onCreate or show fails with a cast or null error.
     */
    public BottomLinearDialog(Context context, int layoutRes, int[] clickIds) {
        super(context, R.style.Bottom_Dialog);
        this.context = context;
        this.layoutRes = layoutRes;
        this.clickIds = clickIds;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(layoutRes);

        Window window=getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        container = (LinearLayout) findViewById(R.id.rl_dialog_bottom);
        setCanceledOnTouchOutside(true);

        for (int clickId : clickIds) {
            findViewById(clickId).setOnClickListener(this);
        }
   }
    

    public Animation getEnterAnimation() {
        return AnimationUtils.loadAnimation(getContext(), R.anim.bottom_dialog_enter);
    }

    public Animation getExitAnimation() {
        Animation exit = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_dialog_exit);
        exit.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        return exit;
    }

    @Override
    public void show() {
        super.show();
        container.startAnimation(getEnterAnimation());
    }

    @Override
    public void cancel() {
        container.startAnimation(getExitAnimation());
        // Stops back presses and outside taps from cancelling again while the exit animation runs.
        // dismiss turns cancelling back on.
        setCancelable(false);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        setCancelable(true);
    }

    
    private OnItemClickListener listener;
    
    public interface OnItemClickListener {
        void onItemClick(BottomLinearDialog dialog, View view);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
    
    @Override
    public void onClick(View v) {
        // The listener is called without a null check, so setOnItemClickListener must be called
        // before any bound view can be clicked.
        dismiss();
        listener.onItemClick(this, v);
    }
}
