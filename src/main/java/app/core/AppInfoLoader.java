/*
 * Builds launcher AppInfo entries from three sources: a bundled XML resource of fixed apps keyed
 * by grid position, two fixed packages checked against the package manager, and ad records stored
 * in PrivacyLauncherDb. The XML pass drops hidden packages, chooses between a stored custom icon
 * and the resource icon, and records each kept package in PackageCodes.cachedPackages. Results go
 * into maps the caller supplies, or into a new map. The static hasWeChat, hasQQ and pinnedCount
 * fields keep the outcome for other code to read.
 */
package app.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Xml;

import com.torvetra.launcher.R;
import com.torvetra.privacy.LauncherApplication;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

public class AppInfoLoader {
    /**
     * Set to true by loadSpecialApps when it keeps its first fixed package. Nothing here sets it
     * back to false; hasQQ below works the same way for the second package.
     */
    public static boolean hasWeChat = false;
    public static boolean hasQQ = false;
    /**
     * Number of non-null entries counted at the end of the last completed loadAppInfoFromXml pass;
     * it is reset to 0 just before each count.
     */
    public static int pinnedCount = 0;
    static AppInfoLoader instance;

    /**
     * Creates the shared instance on the first call and returns that same instance afterwards.
     */
    public static AppInfoLoader getInstance() {
        if (instance == null) {
            instance = new AppInfoLoader();
        }
        return instance;
    }

