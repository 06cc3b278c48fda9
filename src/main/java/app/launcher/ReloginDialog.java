/*
 * Shows the dialog_relogin layout in the my_dialog style with one button; tapping it calls the
 * registered ReloginListener and closes the dialog.
 */
package app.launcher;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torvetra.launcher.R;

/**
 * 自动到登录，还是停留在登录界面
 */

public class ReloginDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private TextView activeButton;
    private ReloginListener listener;

    public ReloginDialog(Context context) {
        super(context, R.style.my_dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_relogin);

        // findViewById only finds the button after setContentView has inflated the layout, so this
        // lookup must stay below it.
        activeButton = (TextView) findViewById(R.id.activeBtn);
        activeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The listener is called only when one was set; cancel runs on every click, so the dialog
        // closes even without a listener.
        switch (v.getId()) {
            case R.id.activeBtn:
                if (listener != null) {
                    listener.onRelogin();
                    dismiss();
                }

                break;
        }

        cancel();
    }

    public void setListener(ReloginListener listener) {
        this.listener = listener;

        this.dismiss();
    }

    public interface ReloginListener {
        void onRelogin();
    }
}
