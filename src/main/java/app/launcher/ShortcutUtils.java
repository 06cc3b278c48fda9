/*
 * Adds and removes home-screen shortcuts that open an app for a given user id. On Android 8.0 and
 * later it asks ShortcutManager to pin or disable a shortcut whose id is the package name. On
 * earlier versions it sends the launcher INSTALL_SHORTCUT and UNINSTALL_SHORTCUT broadcasts.
 * Successful creations record the title per package and user in LauncherSqlManager, and removals
 * delete that record. The older path reads the record to remove the previous shortcut first, and
 * recreateShortcut uses it to decide whether to rebuild.
 */
package app.launcher;

import app.core.AppInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.widget.Toast;

import com.torvetra.launcher.R;
import com.torvetra.privacy.widget.RoundImageView;

import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ShortcutUtils {

    private static final String tag = ShortcutUtils.class.getSimpleName();

    public static void createShortcut(final Context context,final AppInfo appInfo){

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //适配Android 8.0
            createPinShortcut(context, appInfo);
        } else {
            // getLaunchIntentForPackage returns null when no launchable activity is found for the
            // package; the fallback then builds a MAIN/LAUNCHER intent aimed at that package.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(appInfo.getPckName());
            if (intent == null) {
                intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setPackage(appInfo.getPckName());
                List<ResolveInfo> lists = context.getPackageManager().queryIntentActivities(intent, 0);
                if (lists != null && lists.size() > 0) {
                    // Each match overwrites the component in turn, so the last activity in the
                    // query result wins; with no matches the intent keeps only the package.
                    for (int i = 0; i < lists.size(); i++) {
                        intent.setClassName(lists.get(i).activityInfo.applicationInfo.packageName, lists.get(i).activityInfo.name);
                    }
                }
            }
            // These extras go into the shortcut's target intent, so they come back when the
            // shortcut is launched; the second carries the user id from appInfo.
            intent.putExtra("_virtual_permission", true);
            intent.putExtra("_MUL_|_user_id_", appInfo.getUserId());

            // The stored title is the name the previous shortcut was installed under. The
            // uninstall broadcast needs that name together with a matching target intent, and only
            // after it is sent is the title record deleted.
            String oldTitle = LauncherSqlManager.getInstance().queryShortcutTitle(appInfo.getPckName(), appInfo.getUserId());
            if (!TextUtils.isEmpty(oldTitle)) {
                Intent oldIntent = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
                oldIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
                oldIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, oldTitle);
                oldIntent.putExtra("_virtual_permission", true);
                oldIntent.putExtra("duplicate", false);
                context.sendBroadcast(oldIntent);

                LauncherSqlManager.getInstance().deleteShortcut(appInfo.getPckName(), appInfo.getUserId());
            }

            final Intent newIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            newIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, appInfo.getTitle().toString());
            newIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, RoundImageView.drawableToBitmap(appInfo.getIcon()));
            newIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
            newIntent.putExtra("duplicate", false);
            newIntent.putExtra("_virtual_permission", true);

            // Type 1 apps stop here with the failure toast: no install broadcast is sent and no
            // title is saved.
            if(appInfo.getType() == 1){
                Toast.makeText(context, context.getResources().getString(R.string.create_shortcut_fail), Toast.LENGTH_SHORT).show();
                return;
            }

            Observable.OnSubscribe<Boolean> onSubscribe = new Observable.OnSubscribe<Boolean>() {
                @Override
                public void call(Subscriber<? super Boolean> subscriber) {
                    // The database lookup runs on an io thread. has_border is false only when a
                    // record exists and its value is exactly "2"; a missing record, a null value
                    // or, say, "1" all give true.
                    AppPretendInfo appPretendInfo = LauncherSqlManager.getInstance().queryPretendApp(appInfo.getPckName());
                    if(appPretendInfo == null || appPretendInfo.getHas_border() == null || !appPretendInfo.getHas_border().equals("2")){
                        newIntent.putExtra("has_border",true);
                    }else{
                        newIntent.putExtra("has_border",false);
                    }
                    subscriber.onNext(true);
                }
            };
            Observable observable = Observable.create(onSubscribe);
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object o) {
                            // These steps run on the main thread after the extra has been set, so
                            // the broadcast always carries has_border. The saved title is what
                            // later uninstall and recreate calls look up.
                            context.sendBroadcast(newIntent);
                            Toast.makeText(context, context.getResources().getString(R.string.create_shortcut_success), Toast.LENGTH_SHORT).show();
                            LauncherSqlManager.getInstance().saveShortcut(appInfo.getPckName(), appInfo.getUserId(), appInfo.getTitle().toString());
                        }
                    });

        }


    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private static void createPinShortcut(Context context, AppInfo appInfo){

        ShortcutManager shortcutManager = (ShortcutManager) context.getSystemService(Context.SHORTCUT_SERVICE);

        // Unlike the older path, the type check here comes before any intent is built or any old
        // shortcut is touched.
        if(appInfo.getType() == 1){
            Toast.makeText(context, context.getResources().getString(R.string.create_shortcut_fail), Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent = context.getPackageManager().getLaunchIntentForPackage(appInfo.getPckName());
        if (intent == null) {
            // This fallback keeps only the package; no matching activity is looked up here.
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(appInfo.getPckName());
        }

        // When pinning is not supported the method ends quietly: no request, no toast and no saved
        // title.
        if (shortcutManager.isRequestPinShortcutSupported()) {

            // Same has_border rule as the older path, but here the lookup runs on the calling
            // thread.
            AppPretendInfo appPretendInfo = LauncherSqlManager.getInstance().queryPretendApp(appInfo.getPckName());
            if(appPretendInfo == null || appPretendInfo.getHas_border() == null || !appPretendInfo.getHas_border().equals("2")){
                intent.putExtra("has_border",true);
            }else{
                intent.putExtra("has_border",false);
            }

            // The launch action is replaced by ACTION_VIEW, and ShortcutInfo requires its intent
            // to carry an action.
            intent.setAction(Intent.ACTION_VIEW);
            intent.putExtra("_MUL_|_user_id_", appInfo.getUserId());
            // The shortcut id is the package name, which disableShortcut later uses to find it;
            // the user id travels only inside the intent.
            ShortcutInfo pinShortcutInfo =
                    new ShortcutInfo.Builder(context, appInfo.getPckName())
                            .setIcon(Icon.createWithBitmap(RoundImageView.drawableToBitmap(appInfo.getIcon())))
                            .setShortLabel(appInfo.getTitle())
                            .setIntent(intent)
                            .build();

            // requestPinShortcut only asks the launcher to pin the shortcut and no callback is
            // given. The toast and saved title below follow the request itself, not the launcher's
            // answer.
            shortcutManager.requestPinShortcut(pinShortcutInfo, null);

            Toast.makeText(context, context.getResources().getString(R.string.create_shortcut_success), Toast.LENGTH_SHORT).show();

            LauncherSqlManager.getInstance().saveShortcut(appInfo.getPckName(), appInfo.getUserId(), appInfo.getTitle().toString());
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void disableShortcut(Context context, AppInfo appInfo){
        ShortcutManager shortcutManager = (ShortcutManager) context.getSystemService(Context.SHORTCUT_SERVICE);
        // A disabled pinned shortcut can no longer be launched, and the given message is what the
        // system shows for it.
        shortcutManager.disableShortcuts(Arrays.asList(appInfo.getPckName()) , "应用已卸载");

        LauncherSqlManager.getInstance().deleteShortcut(appInfo.getPckName(), appInfo.getUserId());
    }

    public static void removeShortcut(final Context context, final AppInfo appInfo){

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //适配Android 8.0
            disableShortcut(context, appInfo);
        } else {
            // The target intent is rebuilt the same way as in createShortcut, because the launcher
            // matches the uninstall request against the intent the shortcut was created with.
            Intent shortcut = context.getPackageManager().getLaunchIntentForPackage(appInfo.getPckName());
            if (shortcut == null) {
                shortcut = new Intent(Intent.ACTION_MAIN);
                shortcut.addCategory(Intent.CATEGORY_LAUNCHER);
                shortcut.setPackage(appInfo.getPckName());
                List<ResolveInfo> lists = context.getPackageManager().queryIntentActivities(shortcut, 0);
                if (lists != null && lists.size() > 0) {
                    for (int i = 0; i < lists.size(); i++) {
                        shortcut.setClassName(lists.get(i).activityInfo.applicationInfo.packageName, lists.get(i).activityInfo.name);
                    }
                }
            }
            shortcut.putExtra("_virtual_permission", true);
            shortcut.putExtra("_MUL_|_user_id_", appInfo.getUserId());

            Intent removeIntent = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
            removeIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcut);
            removeIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, appInfo.getTitle().toString());
            removeIntent.putExtra("_virtual_permission", true);
            removeIntent.putExtra("duplicate", false);
            context.sendBroadcast(removeIntent);

            LauncherSqlManager.getInstance().deleteShortcut(appInfo.getPckName(), appInfo.getUserId());
        }
    }

    static public Uri getFavoritesUri(Context context) {

        String readAuthority = findReadAuthority(context, "permission.READ_SETTINGS");
        String uriStr;
        if (TextUtils.isEmpty(readAuthority)) {
            // Below FROYO the launcher authority is used, from FROYO up to below KITKAT launcher2,
            // and from KITKAT on launcher3.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
                uriStr = "com.android.launcher.settings";
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                uriStr = "com.android.launcher2.settings";
            } else {
                uriStr = "com.android.launcher3.settings";
            }
        } else {
            uriStr = readAuthority;
        }

        return Uri.parse("content://" + uriStr + "/favorites?notify=true");
    }

    private static String findReadAuthority(final Context context, final String permissionGroup) {
        if (permissionGroup == null) {
            return null;
        }
        final PackageManager pm = context.getPackageManager();
        // Scans every installed package together with its providers and returns the first provider
        // whose readPermission contains the text, so the order from getInstalledPackages decides
        // which one wins.
        final List<PackageInfo> apps = pm.getInstalledPackages(PackageManager.GET_PROVIDERS);
        if (apps != null) {
            for (PackageInfo info : apps) {
                final ProviderInfo[] providers = info.providers;
                if (providers != null) {
                    for (final ProviderInfo provider : providers) {

                    /* 使用了第三方launcher */
                        if (!TextUtils.isEmpty(provider.readPermission)
                                && provider.readPermission.contains(permissionGroup)) {
                            return provider.authority;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Rebuilds a shortcut only when a title is recorded for the package and user. Before 8.0,
     * createShortcut finds that title again, so the old shortcut is uninstalled before the new one
     * is added. A package no longer installed throws NameNotFoundException, which is printed and
     * skipped.
     */
    public static void recreateShortcut(Context context, String pkgName, int userId){
        String title = LauncherSqlManager.getInstance().queryShortcutTitle(pkgName, userId);
        if(!TextUtils.isEmpty(title)){
            try {
                ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(pkgName, 0);
                AppInfo appItem = PackageUtils.createUserAppItem(applicationInfo, userId);
                ShortcutUtils.createShortcut(context, appItem);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
}
