/*
 * Shows an activation dialog with one button; pressing it notifies the registered
 * ActivationListener and closes the dialog.
 */
package app.launcher;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torvetra.launcher.R;

public class LoginDialog extends Dialog implements View.OnClickListener {

    /**
     * Null until setListener runs; while it is null the button only cancels the dialog.
     */
    private ActivationListener listener;//激活侦听器
    private Context context;
    private TextView activeButton;

    public LoginDialog(Context context) {
        super(context, R.style.my_dialog);
        this.context = context;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bianshen_login);
        activeButton = (TextView) findViewById(R.id.activeBtn);
        activeButton.setOnClickListener(this);
    }

    /**
     * Only activeBtn notifies the listener. cancel runs after the switch on every click, so the
     * dialog closes even when no listener is set.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activeBtn:
                if (listener != null) {
                    listener.onActivated();
                    dismiss();
                }
                break;
        }
        cancel();//关闭弹框
    }

    public void setListener(ActivationListener listener) {
        this.listener = listener;
        this.dismiss();
    }

    //激活按钮的点击回调
    public interface ActivationListener {
        public void onActivated();
    }

}
