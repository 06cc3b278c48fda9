/*
 * A clickable favorite tile that shows an app's icon as its background and either launches that
 * app or, when it is not installed, starts importing it. setFavorite binds a package name, loads
 * its icon and label through PackageManager, and puts the tile in its import-prompt state.
 * onPackageChanged reloads the icon only for the bound package. The code expects child 0 to be an
 * ImageView and child 1 a TextView, so the layout must supply both before setFavorite or a click.
 */
package com.torvetra.privacy.widget;

import app.launcher.PackageUtils;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvetra.launcher.R;
import com.torvetra.privacy.LauncherApplication;
import com.torvetra.privacy.bean.DownLoadPluginURLRequest;
import com.torvetra.privacy.bean.Favorite;
import com.torvetra.privacy.net.PluginDownloader;
import com.torvetra.privacy.utils.Preconditions;
import com.torvetra.privacy.view.FavoriteView;

public class HotSetButton extends RelativeLayout implements FavoriteView {

    private static final String sTag = HotSetButton.class.getSimpleName();
    private String mPackageName;
    private boolean mShowIcon;
    private boolean mShowLabel;
    /**
     * Holds the last label loaded for the bound package and keeps its previous value when the
     * package is not found.
     */
    private String mLabel;
    private ImageView loading_icon;
    private TextView text_status;


    public HotSetButton(Context context) {
        this(context, null);
    }

    public HotSetButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotSetButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The view is its own click listener, so a tap anywhere on it reaches onClick.
        setOnClickListener(this);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HotSetButton);
        // Styleable indices 0 and 1 give the show-icon and show-label flags, and each defaults to
        // true when the attribute is absent.
        mShowIcon = a.getBoolean(0, true);
        mShowLabel = a.getBoolean(1, true);
        a.recycle();
    }


    @Override
    public void setFavorite(Favorite favorite) {
        // Fails before any field changes, so a null favorite leaves the previous binding in place.
        Preconditions.checkNotNull(favorite, "favorite");
        mPackageName = favorite.getPckName();
        loadAppInfo(mPackageName);
        showImportingState();
    }

    private void showImportingState() {
        // Hides the loading icon so that only the status text shows until a click starts an
        // import.
        getChildAt(0).setVisibility(GONE);
        text_status = (TextView) getChildAt(1);
        text_status.setText("应用导入");
    }

    @Override
    public void setBadgeViewCount() {

    }

    private void loadAppInfo(String packageName) {
        PackageManager pm = getContext().getPackageManager();
        try {
            ApplicationInfo ai = pm.getApplicationInfo(packageName, 0);
            // The app icon becomes the view's background rather than the content of an ImageView.
            setIcon(ai.loadIcon(pm));
            mLabel = ai.loadLabel(pm).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Falls back to a gray import placeholder when the package is not installed.
            setIcon(getContext().getResources().getDrawable(R.drawable.app_import_gray));
        }
    }


    @Override
    public void onPackageChanged(String packageName) {
        // Ignores empty names and calls made before any favorite is bound, then reloads only when
        // the name exactly matches the bound package.
        if (TextUtils.isEmpty(packageName)) return;
        if (TextUtils.isEmpty(mPackageName)) return;
        if (packageName.equals(mPackageName)) {
            loadAppInfo(packageName);
        }
    }

    @Override
    public void onClick(View v) {
        if (TextUtils.isEmpty(mPackageName)) {
            Toast.makeText(getContext(), R.string.openAppErrorInfo, Toast.LENGTH_SHORT).show();
            return;
        }
        PackageManager pm = getContext().getPackageManager();
        try {

            // Serves only as an installed check: a missing package throws, and control goes to the
            // import branch below.
            pm.getApplicationInfo(mPackageName, 0);
            // NEW_TASK is required because the activity is started from the application context
            // rather than from an Activity. A null launch intent makes the click do nothing.
            Intent intent = PackageUtils.getLaunchIntent(mPackageName, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            if (intent != null) {
                LauncherApplication.getInstance().startActivity(intent);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // not installed yet: show the loading animation and start the import
            loading_icon = (ImageView) getChildAt(0);
            loading_icon.setVisibility(VISIBLE);
            text_status = (TextView) getChildAt(1);
            text_status.setText("正在导入");
            Drawable drawable = loading_icon.getDrawable();
            // The cast throws ClassCastException unless the loading icon's drawable implements
            // Animatable.
            Animatable  animatable = (Animatable) drawable;
            animatable.start();

            DownLoadPluginURLRequest.Plugins plugin = new DownLoadPluginURLRequest.Plugins(mPackageName, 0);

            // Each click while the package is missing creates a new downloader for the bound
            // package.
            new PluginDownloader(getContext()).downloadPlugin(plugin);
        }
    }

    public void setIcon(Drawable icon) {
        // setBackground exists only from API 16 (Jelly Bean), so older releases use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setBackground(icon);
        } else {
            setBackgroundDrawable(icon);
        }
    }

}
