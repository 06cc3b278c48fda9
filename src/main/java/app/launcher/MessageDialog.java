/*
 * Shows a two-button message dialog. The constructor stores the title, message, button labels and
 * listener, and onCreate inflates showdialog_layout and copies those strings into its views.
 * Either button dismisses the dialog and then calls onOk or onCancel on the listener.
 */
package app.launcher;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.torvetra.launcher.R;

/**
 * !!! 使用 {@link MessageDialog} 需要一个风格为 PerfectDialog 的 style
 */
public class MessageDialog extends Dialog implements View.OnClickListener {


    public interface OnDialogButtonListener {
        /**
         * 确定按钮被点击时的监听器
         */
        void onOk();

        /**
         * 取消按钮被点击时的监听器
         */
        void onCancel();
    }


    private String title;

    private String message;

    private String okText;

    private String cancelText;

    private OnDialogButtonListener listener;

    private TextView titleView;

    private TextView messageView;

    private Button okButton;

    private Button cancelButton;

    /**
     * The strings are applied only when onCreate runs on the first show, so they must be final by
     * then. Each one is passed straight to setText.
     */
    public MessageDialog(Context context, String title, String message,
                         String okText, String cancelText, OnDialogButtonListener listener) {

        super(context, R.style.PerfectDialog);

        this.title = title;

        this.message = message;

        this.okText = okText;

        this.cancelText = cancelText;

        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Window features have to be requested before setContentView, which is why this call comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.showdialog_layout);

        // 确定按钮和取消按钮绑定事件

        findViewById(R.id.show_dialog_ok).setOnClickListener(this);

        findViewById(R.id.show_dialog_cancel).setOnClickListener(this);

        // 拿取该对话框所有视图控件

        titleView = (TextView) findViewById(R.id.show_dialog_title);

        titleView.setText(title);

        messageView = (TextView) findViewById(R.id.show_dialog_message);

        messageView.setText(message);

        okButton = (Button) findViewById(R.id.show_dialog_ok);

        cancelButton = (Button) findViewById(R.id.show_dialog_cancel);

        okButton.setText(okText);

        cancelButton.setText(cancelText);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        // The listener is not null-checked, so a null listener from the constructor throws on the
        // first button press. Dismissing first means the dialog is already closing when the
        // callback runs.
        switch (v.getId()) {
            case R.id.show_dialog_ok:
                dismiss();
                listener.onOk();
                break;

            case R.id.show_dialog_cancel:
                dismiss();
                listener.onCancel();
                break;
        }
    }

}
