/*
 * Reads launcher app entries from an XML resource and fills the caller's map, keyed by each
 * entry's integer attribute and skipping packages returned by the hidden-packages query. For each
 * appinfo start tag it reads a styled attribute set. It then picks an icon either from a stored
 * file path or from the resource id, sets a title (replaced for one package by a stored pretend
 * name), and records the package name and menu flag. The SQL manager queries run once before the
 * parse loop, so every entry is checked against the same hidden list and icon map.
 */
package com.torvetra.privacy.data;

import app.launcher.IconPathInfo;
import app.launcher.LauncherSqlManager;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Xml;

import com.torvetra.launcher.R;
import app.core.AppInfo;
import app.launcher.AppPretendInfo;

import app.launcher.AccountQuery;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

public class LauncherAppInfoLoader {
	static LauncherAppInfoLoader instance;
	
	/**
	 * Creates the shared instance on the first call and returns that same object on every later
	 * call.
	 */
	public static LauncherAppInfoLoader getInstance(){
		if(instance == null){
			instance = new LauncherAppInfoLoader();
		}
		return instance;
	}
	
	public void loadAppInfo(Context context,Map<Integer, AppInfo> appList){
		try {
			XmlResourceParser xp = context.getResources().getXml(R.xml.launcher_app_info);
			if(xp == null) return;
			List<String> hiddenAppList = LauncherSqlManager.getInstance().queryHiddenPackages();
			HashMap<String, IconPathInfo> iconMap = LauncherSqlManager.getInstance().queryIconInfos();
			boolean paid = AccountQuery.isLicenseValid(context);
			AttributeSet attrs = Xml.asAttributeSet(xp);
			// The loop calls xp.next() at the end of every pass, so text, end tags and other tags
			// are stepped over until END_DOCUMENT.
			while (xp.getEventType() != XmlResourceParser.END_DOCUMENT){
				if (xp.getEventType() == XmlResourceParser.START_TAG){
					if("appinfo".equals(xp.getName())){
						TypedArray atts = context.obtainStyledAttributes(attrs, R.styleable.Launcher);
						// Attribute indices refer to R.styleable.Launcher entries; index 0 is the
						// value later stored as the package name, and it is matched against the
						// hidden list here.
						boolean hide = hiddenAppList.contains(atts.getString(0));
						if(!hide){
							AppInfo appInfo = new AppInfo();
							String iconPackageName = atts.getString(5);
							// The stored-file icon is used only when the license check returned
							// false and the icon map holds a non-empty path for the index-5 value;
							// otherwise only the resource id decides the icon.
							if(!paid &&iconMap.containsKey(iconPackageName) && !TextUtils.isEmpty(iconMap.get(iconPackageName).getIconPath())){
								Drawable iconDrawable = BitmapDrawable.createFromPath(iconMap.get(iconPackageName).getIconPath());
								int iconId = atts.getResourceId(3, -1);
								// If the file cannot be decoded into a drawable, the resource icon
								// is loaded instead; the default -1 means no icon attribute, so
								// only positive ids are loaded.
								if(null ==iconDrawable && iconId >0){
									iconDrawable = context.getResources().getDrawable(iconId);
								}
								appInfo.setIconId(iconId);
								appInfo.setIcon(iconDrawable);
							}else{
								int iconId = atts.getResourceId(3, -1);
								appInfo.setIconId(iconId);
								if(iconId >0){
									appInfo.setIcon(context.getResources().getDrawable(iconId));
								}
							}
							if("com.torvetra.treasure.box".equals(atts.getString(0))){
								AppPretendInfo pretendInfo = LauncherSqlManager.getInstance().queryPretendApp("com.torvetra.treasure.box");
								if(pretendInfo==null){
									appInfo.setTitle(atts.getString(1));
								}else{
									appInfo.setTitle(pretendInfo.getPretend_name());
								}
							}else{
								appInfo.setTitle(atts.getString(1));
							}
							appInfo.setPckName(atts.getString(0));
							appInfo.setHasMenu(atts.getBoolean(2, false));
							// A later entry with the same index-4 value replaces an earlier one in
							// the map, and entries without that attribute go under key 0.
							appList.put(atts.getInt(4, 0), appInfo);
						}
					}
				}
				xp.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} 
	}
}
