/*
 * A full-width dialog pinned to the bottom of the window. show() slides the rl_dialog_bottom
 * container in. cancel() posts an AppEvent and starts an exit animation, and the end of that
 * animation calls dismiss(). The closing flag is cleared by show() and set by the first cancel(),
 * so further cancels post nothing until the dialog is shown again. animateOut() plays the same
 * exit animation but posts no event and leaves closing unchanged.
 */
package app.core;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.torvetra.launcher.R;
import com.torvetra.privacy.bean.AppEvent;
import com.torvetra.privacy.widget.event.GodinBus;

public class BottomEventDialog extends Dialog {

    private RelativeLayout container;
    // Set by the first cancel until the next show, so a second back press while the exit
    // animation runs posts nothing and restarts nothing.
    private boolean closing;

    public BottomEventDialog(Context context) {
        super(context, R.style.Bottom_Dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bottom);
        container = (RelativeLayout) findViewById(R.id.rl_dialog_bottom);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
        // Full screen width, with height following the content of dialog_bottom.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        container = (RelativeLayout) findViewById(R.id.rl_dialog_bottom);
    }


    public Animation createEnterAnimation() {
        return AnimationUtils.loadAnimation(getContext(), R.anim.bottom_dialog_enter);
    }


    /**
     * Each call builds a new Animation with its own listener. The dialog stays on screen until the
     * animation ends and dismiss() runs.
     */
    public Animation createExitAnimation() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_dialog_exit);
        animation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                dismiss();
            }

            public void onAnimationRepeat(Animation animation) {
            }
        });
        return animation;
    }


    @Override
    public void show() {
        // super.show() must come first, because onCreate (which assigns container) runs during the
        // first show; before that, container is still null.
        super.show();
        // Re-arms cancel for a dialog object that is shown again after being dismissed.
        closing = false;
        container.startAnimation(createEnterAnimation());
    }

    public void animateOut() {
        container.startAnimation(createExitAnimation());
    }


    @Override
    public void cancel() {
        if (closing) {
            return;
        }
        // Set before posting and animating, so a cancel arriving during the exit animation returns
        // at the guard above.
        closing = true;
        // notify listeners that the bottom dialog is being closed
        AppEvent event = new AppEvent();
        event.setAction(20);
        GodinBus.getDefault().post(event);
        // super.cancel() is never called, so the dialog closes only through dismiss() at animation
        // end and a cancel listener set on it would not fire.
        container.startAnimation(createExitAnimation());
    }

}
