/*
 * Shows one fixed layout in a dialog built with its own style. It keeps no state and sets no
 * listeners, so all interaction is the default Dialog behaviour.
 */
package com.torvetra.privacy.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.torvetra.launcher.R;

public class ShortcutIntroDialog extends Dialog {

    public ShortcutIntroDialog(Context context) {
        super(context, R.style.ShortCutIntroduceDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imageview_layout);
    }
}
