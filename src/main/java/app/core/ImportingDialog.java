/*
 * An AlertDialog with only a message set in its constructor and no buttons, so it closes by the
 * back key or when the caller dismisses it.
 */
package app.core;

import android.app.AlertDialog;
import android.content.Context;

import com.torvetra.launcher.R;

/**
 * Shown while a game is brought into the private space.
 */
public class ImportingDialog extends AlertDialog {

    public ImportingDialog(Context context) {
        super(context);
        setMessage(context.getString(R.string.importing));
    }
}
