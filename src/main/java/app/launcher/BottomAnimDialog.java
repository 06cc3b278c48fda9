/*
 * Shows a dialog pinned to the bottom at full width, sliding its rl_dialog_bottom container in on
 * show and out before closing. The exit animation's end listener is what actually dismisses the
 * window, so cancel and playExitAnimation both close the dialog only after the slide finishes.
 * cancel also posts an AppEvent with action 20 on the default EventBus, while playExitAnimation
 * closes without any event.
 */
package app.launcher;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.torvetra.launcher.R;
import com.torvetra.privacy.bean.AppEvent;

import de.greenrobot.event.EventBus;

public class BottomAnimDialog extends Dialog {

	private RelativeLayout container;

	public BottomAnimDialog(Context context) {
		super(context, R.style.Bottom_Dialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_bottom);
		container = (RelativeLayout) findViewById(R.id.rl_dialog_bottom);

		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		container = (RelativeLayout) findViewById(R.id.rl_dialog_bottom);
	}

	public Animation getEnterAnimation() {
		Animation enter = AnimationUtils.loadAnimation(getContext(),
				R.anim.bottom_dialog_enter);
		return enter;
	}

	/**
	 * Builds a new animation on each call, each with its own listener that calls dismiss when it
	 * ends.
	 */
	public Animation getExitAnimation() {
		Animation exit = AnimationUtils.loadAnimation(getContext(),
				R.anim.bottom_dialog_exit);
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
		// super.show runs onCreate on the first show, so container is already set when the
		// animation starts.
		super.show();
		container.startAnimation(getEnterAnimation());
	}
	
	public void playExitAnimation() {
		container.startAnimation(getExitAnimation());
	}

	@Override
	public void cancel() {
		// Send Event
		AppEvent event = new AppEvent();
		event.setAction(20);
		EventBus.getDefault().post(event);

		
		container.startAnimation(getExitAnimation());
	}

}
