/*
 * Shows a single pushed icon with a close button. Tapping the icon dismisses the dialog and passes
 * the context and pushUrl to PackageUtils.openWithRealApp. Tapping close only dismisses.
 */
package app.launcher;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.torvetra.launcher.R;

public class PushIconDialog extends Dialog {

    private Context context;
    private Drawable iconDrawable;
    private String pushUrl;

    private ImageView iconView;
    private ImageView closeView;

    /**
     * The context is kept for the icon tap. The drawable and url are applied only when onCreate
     * runs on the first show.
     */
    public PushIconDialog(Context context, Drawable iconDrawable, String pushUrl) {
        super(context, R.style.TipDialog);
        this.context = context;
        this.iconDrawable = iconDrawable;
        this.pushUrl = pushUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_push_icon);

        iconView = (ImageView) findViewById(R.id.iv_push_icon);
        iconView.setImageDrawable(iconDrawable);
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the url is handed on, so the dialog is gone whatever the open
                // call does.
                PushIconDialog.this.dismiss();
                PackageUtils.openWithRealApp(context, pushUrl);
            }
        });

        closeView = (ImageView) findViewById(R.id.iv_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PushIconDialog.this.dismiss();
            }
        });
    }
}
