/*
 * Shows a single-button dialog whose button calls the registered ActiveListener and then closes
 * the dialog.
 */
package app.core;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torvetra.launcher.R;

public class ReloginDialog extends Dialog implements View.OnClickListener {
    private TextView activeBtn;
    private Context context;
    private ActiveListener listener;

    /**
     * Uses the my_dialog style; the layout is loaded later, in onCreate.
     */
    public ReloginDialog(Context context) {
        super(context, R.style.my_dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_relogin);
        activeBtn = (TextView) findViewById(R.id.activeBtn);
        activeBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activeBtn:
                // The listener is called before the dialog is dismissed.
                if (listener != null) {
                    listener.onActive();
                    dismiss();
                }
                break;
        }
        // Runs after every click, so the dialog closes even when no listener is set.
        cancel();
    }

    public void setListener(ActiveListener listener) {
        this.listener = listener;
        dismiss();
    }

    /**
     * Callback that the caller registers with setListener to react to the button.
     */
    public interface ActiveListener {
        void onActive();
    }
}
