/*
 * Keeps the icon and url from the constructor until onCreate, which runs on first show, binds them
 * to the iv_push_icon and iv_close views of dialog_push_icon.
 */
package app.core;

import app.launcher.PackageUtils;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.torvetra.launcher.R;

/**
 * Shows a pushed icon. Tapping the icon dismisses the dialog and opens url via PackageUtils; the
 * close button only dismisses.
 */
public class PushIconDialog extends Dialog {

    private Context context;
    private Drawable icon;
    private ImageView iconView;
    private ImageView closeView;
    /**
     * Passed unchanged to PackageUtils.openWithRealApp; it is not checked for null or empty here.
     */
    private String url;

    public PushIconDialog(Context context, Drawable icon, String url) {
        super(context, R.style.TipDialog);
        this.context = context;
        this.icon = icon;
        this.url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_push_icon);
        iconView = (ImageView) findViewById(R.id.iv_push_icon);
        iconView.setImageDrawable(icon);
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before opening, and the stored constructor context, not
                // getContext(), is passed on.
                PushIconDialog.this.dismiss();
                PackageUtils.openWithRealApp(context, url);
            }
        });
        closeView = (ImageView) findViewById(R.id.iv_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PushIconDialog.this.dismiss();
            }
        });
    }
}
