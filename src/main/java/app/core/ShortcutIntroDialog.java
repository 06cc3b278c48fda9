/*
 * A dialog that only shows imageview_layout under the ShortCutIntroduceDialog style. It wires no
 * views or listeners, so how it closes is left to the Dialog defaults and that style.
 */
package app.core;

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
