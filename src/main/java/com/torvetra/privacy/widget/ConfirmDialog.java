/*
 * A modal two-button confirmation dialog: the constructor captures the title, message and button
 * labels, and onCreate inflates the layout and copies them into the views. Each button click
 * dismisses the dialog and then notifies the ConfirmListener.
 */
package com.torvetra.privacy.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.torvetra.launcher.R;

public class ConfirmDialog extends Dialog implements View.OnClickListener {

    private ConfirmListener listener;

    private TextView titleView,messageView;
    private Button okButton,cancelButton;

    private String title;
    private String message;
    private String okText;
    private String cancelText;


    /**
     * The strings are only held here; they reach the views in onCreate, so they take effect only
     * when the dialog is first shown.
     */
    public ConfirmDialog(Context context, String title, String message, String okText, String cancelText,  ConfirmListener listener) {
        super(context, R.style.PerfectDialog);
        this.title = title;
        this.message = message;
        this.okText = okText ;
        this.cancelText = cancelText;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the listener runs. The listener is called without a null
        // check, so it must be non-null before either button is clicked.
        switch (v.getId()) {
            case R.id.show_dialog_cancel:
                dismiss();
                listener.onCancel();
                break;
            case R.id.show_dialog_ok:
                dismiss();
                listener.onConfirm();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because Android rejects window feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.showdialog_layout);
        findViewById(R.id.show_dialog_ok).setOnClickListener(this);
        findViewById(R.id.show_dialog_cancel).setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.show_dialog_title);
        titleView.setText(title);

        messageView = (TextView) findViewById(R.id.show_dialog_message);
        messageView.setText(message);

        // The same button views that got click listeners above are fetched again, this time to set
        // their labels.
        okButton = (Button) findViewById(R.id.show_dialog_ok);
        cancelButton = (Button) findViewById(R.id.show_dialog_cancel);
        okButton.setText(okText);
        cancelButton.setText(cancelText);

        getWindow().setAttributes(getWindow().getAttributes());
    }

    /**
     * Exactly one of the two methods is called per button click; closing the dialog any other way
     * calls neither.
     */
    public interface ConfirmListener {

        void onConfirm();

        void onCancel();
    }

}
