/*
 * The constructor sets a message and two buttons, and each button reports FROM to the callback.
 * AlertDialog closes itself after either button is tapped. Nothing here stores the answer, so
 * showing it only once is left to the caller.
 */
package app.core;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.torvetra.launcher.R;

/**
 * Asks once before King Glory is brought into the private space for its high frame rate.
 */
public class OpenKingDialog extends AlertDialog {
    /**
     * Passed to both callbacks so that a shared handler can tell which dialog answered.
     */
    private static final String FROM = "open_king";

    public interface OpenKingCallback {
        void onConfirm(String from);

        void onCancel(String from);
    }

    private OpenKingCallback listener;

    public OpenKingDialog(Context context) {
        super(context);
        setMessage(context.getString(R.string.open_king_tip));
        setButton(BUTTON_POSITIVE, context.getString(R.string.confirm), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A tap before setListener still closes the dialog but calls nothing.
                if (listener != null) {
                    listener.onConfirm(FROM);
                }
            }
        });
        // Back-key or outside-touch cancels do not reach onCancel; only this button does.
        setButton(BUTTON_NEGATIVE, context.getString(R.string.cancle), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onCancel(FROM);
                }
            }
        });
    }

    public void setListener(OpenKingCallback listener) {
        this.listener = listener;
    }
}
