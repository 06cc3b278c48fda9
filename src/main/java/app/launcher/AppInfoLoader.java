/*
 * Reads the launcher's app entries from an XML resource into a position-keyed map. Before walking
 * the parser, it fetches the hidden packages and stored icon paths from LauncherSqlManager and
 * checks the license through AccountQuery. Each appinfo tag is then read through the Launcher
 * styleable, combined with those results, and turned into an AppInfo. One shared instance is
 * handed out by getInstance.
 */
package app.launcher;

import app.core.AppInfo;
import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Xml;

import com.torvetra.launcher.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AppInfoLoader {
	static AppInfoLoader instance;

	/**
	 * Creates the instance on the first call and returns that same object afterwards.
	 */
	public static AppInfoLoader getInstance() {
		if (null == instance) {
			instance = new AppInfoLoader();
		}
		return instance;
	}

	/**
	 * Each appinfo tag becomes an AppInfo put into the map under its position attribute (index 4,
	 * default 0), so a later tag with the same position replaces an earlier one. Hidden packages
	 * are skipped. A parse error is printed and stops loading, keeping the entries already added.
	 */
	public void loadAppInfos(Context context, Map map) {
		List<String> hiddenPackages;
		HashMap<String, IconPathInfo> iconInfos;
		boolean isLicenseValid;
		try {
			XmlResourceParser parser = context.getResources().getXml(
					R.xml.launcher_app_info);
			if (parser == null) {
				return;
			}
			// Fetched once before the loop, so every tag is checked against the same snapshot.
			hiddenPackages = LauncherSqlManager.getInstance()
					.queryHiddenPackages();
			iconInfos = LauncherSqlManager.getInstance().queryIconInfos();
			isLicenseValid = AccountQuery.isLicenseValid(context);
			AttributeSet attributes = Xml.asAttributeSet(parser);
			while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
				if (parser.getEventType() == XmlPullParser.START_TAG) {
					String tagName = parser.getName();
					if ("appinfo".equals(tagName)) {
						TypedArray array = context.obtainStyledAttributes(
								attributes, LauncherAttrs.Styleable.Launcher);
						// Index 0 is the package: it is matched against the hidden list and stored
						// as the package name.
						String pkg = array.getString(0);
						if (!hiddenPackages.contains(pkg)) {
							String realName = array.getString(5);
							AppInfo info = new AppInfo();
							// Without a valid license, a stored non-empty icon path for the index
							// 5 name wins and that file is decoded. The index 3 resource is loaded
							// only if decoding yields null and the id is positive. Either way the
							// icon id is recorded, -1 when the attribute is absent.
							if (!isLicenseValid && iconInfos.containsKey(realName)
									&& !TextUtils.isEmpty((iconInfos.get(realName)).getIconPath())) {
								Drawable temp = BitmapDrawable.createFromPath(
										iconInfos.get(realName).getIconPath());
								int id = array.getResourceId(3, -1);
								if (temp == null && id > 0) {
									temp = context.getResources().getDrawable(
											id);
								}
								info.setIconId(id);
								info.setIcon(temp);
							} else {
								int id = array.getResourceId(3, -1);
								info.setIconId(id);
								if (id > 0) {
									Drawable icon = context
											.getResources().getDrawable(id);
									info.setIcon(icon);
								}
							}
							// For this one package, a stored pretend name replaces the index 1
							// title when a record exists.
							if ("com.torvetra.treasure.box".equals(pkg)) {
								PretendApp pretendInfo = LauncherSqlManager
										.getInstance().queryPretendApp(
												"com.torvetra.treasure.box");
								if (pretendInfo == null) {
									info.setTitle(array.getString(1));
								} else {
									info.setTitle(pretendInfo.getPretend_name());
								}
							} else {
								info.setTitle(array.getString(1));
							}
							info.setPckName(pkg);
							info.setHasMenu(array.getBoolean(2, false));
							// With a valid license, this one package is built but never put into
							// the map.
							if (!AccountQuery.isLicenseValid(context)
									|| !"com.torvetra.gameparadise".equals(info
											.getPckName())) {
								int position = array.getInt(4, 0);
								map.put(position, info);

							}
						}
						array.recycle();
					}
				}
				parser.next();
			}
			parser.close();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