    /**
     * 读取自定义应用
     */
    public void loadAppInfoFromXml(Context context, Map<Integer, AppInfo> apps) {
        // Fills apps with position to AppInfo pairs from each appinfo element, skipping packages
        // in the hidden list. A parse or IO error is printed and ends the pass, which leaves apps
        // partly filled and pinnedCount unchanged.
        try {
            XmlResourceParser xmlResourceParser = context.getResources().getXml(R.xml.launcher_app_info);
            if (xmlResourceParser == null) {
                return;
            }
            // The hidden packages, the stored icon infos and the VIP check are each read once
            // before the loop, not once per element.
            List<String> hiddenPackages = PrivacyLauncherDb.getInstance().getHiddenPackages();
            HashMap<String, UninstallInfo> iconInfos = PrivacyLauncherDb.getInstance().getIconInfos();
            boolean isVipValid = PrivacyUtils.isVipValid(context);

            // attrs reads from the parser itself, so obtainStyledAttributes sees whichever element
            // the parser is currently on.
            AttributeSet attrs = Xml.asAttributeSet(xmlResourceParser);
            while (xmlResourceParser.getEventType() != XmlResourceParser.END_DOCUMENT) {
                if (xmlResourceParser.getEventType() == XmlResourceParser.START_TAG
                        && "appinfo".equals(xmlResourceParser.getName())) {
                    // The attribute indexes used below are: 0 package, 1 title, 2 menu flag, 3
                    // icon resource, 4 grid position, 5 key into the stored icon infos.
                    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Launcher);
                    String pkg = a.getString(0);
                    if (!hiddenPackages.contains(pkg)) {
                        String iconInfosKey = a.getString(5);

                        AppInfo appInfo = new AppInfo();
                        // When isVipValid is false and the stored info for this key has a
                        // non-empty icon path, the icon is loaded from that file, and the resource
                        // icon is used if the file yields null. In every other case only the
                        // resource icon is used. A missing resource id reads as -1, and then no
                        // icon is set.
                        if ((!isVipValid) && iconInfos.containsKey(iconInfosKey) && !TextUtils.isEmpty(iconInfos.get(iconInfosKey).getIconPath())) {
                            Drawable drawable = IconLoader.loadIconFromPath(iconInfos.get(iconInfosKey).getIconPath());
                            int iconId = a.getResourceId(3, -1);
                            if (drawable == null && iconId > 0) {
                                drawable = IconLoader.loadIcon(iconId);
                            }
                            appInfo.setIconId(iconId);
                            appInfo.setIcon(drawable);
                        } else {
                            int drawableId = a.getResourceId(3, -1);
                            appInfo.setIconId(drawableId);
                            if (drawableId > 0) {
                                appInfo.setIcon(IconLoader.loadIcon(drawableId));
                            }
                        }
                        // This one package takes its title from the stored AppPretendInfo name
                        // when such a record exists. Every other package uses the XML title.
                        if ("com.torvetra.treasure.box".equals(pkg)) {
                            AppPretendInfo pretend = PrivacyLauncherDb.getInstance().getPretendApp("com.torvetra.treasure.box");
                            if (pretend == null) {
                                appInfo.setTitle(a.getString(1));
                            } else {
                                appInfo.setTitle(pretend.getPretend_name());
                            }
                        } else {
                            appInfo.setTitle(a.getString(1));
                        }
                        appInfo.setPckName(pkg);
                        appInfo.setHasMenu(a.getBoolean(2, false));

                        PrivacyUtils.isVipValid(context);
                        // This package keeps its position with a null value, so the slot stays
                        // reserved but holds no app and is never added to cachedPackages. Two
                        // elements that share a position overwrite each other.
                        if (!"com.torvetra.gameparadise".equals(appInfo.getPckName())) {
                            apps.put(a.getInt(4, 0), appInfo);

                            PackageCodes.cachedPackages.add(appInfo.getPckName());
                        } else {
                            apps.put(a.getInt(4, 0), null);
                        }
                    }

                    // The TypedArray is recycled for every appinfo element, whether its package
                    // was hidden or not.
                    if (a != null) {
                        a.recycle();
                    }
                }
                // Advances by one event; anything other than an appinfo start tag is passed over.
                xmlResourceParser.next();
            }
            xmlResourceParser.close();

            // Counts non-null values under keys 0 through apps.size()-1, including entries the map
            // held before the call. Example: keys 0, 1 and 2 with key 1 null give pinnedCount 2.
            pinnedCount = 0;
            for (int i = 0; i < apps.size(); i++) {
                if (apps.get(i) != null) {
                    pinnedCount++;
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载特权应用
     */
    public Map<String, AppInfo> loadSpecialApps(Context context) {
        // Returns a new map keyed by package name that holds at most two fixed entries, each of
        // type 1 with a gray icon.
        Map<String, AppInfo> specialApps = new HashMap<String, AppInfo>();
        AppInfo wechat = new AppInfo();
        Drawable icon = context.getResources().getDrawable(R.drawable.wechat_gray);
        wechat.setIcon(icon);
        wechat.setTitle(context.getResources().getString(R.string.wx_app));
        wechat.setPckName("com.tencent.mm");
        wechat.setType(1);

        AppInfo qq = new AppInfo();
        Drawable qqIcon = IconLoader.loadIcon(R.drawable.qq_gray);
        qq.setIcon(qqIcon);
        qq.setTitle(context.getResources().getString(R.string.qq_app));
        qq.setPckName("com.tencent.mobileqq");
        qq.setType(1);

        PackageInfo packageInfo = null;
        // An entry is kept only when the package manager finds the package and its preference
        // value, read with default 0, is not -1. A NameNotFoundException simply leaves the entry
        // out.
        try {
            packageInfo = context.getPackageManager().getPackageInfo(wechat.getPckName(),
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            if (packageInfo != null) {
                int isHidden = PrefsHelper.getInstance().get(LauncherApplication.getInstance(),
                        "com.tencent.mm", Integer.valueOf(0));
                if (isHidden != -1) {
                    specialApps.put(wechat.getPckName(), wechat);
                    hasWeChat = true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Runs the same check for the second package and sets hasQQ when that entry is kept.
        try {
            packageInfo = context.getPackageManager().getPackageInfo(qq.getPckName(),
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            if (packageInfo != null) {
                int isHidden = PrefsHelper.getInstance().get(LauncherApplication.getInstance(),
                        "com.tencent.mobileqq", Integer.valueOf(0));
                if (isHidden != -1) {
                    specialApps.put(qq.getPckName(), qq);
                    hasQQ = true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return specialApps;
    }

    /**
     * 加载广告大页应用
     */
    public void loadAdApps(Map<String, AppInfo> apps, int from, String source) {
        // 广告大页上面的应用
        List<InteractiveAdsInfo> ads = PrivacyLauncherDb.getInstance().getAdsByPositionAndSource(from, source);
        // Each ad becomes an AppInfo with no menu, keyed by a package name derived from its ad id.
        // Hidden-source entries are built but not added, and a later ad that derives the same name
        // replaces the earlier one in apps.
        for (InteractiveAdsInfo item : ads) {
            AppInfo appInfo = new AppInfo();
            appInfo.setIcon(IconLoader.loadIconFromPath(item.getIconPath()));
            appInfo.setTitle(item.getName());
            appInfo.setPckName(PackageCodes.toInteractivePackage(item.getAdId()));
            appInfo.setHasMenu(false);
            appInfo.setSource(item.getSource());

            if (!AppSourceType.HIDDEN_SOURCE.equals(item.getSource())) {
                apps.put(appInfo.getPckName(), appInfo);
            }
        }
    }
}
