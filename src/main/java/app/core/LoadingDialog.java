/*
 * A Dialog whose whole content is a default ProgressBar made in onCreate, shown with the my_dialog
 * style; it has no text and keeps the default cancel behavior.
 */
package app.core;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;

import com.torvetra.launcher.R;

/**
 * A spinner shown while a page of the game park loads.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.my_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new ProgressBar(getContext()));
    }
}
