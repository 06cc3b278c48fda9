/*
 * Adds and removes home-screen shortcuts for an app, using ShortcutManager pin requests on Android
 * O and later and launcher install/uninstall broadcasts on older versions. A private
 * SharedPreferences file maps each package name to the title its shortcut was created with. The
 * older path reads that map to remove a previously created shortcut before adding a new one, and
 * refreshShortcut uses it to decide whether a shortcut exists at all. The has_border extra comes
 * from the app's stored pretend-app record in the launcher database. It is true only when
 * has_border is "1".
 */
package app.core;

import app.launcher.PackageUtils;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.widget.Toast;

import com.torvetra.launcher.R;

import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ShortcutHelper {
    private static final String TAG = ShortcutHelper.class.getSimpleName();

    public static void createShortcut(final Context context, final AppInfo appInfo) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createPinShortcut(context, appInfo);
        } else {
            // Before O, the shortcut target is the package's launch intent. When none exists, a
            // MAIN/LAUNCHER intent is built and pointed at a resolved activity.
            Intent lanuchIntent = context.getPackageManager().getLaunchIntentForPackage(
                    appInfo.getPckName());
            if (null == lanuchIntent) {
                lanuchIntent = new Intent(Intent.ACTION_MAIN);
                lanuchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                lanuchIntent.setPackage(appInfo.getPckName());
                List<ResolveInfo> resolveInfos = context
                        .getPackageManager().queryIntentActivities(lanuchIntent, 0);
                if (resolveInfos != null && resolveInfos.size() > 0) {
                    // Each iteration overwrites the class name, so the last resolved activity is
                    // the one kept.
                    for (int i = 0; i < resolveInfos.size(); i++) {
                        lanuchIntent.setClassName(
                                resolveInfos.get(i).activityInfo.applicationInfo.packageName,
                                resolveInfos.get(i).activityInfo.name);
                    }
                }
            }

            lanuchIntent.putExtra("_virtual_permission", true);
            String oldTitle = getShortcutTitle(context, appInfo.getPckName());
            // A stored title means a shortcut was created before; it is uninstalled under that old
            // name first so a renamed app does not leave a stale duplicate.
            if (!oldTitle.equals("")) {
                Intent uninstallShortcutIntent = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
                uninstallShortcutIntent.putExtra("android.intent.extra.shortcut.INTENT", lanuchIntent);
                uninstallShortcutIntent.putExtra("android.intent.extra.shortcut.NAME", oldTitle);
                uninstallShortcutIntent.putExtra("_virtual_permission", true);
                uninstallShortcutIntent.putExtra("duplicate", false);
                context.sendBroadcast(uninstallShortcutIntent);
                removeShortcutTitle(context, appInfo.getPckName());
            }

            final Intent installIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            installIntent.putExtra("android.intent.extra.shortcut.NAME", appInfo.getTitle()
                    .toString());
            // The icon must be a BitmapDrawable here; any other drawable type makes this cast
            // throw ClassCastException.
            installIntent.putExtra("android.intent.extra.shortcut.ICON",
                    ((BitmapDrawable) appInfo.getIcon()).getBitmap());
            installIntent.putExtra("android.intent.extra.shortcut.INTENT", lanuchIntent);
            installIntent.putExtra("duplicate", false);
            installIntent.putExtra("_virtual_permission", true);

            // Apps of type 1 get a failure toast, and no install broadcast is sent for them.
            if (appInfo.getType() == 1) {
                Toast.makeText(context, context.getResources().getString(R.string.create_shortcut_fail), Toast.LENGTH_SHORT).show();
            } else {
                // The database lookup runs on the IO scheduler. The broadcast, toast and title
                // save then run on the main thread once the flag has been set on the intent.
                Observable.create(new Observable.OnSubscribe<Boolean>() {
                    @Override
                    public void call(Subscriber<? super Boolean> subscriber) {
                        AppPretendInfo model = PrivacyLauncherDb.getInstance().getPretendApp(appInfo.getPckName());
                        // Only "1" turns the border on; "2", any other value, a null field or no
                        // record all give false.
                        if (model != null && model.getHas_border() != null &&
                                model.getHas_border().equals("2")) {
                            installIntent.putExtra("has_border", false);
                        } else if (model != null && model.getHas_border() != null &&
                                model.getHas_border().equals("1")) {
                            installIntent.putExtra("has_border", true);
                        } else {
                            installIntent.putExtra("has_border", false);
                        }
                        subscriber.onNext(true);
                    }
                }).subscribeOn(Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
                    public void call(Boolean aBoolean) {
                        context.sendBroadcast(installIntent);
                        Toast.makeText(context, context.getResources().getString(R.string.create_shortcut_success), Toast.LENGTH_SHORT).show();
                        saveShortcutTitle(context, appInfo.getPckName(), appInfo.getTitle().toString());
                    }
                });
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private static void createPinShortcut(final Context context, final AppInfo appInfo) {
        // On O and later the package name is the shortcut id, so requesting again for the same
        // package reuses that id.
        ShortcutManager shortcutManager = (ShortcutManager) context.getSystemService(Context.SHORTCUT_SERVICE);
        ShortcutInfo shortcutInfo = null;
        if (appInfo.getType() == 1) {
            Toast.makeText(context, context.getResources().getString(R.string.create_shortcut_fail), Toast.LENGTH_SHORT).show();
        } else {
            Intent launcherIntent = context.getPackageManager().getLaunchIntentForPackage(appInfo.getPckName());
            if (launcherIntent == null) {
                launcherIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(appInfo.getPckName());
            }
            // When pinning is unsupported nothing is requested, and no toast is shown and no title
            // is saved.
            if (shortcutManager.isRequestPinShortcutSupported()) {
                AppPretendInfo model = PrivacyLauncherDb.getInstance().getPretendApp(appInfo.getPckName());
                if (model != null && model.getHas_border() != null &&
                        model.getHas_border().equals("2")) {
                    launcherIntent.putExtra("has_border", false);
                } else if (model != null && model.getHas_border() != null &&
                        model.getHas_border().equals("1")) {
                    launcherIntent.putExtra("has_border", true);
                } else {
                    launcherIntent.putExtra("has_border", false);
                }
                // The launch action is replaced with ACTION_VIEW; the MAIN/LAUNCHER category and
                // package stay on the intent.
                launcherIntent.setAction(Intent.ACTION_VIEW);
                Drawable icon = appInfo.getIcon();
                // Bitmap icons are used directly; other drawables fall through to the rasterizing
                // branch below.
                if (icon instanceof BitmapDrawable) {
                    shortcutInfo = new ShortcutInfo.Builder(context, appInfo.getPckName())
                            .setIcon(Icon.createWithBitmap(((BitmapDrawable) appInfo.getIcon()).getBitmap()))
                            .setShortLabel(appInfo.getTitle())
                            .setIntent(launcherIntent)
                            .build();
                } else {//Android O adaptive icon, vector or layer drawable
                    // Other icons are not bitmaps, so they are drawn at intrinsic size into an
                    // ARGB bitmap. The bounds must be set before draw.
                    Bitmap bitmap = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    icon.draw(canvas);
                    shortcutInfo = new ShortcutInfo.Builder(context, appInfo.getPckName())
                            .setIcon(Icon.createWithBitmap(bitmap))
                            .setShortLabel(appInfo.getTitle())
                            .setIntent(launcherIntent)
                            .build();
                }

                // The request is only issued, with no callback, so the success toast and title
                // save follow at once without waiting for the user to confirm the pin.
                shortcutManager.requestPinShortcut(shortcutInfo, null);

                Toast.makeText(context, context.getResources().getString(R.string.create_shortcut_success), Toast.LENGTH_SHORT).show();
                saveShortcutTitle(context, appInfo.getPckName(), appInfo.getTitle().toString());
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void disableShortcut(Context context, AppInfo appInfo) {
        ShortcutManager shortcutManager = (ShortcutManager) context.getSystemService(Context.SHORTCUT_SERVICE);
        // Disables the pinned shortcut whose id is the package name, with a message saying the app
        // was uninstalled, and then forgets its saved title.
        shortcutManager.disableShortcuts(Arrays.asList(appInfo.getPckName()), "应用已卸载");
        removeShortcutTitle(context, appInfo.getPckName());
    }

    /**
     * The old-style uninstall broadcast names the shortcut by the app's current title, so it only
     * matches a shortcut whose installed name is that same title.
     */
    public static void removeShortcut(Context context, AppInfo info) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            disableShortcut(context, info);
        } else {
            // The target intent is built the same way as in createShortcut so that it matches the
            // one used when the shortcut was installed.
            Intent lanuchIntent = context.getPackageManager().getLaunchIntentForPackage(
                    info.getPckName());

            if (null == lanuchIntent) {
                lanuchIntent = new Intent(Intent.ACTION_MAIN);
                lanuchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                lanuchIntent.setPackage(info.getPckName());

                List<ResolveInfo> resolveInfos = context.getPackageManager()
                        .queryIntentActivities(lanuchIntent, 0);
                if (resolveInfos != null && resolveInfos.size() > 0) {
                    for (int i = 0; i < resolveInfos.size(); i++) {
                        lanuchIntent.setClassName(
                                resolveInfos.get(i).activityInfo.applicationInfo.packageName,
                                resolveInfos.get(i).activityInfo.name);
                    }
                }
            }

            lanuchIntent.putExtra("_virtual_permission", true);
            final Intent installIntent = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
            installIntent.putExtra("android.intent.extra.shortcut.INTENT", lanuchIntent);
            installIntent.putExtra("android.intent.extra.shortcut.NAME", info.getTitle().toString());
            installIntent.putExtra("_virtual_permission", true);
            installIntent.putExtra("duplicate", false);
            context.sendBroadcast(installIntent);
            removeShortcutTitle(context, info.getPckName());
        }
    }

    /**
     * Prefers the authority of any installed provider whose read permission mentions
     * READ_SETTINGS. Otherwise it picks a stock launcher authority by SDK level: below FROYO uses
     * launcher, FROYO up to before KITKAT uses launcher2 (for example SDK 10), and KITKAT (19) and
     * later uses launcher3.
     */
    public static Uri getLauncherSettingsUri(Context context) {
        String authority = findProviderAuthority(context, "permission.READ_SETTINGS");
        if (TextUtils.isEmpty(authority)) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
                authority = "com.android.launcher.settings";
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                authority = "com.android.launcher2.settings";
            } else {
                authority = "com.android.launcher3.settings";
            }
        }
        return Uri.parse("content://" + authority + "/favorites?notify=true");
    }

    /**
     * Scans every installed package's providers and returns the authority of the first one whose
     * read permission contains authString. It returns null when there is no match or authString is
     * null.
     */
    private static String findProviderAuthority(Context context, String authString) {
        if (authString == null) return null;
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packInfos = packageManager.getInstalledPackages(
                PackageManager.GET_PROVIDERS);
        if (null != packInfos) {
            for (PackageInfo info : packInfos) {
                ProviderInfo[] poviders = info.providers;
                if (null == poviders) continue;
                for (ProviderInfo provider : poviders) {
                    if (!TextUtils.isEmpty(provider.readPermission)
                            && provider.readPermission.contains(authString)) {
                        return provider.authority;
                    }
                }
            }
        }
        return null;
    }

    private static void saveShortcutTitle(Context context, String packageName, String title) {
        SharedPreferences preferences = context.getSharedPreferences("Shortcuts", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(packageName, title);
        // commit writes synchronously, so the title is on disk before the caller continues.
        editor.commit();
    }

    public static String getShortcutTitle(Context context, String packageName) {
        SharedPreferences preferences = context.getSharedPreferences("Shortcuts", Context.MODE_PRIVATE);
        // The empty string stands for "no shortcut recorded" and is what callers compare against.
        return preferences.getString(packageName, "");
    }

    public static void removeShortcutTitle(Context context, String packageName) {
        SharedPreferences preferences = context.getSharedPreferences("Shortcuts", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(packageName);
        editor.commit();
    }

    /**
     * Does nothing unless a title is stored. Otherwise it rebuilds the app item from the installed
     * package and runs createShortcut again, which on the older path removes the shortcut under
     * its old title first.
     */
    public static void refreshShortcut(Context context, String packageName) {
        if (!getShortcutTitle(context, packageName).equals("")) {
            //如果快捷方式存在，刷新icon
            try {
                ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(packageName, 0);
                AppInfo appItem = PackageUtils.createAppItem(applicationInfo);
                createShortcut(context, appItem);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

}
