/*
 * Shows a short text like a toast and closes itself two seconds after it is created.
 */
package app.launcher;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.torvetra.launcher.R;

public class TipDialog extends Dialog {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_tip);

        tipView = (TextView) findViewById(R.id.tv_tip);
        tipView.setText(tip);

        // Sends message 1 after 2000 ms. onCreate runs only once per dialog, so the timer starts
        // at the first show and not on later shows.
        dismissHandler.sendEmptyMessageDelayed(1, 2000);
    }

    /**
     * Created during construction, so it posts to the looper of the thread that builds the dialog.
     */
    Handler dismissHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                TipDialog.this.dismiss();
            }
        }
    };

    private String tip;
    private TextView tipView;

    public TipDialog(Context context, String tip) {
        super(context, R.style.TipDialog);
        this.tip = tip;
    }
}
