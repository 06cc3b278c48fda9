/*
 * Shows one shortcut cell with icon, title, loading spinner and unread badge, and handles taps on
 * it. setFavorite stores the HotSetInfo and icon cache, then loadIcon picks an icon by whether the
 * package is installed, whether the license is valid and whether the cache holds a path for the
 * favorite's type. A tap launches the installed app, asks for login, starts an import for a
 * missing package, or opens a fixed component. setFavorite must run before onClick,
 * setBadgeViewCount or loadIcon, since they read favorite without a null check.
 */
package com.torvetra.privacy.widget;

import app.launcher.AccountQuery;
import app.launcher.ArgumentChecks;
import app.launcher.AppUpdater;
import app.core.HotSetInfo;
import app.core.FavoriteView;
import app.core.UninstallInfo;
import app.launcher.LoginDialog;
import app.launcher.Logger;
import app.core.LauncherPresenter;
import app.launcher.PackageUtils;
import com.torvetra.privacy.bean.DownLoadPluginURLRequest;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvetra.launcher.R;
import com.torvetra.privacy.LauncherApplication;

import java.util.HashMap;

public class HotSetView extends RelativeLayout implements FavoriteView {
    private ImageView iconView;
    private ImageView loadingIconView;
    private TextView titleView;
    private TextView countView;
    private HotSetInfo favorite;
    private String packageName;
    private String title;
    private String appLabel;
    private Context context;
    /**
     * Keyed by the favorite's type as a decimal string, e.g. type 3 looks up "3"; each entry
     * supplies file paths for the installed and uninstalled icons.
     */
    HashMap<String, UninstallInfo> iconCache;

    public HotSetView(Context context) {
        this(context, null);
    }

