/*
 * Builds an alert whose message fills the vip_warn string with the remaining days and the valid
 * date.
 */
package app.core;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.torvetra.launcher.R;

/**
 * Warns that the VIP ends in a few days, with the last valid date.
 */
public class VipWarnDialog extends AlertDialog {

    public VipWarnDialog(Context context, int remainDays, String validTime) {
        super(context);
        setMessage(context.getString(R.string.vip_warn, remainDays, validTime));
        // With a null listener, the button only dismisses the dialog.
        setButton(BUTTON_POSITIVE, context.getString(R.string.confirm), (DialogInterface.OnClickListener) null);
    }
}
