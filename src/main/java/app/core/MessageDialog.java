/*
 * A dialog with a title, a message and two buttons, whose texts are taken from the constructor.
 * onCreate, which runs on first show, binds them to the views of showdialog_layout. Tapping either
 * button dismisses the dialog and then calls onOk or onCancel on the listener. Closing it any
 * other way, such as by a back press, reaches neither callback.
 */
package app.core;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.torvetra.launcher.R;

public class MessageDialog extends Dialog implements View.OnClickListener {

    private String title;
    private String message;
    private String okText;
    private String cancelText;
    private TextView titleView;
    private TextView messageView;
    private Button okButton;
    private Button cancelButton;
    private MessageActionListener listener;

    public interface MessageActionListener {
        public void onOk();

        public void onCancel();
    }

    /**
     * The listener is called without a null check in onClick, so it must be non-null.
     */
    public MessageDialog(Context context, String title, String message, String okText, String cancelText, MessageActionListener listener) {
        super(context, R.style.PerfectDialog);
        this.title = title;
        this.message = message;
        this.okText = okText;
        this.cancelText = cancelText;
        this.listener = listener;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, which is why this comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.showdialog_layout);
        findViewById(R.id.show_dialog_ok).setOnClickListener(this);
        findViewById(R.id.show_dialog_cancel).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.show_dialog_title);
        titleView.setText(title);
        messageView = (TextView) findViewById(R.id.show_dialog_message);
        messageView.setText(message);
        okButton = (Button) findViewById(R.id.show_dialog_ok);
        cancelButton = (Button) findViewById(R.id.show_dialog_cancel);
        okButton.setText(okText);
        cancelButton.setText(cancelText);
        // Writes the window's current attributes back to it unchanged.
        getWindow().setAttributes(getWindow().getAttributes());
    }

    public void onClick(View v) {
        // Any other clicked id falls to default and does nothing.
        switch (v.getId()) {
            case R.id.show_dialog_cancel:
                dismiss();
                listener.onCancel();
                break;
            case R.id.show_dialog_ok:
                dismiss();
                listener.onOk();
                break;
            default:
                break;
        }
    }

}