    public HotSetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors chain here, so every construction path inflates the cell layout.
     */
    public HotSetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.hotset_cell, this);

        iconView = (ImageView) findViewById(R.id.hotSetIcon);
        loadingIconView = (ImageView) findViewById(R.id.icon_loading);
        titleView = (TextView) findViewById(R.id.hotSetTitle);
        countView = (TextView) findViewById(R.id.countText);

        // Passing this compiles only because FavoriteView extends View.OnClickListener, so a tap
        // anywhere on the cell reaches onClick.
        setOnClickListener(this);
    }

    public void setIcon(Drawable d) {
        // setBackground exists from API 16 and older releases use setBackgroundDrawable; the icon
        // is applied as the background, not as the image source.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            iconView.setBackground(d);
        } else {
            iconView.setBackgroundDrawable(d);
        }
    }

    public void setTitle(CharSequence text) {
        titleView.setText(text);
    }

    @Override
    public void setFavorite(HotSetInfo favorite, HashMap<String, UninstallInfo> iconCache) {
        ArgumentChecks.requireNotNull(favorite, "favorite");

        this.favorite = favorite;
        this.iconCache = iconCache;
        packageName = favorite.getPckName();
        title = favorite.getTitle();
        // Hiding the loading icon here clears any import spinner started by onClick once a
        // favorite is set.
        loadIcon(packageName);

        hideLoadingIcon();
    }

    private void loadIcon(String pkgName) {
        PackageManager pm = getContext().getPackageManager();
        ApplicationInfo info = null;
        try {
            // A NameNotFoundException from this lookup is how a missing package is detected; the
            // catch branch then uses the uninstall icons.
            info = pm.getApplicationInfo(pkgName, 0);

            String currentKeyName = favorite.getType()+"";
            // The resource icon is used when the license is valid, when the cache has no entry for
            // this type, or when the entry's icon path is empty; only otherwise is the cached file
            // decoded. A resource id of 0 or less leaves the current icon unchanged.
            if(AccountQuery.isLicenseValid(context) || !iconCache.containsKey(currentKeyName) || TextUtils.isEmpty(iconCache.get(currentKeyName).getIconPath())){ // 说明已经登录   使用默认的图标

                if(favorite.getInstalledIcon() > 0){
                    setIcon(context.getResources().getDrawable(favorite.getInstalledIcon()));
                }

            }else { // 没有登录（未激活）   可能存在已经激活部分应用的情况


                // createFromPath returns null when the file cannot be read or decoded, which falls
                // back to the installed-icon resource.
                Drawable d = BitmapDrawable.createFromPath(iconCache.get(currentKeyName).getIconPath());
                if(d != null){
                    setIcon(d);
                }else  if(favorite.getInstalledIcon() > 0){  //激活其他应用成功   但是没发现该图标资源  使用默认
                    setIcon(context.getResources().getDrawable(favorite.getInstalledIcon()));
                }

            }
            // The package's own label is kept in appLabel, while the visible title comes from the
            // favorite.
            appLabel = info.loadLabel(pm).toString();
            setTitle(title);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

            String currentKeyName = favorite.getType()+"";
            // Same three-way test as the installed case, but against the uninstall path.
            if(AccountQuery.isLicenseValid(context) || !iconCache.containsKey(currentKeyName) || TextUtils.isEmpty(iconCache.get(currentKeyName).getUninatallPath())){ // 使用默认的图标

                if(favorite.getUninstallIcon() > 0){
                    setIcon(context.getResources().getDrawable(favorite.getUninstallIcon()));
                }
            }else { // 没有登录（未激活）   可能存在已经激活部分应用的情况
                // When not installed, com.torvetra.appmanager decodes the cached installed-icon
                // path while other packages decode the uninstall path. A null decode falls back to
                // the resource icon.
                switch (pkgName){

                    case "com.torvetra.appmanager":

                        Drawable d = BitmapDrawable.createFromPath(iconCache.get(currentKeyName).getIconPath());
                        if(d != null){
                            setIcon(d);
                        }else  if(favorite.getUninstallIcon() > 0){  //激活其他应用成功   但是没发现该图标资源  使用默认
                            setIcon(context.getResources().getDrawable(favorite.getUninstallIcon()));
                        }
                        break;

                    default:

                        Drawable drawable = BitmapDrawable.createFromPath(iconCache.get(currentKeyName).getUninatallPath());
                        if(drawable != null){
                            setIcon(drawable);
                        }else  if(favorite.getUninstallIcon() > 0){  //激活其他应用成功   但是没发现该图标资源  使用默认
                            setIcon(context.getResources().getDrawable(favorite.getUninstallIcon()));
                        }
                        break;
                }
            }

            // The title is set in both branches, so a missing package still shows the favorite's
            // title.
            setTitle(title);
        }
    }

    private void hideLoadingIcon() {
        loadingIconView.setVisibility(GONE);
    }

    @Override
    public void onSetToFavorites(String pkgName) {
        // An empty argument, or a cell without a favorite package yet, is ignored; only a matching
        // package reloads the icon.
        if (TextUtils.isEmpty(pkgName) || TextUtils.isEmpty(packageName))
            return;
        if (pkgName.equals(packageName)) {
            loadIcon(pkgName);
        }
    }

    @Override
    public void onClick(View v) {
        PackageManager pm = getContext().getPackageManager();
        // isApp separates package shortcuts from fixed component shortcuts, which the else branch
        // opens.
        if (favorite.isApp()) {
            try {
                pm.getApplicationInfo(packageName, 0);
                // Login is checked only when the favorite asks for it; with isCheckLogin false the
                // app starts without any account check.
                if (!favorite.isCheckLogin() || AccountQuery.isLoggedIn(context)) {
                    Intent intent = PackageUtils.getLaunchIntent(packageName, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    // A null launch intent starts nothing and leaves the message count and stored
                    // rows untouched.
                    if (intent != null) {
                        LauncherApplication.getInstance().startActivity(intent);

                        // After launching, the count is zeroed in memory and rows with this
                        // pkg_name are deleted from the message-count provider; the badge changes
                        // only when setBadgeViewCount runs next.
                        favorite.setMsgCount(0);
                        //删除
                        getContext().getContentResolver().delete(LauncherPresenter.MESSAGE_COUNT_URI, "pkg_name=?", new String[] {favorite.getPckName()});
                    }
                } else {
                    // The dialog's onActivated opens the settings login screen by explicit
                    // component, and a start failure there is only printed.
                    LoginDialog loginDialog = new LoginDialog(context);
                    loginDialog.setListener(new LoginDialog.ActivationListener() {
                        @Override
                        public void onActivated() {
                            final ComponentName compName = new ComponentName("com.torvetra.settings",
                                    "com.torvetra.settings.ui.LoginActivity");
                            Intent startIntent = new Intent();
                            startIntent.setComponent(compName);
                            startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                LauncherApplication.getInstance().startActivity(startIntent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    loginDialog.show();
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();

                //显示过渡图标
                loadingIconView.setVisibility(VISIBLE);
                // The loading drawable is cast to Animatable, so icon_loading must hold an
                // animatable drawable or this throws ClassCastException.
                titleView.setText("正在导入");
                ((Animatable) loadingIconView.getDrawable()).start();

                // The missing package is handed to AppUpdater as a Plugins key of this package and
                // 0; within this class only setFavorite hides the spinner again.
                DownLoadPluginURLRequest.Plugins taskKey = new DownLoadPluginURLRequest.Plugins(packageName, 0);
                new AppUpdater(context).checkUpdate(taskKey);
            }

        } else {
            // This local packageName shadows the field and names the component's package for the
            // explicit intent.
            String packageName = favorite.getComponentPck();
            String packageClass =  favorite.getComponentClass();
            ComponentName compName = new ComponentName(packageName,
                    packageClass);
            Intent startIntent = new Intent();
            startIntent.setComponent(compName);
            startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            LauncherApplication.getInstance().startActivity(startIntent);
        }
    }

    @Override
    public void setBadgeViewCount() {
        // Counts above 99 are capped as text, e.g. 150 shows 99+ and 7 shows 7; zero or a negative
        // count hides the badge.
        int msgCount = favorite.getMsgCount();
        // 在这里处理显示或者隐藏消息数
        if (msgCount > 0) {
            countView.setVisibility(VISIBLE);
            if (msgCount > 99)
                countView.setText("99+");
            else
                countView.setText("" + msgCount);
        } else {
            countView.setVisibility(GONE);
        }
        Logger.info("HotSetView", "msgCount = " + msgCount);
    }

    public void refreshIcon() {
        if (favorite != null) {
            // Unlike loadIcon, this always uses the installed resource icon, ignoring cache,
            // license and install state, and does nothing without a favorite or with an id of 0 or
            // less.
            if (favorite.getInstalledIcon() > 0) {
                setIcon(context.getResources().getDrawable(favorite.getInstalledIcon()));
            }
        }
    }
}
