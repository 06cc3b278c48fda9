/*
 * onCreate sets the layout and registers this dialog as the click listener of each id in clickIds.
 * onClick passes the dialog and the view to the listener without dismissing, so the listener
 * decides when to close.
 */
package app.core;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.torvetra.launcher.R;

/**
 * A dialog of the given layout whose listed views report their clicks to the listener.
 */
public class ClickableImageDialog extends Dialog implements View.OnClickListener {
    private final int layoutId;
    private final int[] clickIds;
    private DialogClickListener listener;

    public ClickableImageDialog(Context context, int layoutId, int[] clickIds) {
        super(context, R.style.my_dialog);
        this.layoutId = layoutId;
        this.clickIds = clickIds;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId);
        for (int id : clickIds) {
            // Every id must exist in the layout; otherwise findViewById returns null and onCreate
            // throws.
            findViewById(id).setOnClickListener(this);
        }
    }

    public void setListener(DialogClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // A click that comes before setListener is dropped without notice.
        if (listener != null) {
            listener.onClick(this, v);
        }
    }
}
