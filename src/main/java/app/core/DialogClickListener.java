/*
 * A single callback that gets both the dialog and the clicked view, so one listener can serve
 * several dialogs.
 */
package app.core;

import android.app.Dialog;
import android.view.View;

/**
 * Hears a click on one of a dialog's clickable views.
 */
public interface DialogClickListener {
    void onClick(Dialog dialog, View view);
}
