/*
 * Keeps the launcher's per-app records in two kinds of storage: tables in a local database reached
 * through getDatabase(), and content provider URIs reached through the application's
 * ContentResolver. The local database holds icon positions (item_info), shortcut titles
 * (shortcuts), recommended game apps (folder_app) and saved virtual locations (location_collect).
 * The provider URIs hold icon disguise settings, hidden-app flags, icon paths and links, group
 * info, interactive ads and activity info. Most writers upsert: they query the key columns first,
 * then update when a row exists or insert otherwise. Readers copy the first or every matching row
 * into bean objects and close the cursor before returning.
 */
package app.launcher;

import app.core.IconLinkInfo;
import com.torvetra.privacy.bean.GodinActivityInfo;
import app.core.AppInfo;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.torvetra.privacy.LauncherApplication;
import com.torvetra.privacy.bean.VirtualLocationBean;
import com.torvetra.privacy.bean.folder.GetGameParkResponseBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Single shared access point, obtained through getInstance(); the local tables are reached through
 * getDatabase(), inherited from DatabaseHolder.
 */
public final class LauncherSqlManager extends DatabaseHolder {

	/**
	 * These three URIs are static so that the static queryQqGroupByType can use QQ_GROUP_URI
	 * without an instance; the ads queries use INTERACTIVE_ADS_URI.
	 */
	private static final Uri USER_INFO_URI = Uri
			.parse("content://X_settings/user_info");
	private static final Uri QQ_GROUP_URI = Uri
			.parse("content://X_settings/qq_group_info");
	private static final Uri INTERACTIVE_ADS_URI = Uri
			.parse("content://X_settings/interactive_ads");

	/**
	 * The disguise table lives under a different provider authority from the X_settings URIs
	 * below, so it is served by a separate provider.
	 */
	Uri pretendUri = Uri
			.parse("content://com.torvetra.app.pretend/app_pretend");
	Uri appHiddenUri = Uri
			.parse("content://X_settings/app_hidden");
	Uri iconInfoUri = Uri
			.parse("content://X_settings/icon_info");
	Uri activityInfoUri = Uri
			.parse("content://X_settings/activity_info");

	/**
	 * Returns the one instance held by SingletonHolder, creating it the first time this is called.
	 */
	public static LauncherSqlManager getInstance() {
		return SingletonHolder.INSTANCE;
	}

	/**
	 * Holder idiom: the JVM initializes this nested class, and so builds INSTANCE, only on its
	 * first use, and class initialization is thread-safe, so getInstance needs no locking.
	 */
	static final class SingletonHolder {
		private static final LauncherSqlManager INSTANCE = new LauncherSqlManager();
	}

	/** 将缓存到sql中的图标位置索引保存到数据库中 */
	public synchronized boolean saveItemInfo(AppInfo itemInfo) {
		// Starts at -1 so that a skipped "empty" item or a thrown exception both make the method
		// return false.
		long id=-1l;
		if(!itemInfo.getItemType().equals("empty")){
		String selections = "pkg_name=? and user_id=?";
		// The numeric user id is turned into a string with + "" because selection arguments are
		// strings; user 0 becomes "0".
		String[] selectionArgs = new String[] { itemInfo.getPckName(),itemInfo.getUserId()+ "" };
		Cursor query =getDatabase().query("item_info", null, selections, selectionArgs, null, null, null);
		try {
			// Upsert keyed on pkg_name plus user_id. Because the method is synchronized, two
			// synchronized calls on this instance cannot both see "no row" and insert twice.
			if (query != null && query.getCount() > 0) {
				ContentValues contentValues = new ContentValues();
				contentValues.put("screen", itemInfo.getScreen());
				contentValues.put("position",itemInfo.getPosition());
				// An existing row only gets its screen and position changed; its item_type stays
				// as first inserted. update returns the number of rows changed, not a row id.
				id= getDatabase().update("item_info", contentValues, selections, selectionArgs);
			} else {
				ContentValues contentValues = new ContentValues();
				contentValues.put("screen", itemInfo.getScreen());
				contentValues.put("position",itemInfo.getPosition());
				contentValues.put("pkg_name",itemInfo.getPckName());
				contentValues.put("item_type",itemInfo.getItemType());
				contentValues.put("user_id",itemInfo.getUserId());
				id=getDatabase().insert("item_info", null,contentValues);
			}
		} catch (Exception e) {
			id=-1l;
			e.printStackTrace();
		} finally {
			if (query != null) {
				query.close();
			}
		}
		}
		// Example: updating one existing row gives id 1, so the result is true. A new insert gives
		// its positive row id, so true. A failed insert returns -1, so false.
		return id > 0;
	}
	/**
	 * Inserts with no existence check, so one package/user pair can end up in several rows if the
	 * table allows it; saveItemInfo is the variant that keeps one row per key. Items of type
	 * "empty" are skipped and return false.
	 */
	public synchronized boolean insertItemInfo(AppInfo itemInfo) {
		long id=-1l;
		if(!itemInfo.getItemType().equals("empty")){
		try {
			
				ContentValues contentValues = new ContentValues();
				contentValues.put("screen", itemInfo.getScreen());
				contentValues.put("position",itemInfo.getPosition());
				contentValues.put("pkg_name",itemInfo.getPckName());
				contentValues.put("user_id",itemInfo.getUserId());
				contentValues.put("item_type",itemInfo.getItemType());
				id=getDatabase().insert("item_info", null,contentValues);
		} catch (Exception e) {
			id=-1l;
			e.printStackTrace();
		}
		}
		return id > 0;
	}

	/**
	 * Returns null when no row matches; otherwise it returns the first matching row's fields. The
	 * call is synchronized with the other item_info writers on this instance.
	 */
	public synchronized AppInfo queryItemInfo(String pckName, int uId) {
		String selections = "pkg_name=? and user_id=?";
		String[] selectionArgs = new String[] { pckName,String.valueOf(uId) };
		Cursor query =getDatabase().query("item_info", null, selections, selectionArgs, null, null, null);
		AppInfo info = null;
		// The AppInfo is created only after getCount() > 0, so a non-null result always comes from
		// a real row.
		if (query != null && query.getCount() > 0) {
			info = new AppInfo();
			if (query.moveToFirst()) {
				info.setScreen(query.getInt(query.getColumnIndex("screen")));
				info.setPosition(query.getInt(query.getColumnIndex("position")));
				info.setPckName(query.getString(query.getColumnIndex("pkg_name")));
				info.setUserId(query.getInt(query.getColumnIndex("user_id")));
				info.setItemType(query.getString(query.getColumnIndex("item_type")));
			}
		}
		if (query != null) {
			query.close();
		}
		return info;
	}

	/**
	 * Deletes every item_info row for this package and user. This method is not synchronized.
	 */
	public void deleteItemInfo(String pckName, int uId){
		String selections = "pkg_name=? and user_id=?";
		String[] selectionArgs = new String[] { pckName,String.valueOf(uId) };
		getDatabase().delete("item_info", selections, selectionArgs);
	}
	/**
	 * Null where-clause and arguments delete all rows of item_info.
	 */
	public void deleteAllItemInfo(){
		getDatabase().delete("item_info", null, null);
	}
	/** *********************************************分割线**************************************************************** */
	/** 将需要赋予激活图标的信息保存到数据库中 */
	public boolean savePretendApp(AppPretendInfo pretendInfo) {
		// A null or empty package returns false before any provider call, so no row is ever
		// written without a package.
		if (pretendInfo.getApp_package() == null
				|| pretendInfo.getApp_package().equals("")) {
			return false;
		}
		long id = -1l;
		String selections = "package=? and user_id=?";
		String[] selectionArgs = new String[] { pretendInfo.getApp_package(),String.valueOf(pretendInfo.getUserId())};
		
		// Existence check through the provider, keyed on package plus user_id, so the same app can
		// have separate disguise settings per user.
		Cursor query = LauncherApplication.getInstance().getContentResolver().query(pretendUri, null, selections, selectionArgs, null);
		try {
			if (query != null && query.getCount() > 0) {
				ContentValues contentValues = new ContentValues();
				contentValues.put("package", pretendInfo.getApp_package());
				contentValues.put("is_pretend", pretendInfo.getIs_pretend());
				contentValues.put("on_pretend_path",pretendInfo.getIcon_pretend_path());
				contentValues.put("pretend_name", pretendInfo.getPretend_name());
				contentValues.put("has_border", pretendInfo.getHas_border());
				contentValues.put("user_id", pretendInfo.getUserId());
				// On update, every column is rewritten, including package and user_id, with the
				// same values they were matched on.
				id=LauncherApplication.getInstance().getContentResolver().update(pretendUri, contentValues, selections, selectionArgs);
			} else {
				ContentValues values = new ContentValues();
				values.put("package", pretendInfo.getApp_package());
				values.put("is_pretend", pretendInfo.getIs_pretend());
				values.put("on_pretend_path",pretendInfo.getIcon_pretend_path());
				values.put("pretend_name", pretendInfo.getPretend_name());
				values.put("has_border", pretendInfo.getHas_border());
				values.put("user_id", pretendInfo.getUserId());
				
				// ContentResolver.insert returns the new row's Uri or null. A non-null Uri is
				// mapped to 1 so that the common id > 0 test below reports success.
				Uri insert = LauncherApplication.getInstance().getContentResolver().insert(pretendUri, values);
				if(insert!=null){
					id=1l;
				}
			}
		} catch (Exception e) {
			id=-1l;
			e.printStackTrace();
		} finally {
			if (query != null) {
				query.close();
			}
		}
		
		return id > 0;
	}

	/** 将不需要赋予激活图标的记录从数据库中删除 */
	public void deletePretendApp(String appPckName,int uId) {

		// Removes only the row for this user; rows of the same package under other users stay.
		String selections = "package=? and user_id=?";
		String[] selectionArgs = new String[] { appPckName,String.valueOf(uId)};
		LauncherApplication.getInstance().getContentResolver()
				.delete(pretendUri, selections, selectionArgs);
	}

	/** 从数据库中获取数据并返回 */
	public AppPretendInfo queryPretendApp(String packageName) {
		// Matches on package alone, so with rows for several users it returns whichever row the
		// provider lists first. Unlike queryPretendAppByUser, it does not read user_id. It returns
		// null when nothing matches.
		String selections = "package=?";
		String[] selectionArgs = new String[] { packageName };
		Cursor query = LauncherApplication.getInstance().getContentResolver()
				.query(pretendUri, null, selections, selectionArgs, null);
		AppPretendInfo pretendAPPInfo = null;
		if (query != null && query.getCount() > 0) {
			pretendAPPInfo = new AppPretendInfo();
			if (query.moveToFirst()) {
				pretendAPPInfo.setApp_package(query.getString(query
						.getColumnIndex("package")));
				pretendAPPInfo.setIcon_pretend_path(query.getString(query
						.getColumnIndex("on_pretend_path")));
				pretendAPPInfo.setIs_pretend(query.getString(query
						.getColumnIndex("is_pretend")));
				pretendAPPInfo.setPretend_name(query.getString(query
						.getColumnIndex("pretend_name")));
				pretendAPPInfo.setHas_border(query.getString(query.getColumnIndex("has_border")));
			}
		}
		if (query != null) {
			query.close();
		}
		return pretendAPPInfo;
	}
	/** 从数据库中获取数据并返回 */
	public AppPretendInfo queryPretendAppByUser(String packageName,int userid) {
		// Same as queryPretendApp but filtered by user and also copies user_id into the result;
		// null when no row matches.
		String selections = "package=? and user_id=?";
		String[] selectionArgs = new String[] { packageName,String.valueOf(userid) };
		Cursor query = LauncherApplication.getInstance().getContentResolver()
				.query(pretendUri, null, selections, selectionArgs, null);
		AppPretendInfo pretendAPPInfo = null;
		if (query != null && query.getCount() > 0) {
			pretendAPPInfo = new AppPretendInfo();
			if (query.moveToFirst()) {
				pretendAPPInfo.setApp_package(query.getString(query
						.getColumnIndex("package")));
				pretendAPPInfo.setIcon_pretend_path(query.getString(query
						.getColumnIndex("on_pretend_path")));
				pretendAPPInfo.setIs_pretend(query.getString(query
						.getColumnIndex("is_pretend")));
				pretendAPPInfo.setPretend_name(query.getString(query
						.getColumnIndex("pretend_name")));
				pretendAPPInfo.setHas_border(query.getString(query.getColumnIndex("has_border")));
				pretendAPPInfo.setUserId(query.getInt(query.getColumnIndex("user_id")));
			}
		}
		if (query != null) {
			query.close();
		}
		return pretendAPPInfo;
	}

	/** 判断程序是否为隐藏程序 */
	public boolean isAppHidden(String packageName) {
		// Returns true only when a row exists and its is_show value is 2. A missing row, any other
		// value or an exception all give false. Package is the only filter, so rows for any user
		// count.
		Cursor cursor = null;
		try {
			cursor = LauncherApplication
					.getInstance()
					.getContentResolver()
					.query(appHiddenUri, null, "package=?",
							new String[] { packageName }, null);
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					int isShow = cursor.getInt(cursor
							.getColumnIndex("is_show"));
					// Returning from inside try still runs the finally block, so the cursor is
					// closed on this path too.
					if (isShow == 2) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null){
				cursor.close();
			}
		}
		return false;
	}

	/** 获取所有隐藏的包名 */
	public List<String> queryHiddenPackages() {
		// Reads the whole hidden-app table and filters is_show == 2 in Java, so rows with other
		// values are ignored. It returns an empty list, not null, on no rows or an error.
		List<String> list = new ArrayList<String>();
		Cursor cursor = null;
		try {
			cursor = LauncherApplication
					.getInstance()
					.getContentResolver()
					.query(appHiddenUri, null, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				// A fresh cursor is positioned before the first row, so moveToNext visits every
				// row starting with the first.
				while (cursor.moveToNext()) {
					int is_show = cursor.getInt(cursor
							.getColumnIndex("is_show"));
					// 2--被隐藏的程序名
					if (is_show == 2) {
						String string = cursor.getString(cursor
								.getColumnIndex("package"));
						list.add(string);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null){
				cursor.close();
			}
		}
		return list;
	}

	
	/** 判断程序是否为隐藏程序 */
	public boolean isAppHiddenForUser(String packageName,int userId) {
		// Per-user form of isAppHidden: the row must match both package and user_id, and its
		// is_show must be 2.
		Cursor cursor = null;
		try {
			cursor = LauncherApplication
					.getInstance()
					.getContentResolver()
					.query(appHiddenUri, null, "package=? and user_id=?",
							new String[] { packageName , String.valueOf(userId)}, null);
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					int isShow = cursor.getInt(cursor
							.getColumnIndex("is_show"));
					if (isShow == 2) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null){
				cursor.close();
			}
		}
		return false;
	}
	/** 将程序标记为隐藏 */
	public void hideApp(String pckName) {
		// Marks a package hidden by writing is_show = 2. The lookup and update use package alone,
		// so the update changes the rows of every user for that package. An insert creates a row
		// with no user_id value.
		Cursor cursor = null;
		ContentResolver contentResolver = LauncherApplication.getInstance()
				.getContentResolver();
		ContentValues cv = new ContentValues();
		cv.put("package",pckName);
		cv.put("is_show", 2);
		try {
			cursor = contentResolver.query(appHiddenUri, null,
					"package=?", new String[] { pckName },
					null);
			// Upsert choice: update when any row for the package exists, insert otherwise.
			if (cursor != null && cursor.getCount() > 0) {
				contentResolver.update(appHiddenUri, cv, "package=?",
						new String[] { pckName });
			} else {
				contentResolver.insert(appHiddenUri, cv);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null){
				cursor.close();
			}
		}

	}

	/**
	 * User-scoped hide. The row is keyed on package plus user_id, and an insert stores the user
	 * id, so isAppHiddenForUser can find it later.
	 */
	public void hideAppForUser(String pckName,int userID) {
		Cursor cursor = null;
		ContentResolver contentResolver = LauncherApplication.getInstance()
				.getContentResolver();
		ContentValues cv = new ContentValues();
		cv.put("package",pckName);
		cv.put("user_id", userID);
		cv.put("is_show", 2);
		try {
			cursor = contentResolver.query(appHiddenUri, null,
					"package=? and user_id=?", new String[] { pckName ,String.valueOf(userID)},
					null);
			if (cursor != null && cursor.getCount() > 0) {
				contentResolver.update(appHiddenUri, cv, "package=? and user_id=?",
						new String[] { pckName ,String.valueOf(userID)});
			} else {
				contentResolver.insert(appHiddenUri, cv);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null){
				cursor.close();
			}
		}

	}
	
	
/** *********************************************分割线**************************************************************** */
	
	
	
	/** 数据库操作，保存双开程序的快捷方式名称 */
	public void saveShortcut(String packageName,int userId, String title) {
		// Empty or null package names are ignored silently. Otherwise the title is upserted for
		// the package and user pair.
		if (TextUtils.isEmpty(packageName)) {
			return;
		}
		String selections = "package=? and user_id=?";
		String[] selectionArgs = new String[] { packageName,String.valueOf(userId) };
		Cursor query = getDatabase().query("shortcuts", null,selections, selectionArgs, null, null, null);
		// On an existing row only the title changes; the package and user id keep their stored
		// values.
		if (query != null && query.getCount() > 0) {
			ContentValues contentValues = new ContentValues();
			contentValues.put("title", title);
			getDatabase().update(
					"shortcuts",contentValues, selections,selectionArgs);
		} else {
			ContentValues contentValues = new ContentValues();
			contentValues.put("package", packageName);
			contentValues.put("title", title);
			contentValues.put("user_id", userId);
			getDatabase().insert("shortcuts", null,contentValues);

		}
		if (query != null) {
			query.close();
		}
	}

	public String queryShortcutTitle(String packageName,int userId) {
		// Returns null for an empty package name or when no shortcut row exists; otherwise it
		// returns the first matching title.
		if (TextUtils.isEmpty(packageName)) {
			return null;
		}
		String selections = "package=? and user_id=?";
		String[] selectionArgs = new String[] { packageName,String.valueOf(userId) };
		Cursor query = getDatabase().query("shortcuts", null,selections, selectionArgs, null, null, null);
		String title = null;
		if (query != null && query.getCount() > 0) {
			if (query.moveToFirst()) {
				title = query.getString(query.getColumnIndex("title"));
			}
		}
		// The cursor is released through PackageUtils.closeQuietly rather than a direct close.
		PackageUtils.closeQuietly(query);
		return title;
	}

	public void deleteShortcut(String packageName ,int userId) {
		// Empty package names delete nothing; otherwise only the given user's shortcut row is
		// removed.
		if (TextUtils.isEmpty(packageName)) 
			return;
		String selections = "package=? and user_id=?";
		String[] selectionArgs = new String[] { packageName,String.valueOf(userId) };
		getDatabase().delete("shortcuts", selections, selectionArgs);
	}
	/** *********************************************分割线**************************************************************** */
	
	
	/** 保存和推荐游戏相关的应用信息 */
	public void saveFolderApp(GetGameParkResponseBean.Body body) {
		try {
			// Keyed on the body's numeric id, converted to a string for the selection, e.g. id 12
			// becomes "12". Exceptions are printed and swallowed.
			Cursor cursor = getDatabase().query("folder_app", null,"id = ?", new String[] { body.getId() + "" }, null, null,null);
			// When the id already exists only app_link is refreshed, so local progress, install
			// status and path are kept. A new id gets a full row.
			if (cursor != null && cursor.getCount() > 0) {
				ContentValues cv = new ContentValues();
				cv.put("app_link", body.getApp_link());
				getDatabase().update("folder_app", cv,
						"id = ?", new String[] { body.getId() + "" });
			}else{
				ContentValues cv = new ContentValues();
				// A new row takes every column from the body, including its id, so later id-based
				// updates hit this row.
				fillFolderAppValues(body, cv);
				getDatabase().insert("folder_app", null, cv);
			}
			PackageUtils.closeQuietly(cursor);
		} catch (Exception e) {
			e.printStackTrace();
		}	}

	/**
	 * Unlike saveFolderApp, this checks by package_name and never updates. An existing package
	 * keeps its stored row unchanged.
	 */
	public void insertFolderAppIfAbsent(GetGameParkResponseBean.Body body) {
		ContentValues cv = new ContentValues();
		fillFolderAppValues(body, cv);
		try {
			Cursor cursor = getDatabase().query("folder_app", null,"package_name = ?", new String[] { body.getPackage_name() }, null, null,null);
			// A null cursor is treated as "not present", so an insert is attempted in that case
			// too.
			if (cursor == null || cursor.getCount() <= 0) {
				getDatabase().insert("folder_app", null, cv);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Changes only the activate column of the row with the body's id. There is no try/catch, so
	 * database exceptions reach the caller.
	 */
	public void updateFolderAppActivate(GetGameParkResponseBean.Body body) {

		ContentValues cv = new ContentValues();
		cv.put("activate", body.getActivate());
		getDatabase().update("folder_app", cv, "id = ?", new String[] {body.getId() + ""});
	}

	/** 更新和推荐游戏相关的应用的下载进度 */
	public void updateFolderAppProgress(GetGameParkResponseBean.Body body) {

		// Only the download progress and install status are written; every other column of the row
		// is left as is.
		ContentValues cv = new ContentValues();
		cv.put("down_progress", body.getDown_progress());
		cv.put("install_status", body.getInstall_status());

		getDatabase().update("folder_app", cv, "id = ?", new String[] {body.getId() + ""});
	}

	/**
	 * Like updateFolderAppProgress, but also records install_position, all matched by id.
	 */
	public void updateFolderAppInstall(GetGameParkResponseBean.Body body) {

		ContentValues cv = new ContentValues();
		cv.put("down_progress", body.getDown_progress());
		cv.put("install_status", body.getInstall_status());
		cv.put("install_position", body.getInstall_position());
		getDatabase().update("folder_app", cv, "id = ?", new String[] {body.getId() + ""});
	}

	/**
	 * Maps each Body field to its folder_app column. readFolderAppFromCursor reads back the same
	 * column set, so adding or renaming a column means changing both methods.
	 */
	private void fillFolderAppValues(GetGameParkResponseBean.Body body, ContentValues cv) {
		cv.put("app_description", body.getApp_description());
		cv.put("app_link", body.getApp_link());
		cv.put("app_size", body.getApp_size());
		cv.put("app_version", body.getApp_version());
		cv.put("end_time", body.getEnd_time());
		cv.put("first_picture", body.getFirst_picture());
		cv.put("five_picture", body.getFive_picture());
		cv.put("four_picture", body.getFour_picture());
		cv.put("game_type", body.getGame_type());
		cv.put("game_video", body.getGame_video());
		cv.put("icon", body.getIcon());
		// The id is stored explicitly, so the table's id is the body's id rather than one
		// generated on insert.
		cv.put("id", body.getId());
		cv.put("name", body.getName());
		cv.put("package_name", body.getPackage_name());
		cv.put("second_picture", body.getSecond_picture());
		cv.put("start_time", body.getStart_time());
		cv.put("three_picture", body.getThree_picture());
		cv.put("install_status", body.getInstall_status());
		cv.put("down_progress", body.getDown_progress());
		cv.put("app_local_path", body.getApp_local_path());
		cv.put("video_picture", body.getVideo_picture());
		cv.put("activate", body.getActivate());
		cv.put("position", body.getPosition());
		cv.put("install_position", body.getInstall_position());
		cv.put("sort", body.getSort());
	}

	/** 按包名更新安装状态 */
	public void updateInstallStatusByPackage(String install_status, String packagename){

		// Matches by package_name rather than id, so every row with that package gets the new
		// status. The + "" turns a null package into the string "null", which matches only a row
		// whose package is literally that text.
		ContentValues cv = new ContentValues();
		cv.put("install_status", install_status);

		getDatabase().update("folder_app", cv, "package_name = ?", new String[] {packagename + ""});
	}

	/** 按包名更新安装状态和本地路径 */
	public void updateInstallStatusAndPath(String app_local_path, String install_status,String packagename) {

		// Status and local path are set together in one update, so a row never has one changed
		// without the other.
		ContentValues cv = new ContentValues();
		cv.put("install_status", install_status);
		cv.put("app_local_path", app_local_path);
		getDatabase().update("folder_app", cv, "package_name = ?", new String[] { packagename + ""});
	}

	/**
	 * Deletes every folder_app row with this package; errors are only logged.
	 */
	public void deleteFolderAppByPackage(String packagename) {
		try {
			getDatabase().delete("folder_app", "package_name = ?",new String[] { packagename });
		} catch (Exception e) {
			Logger.error("PrivacyLauncherSQLManger","deleteFolderAppByPackageName:" + e.toString());
		}
	}



	/**
	 * Builds a Body from the first row with this package. It returns null when there is no row,
	 * when moveToFirst fails, or after a logged exception.
	 */
	public GetGameParkResponseBean.Body queryFolderAppByPackage(String packagename) {
		try {
			Cursor cursor = getDatabase().query("folder_app", null,"package_name = ?", new String[] { packagename + "" }, null, null,null);
			if (cursor != null && cursor.getCount() > 0) {
				if(cursor.moveToFirst()){
					GetGameParkResponseBean.Body body=new GetGameParkResponseBean.Body();
					readFolderAppFromCursor(cursor, body);
					return body;
				}
			}
		} catch (Exception e) {
			Logger.error("PrivacyLauncherSQLManger","queryFolderAppById:" + e.toString());
		}
		return null;
	}

	/**
	 * Despite its name, this returns only rows whose install_status is "2", keyed by package name.
	 * An empty map means no such rows or an error.
	 */
	public HashMap<String, GetGameParkResponseBean.Body> queryAllFolderApps(){
		HashMap<String, GetGameParkResponseBean.Body> hashMap = new HashMap<String, GetGameParkResponseBean.Body>();
		try {
			Cursor cursor = getDatabase().query("folder_app", null,
					"install_status = ?",
					new String[] { "2" }, null,
					null, null);
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					String key = cursor.getString(cursor
							.getColumnIndex("package_name"));
					GetGameParkResponseBean.Body body = new GetGameParkResponseBean.Body();
					readFolderAppFromCursor(cursor, body);
					// HashMap.put replaces earlier entries, so if two rows share a package name
					// the later row from the cursor wins.
					hashMap.put(key, body);
				}
			}
		} catch (Exception e) {
			Logger.error("PrivacyLauncherSQLManger", "queryAllFolderApp:" + e.toString());
		}
		return hashMap;
	}

	/**
	 * Same as queryAllFolderApps but selects by position; for example, position 3 becomes the
	 * argument "3". Duplicate package names also collapse to the last row.
	 */
	public HashMap<String, GetGameParkResponseBean.Body> queryFolderAppsByPosition(int position) {
		HashMap<String, GetGameParkResponseBean.Body> hashMap = new HashMap<String, GetGameParkResponseBean.Body>();
		try {
			Cursor cursor = getDatabase().query("folder_app", null,
					"position = ?",
					new String[] { position + "" }, null,
					null, null);
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					String key = cursor.getString(cursor
							.getColumnIndex("package_name"));
					GetGameParkResponseBean.Body body = new GetGameParkResponseBean.Body();
					readFolderAppFromCursor(cursor, body);
					hashMap.put(key, body);
				}
			}
		} catch (Exception e) {
			Logger.error("PrivacyLauncherSQLManger", "queryAllFolderApp:" + e.toString());
		}
		return hashMap;
	}

	/** 按安装状态和位置查询推荐游戏相关的应用信息 */
	public ArrayList<GetGameParkResponseBean.Body> queryFolderAppsByPositionAndStatus(String status,int position) {
		// Returns a list in cursor order, keeping every matching row, including several with the
		// same package. Status is compared as text and position as its decimal string.
		ArrayList<GetGameParkResponseBean.Body> arrayList = new ArrayList<GetGameParkResponseBean.Body>();
		try {
			Cursor cursor = getDatabase().query("folder_app", null,
					"install_status =? and position =? ",
					new String[] { status, position + "", }, null,
					null, null);
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					GetGameParkResponseBean.Body body = new GetGameParkResponseBean.Body();
					readFolderAppFromCursor(cursor, body);
					arrayList.add(body);
				}
			}
		} catch (Exception e) {
			Logger.error("PrivacyLauncherSQLManger","queryAllFolderAppByPositionAndStatus:" + e.toString());
		}
		return arrayList;
	}

	/**
	 * The cursor must already sit on a row and must include every folder_app column; the callers
	 * query with a null projection, which returns all columns.
	 */
	private void readFolderAppFromCursor(Cursor cursor, GetGameParkResponseBean.Body body) {
		body.setApp_description(cursor.getString(cursor.getColumnIndex("app_description")));
		body.setApp_link(cursor.getString(cursor.getColumnIndex("app_link")));
		body.setApp_size(cursor.getLong(cursor.getColumnIndex("app_size")));
		body.setApp_version(cursor.getString(cursor.getColumnIndex("app_version")));
		body.setEnd_time(cursor.getString(cursor.getColumnIndex("end_time")));
		body.setFirst_picture(cursor.getString(cursor.getColumnIndex("first_picture")));
		body.setFive_picture(cursor.getString(cursor.getColumnIndex("five_picture")));
		body.setFour_picture(cursor.getString(cursor.getColumnIndex("four_picture")));
		body.setGame_type(cursor.getInt(cursor.getColumnIndex("game_type")));
		body.setGame_video(cursor.getString(cursor.getColumnIndex("game_video")));
		body.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
		body.setId(cursor.getInt(cursor.getColumnIndex("id")));
		body.setName(cursor.getString(cursor.getColumnIndex("name")));
		body.setPackage_name(cursor.getString(cursor.getColumnIndex("package_name")));
		body.setSecond_picture(cursor.getString(cursor.getColumnIndex("second_picture")));
		body.setStart_time(cursor.getString(cursor.getColumnIndex("start_time")));
		body.setThree_picture(cursor.getString(cursor.getColumnIndex("three_picture")));
		body.setInstall_status(cursor.getString(cursor.getColumnIndex("install_status")));
		body.setDown_progress(cursor.getLong(cursor.getColumnIndex("down_progress")));
		body.setApp_local_path(cursor.getString(cursor.getColumnIndex("app_local_path")));
		body.setVideo_picture(cursor.getString(cursor.getColumnIndex("video_picture")));
		body.setActivate(cursor.getInt(cursor.getColumnIndex("activate")));
		body.setPosition(cursor.getInt(cursor.getColumnIndex("position")));
		body.setInstall_position(cursor.getInt(cursor.getColumnIndex("install_position")));
		body.setSort(cursor.getInt(cursor.getColumnIndex("sort")));
	}
	/** *********************************************分割线**************************************************************** */
	
	/**
	 * 根据type获取qq群信息
	 */
	public static GroupInfo queryQqGroupByType(int type) {
		// Static, so it can be called without getInstance(). It returns the first row with the
		// given type, or null when none exists or the query throws.
		Cursor cursor = null;
		try {
			cursor = LauncherApplication.getInstance().getContentResolver()
					.query(QQ_GROUP_URI, null, "type =?",new String[] { type + ""}, null);
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					GroupInfo info = new GroupInfo();
					info.setGroup_key(cursor.getString(cursor.getColumnIndex("group_key"))); 
					info.setGroup_number(cursor.getString(cursor.getColumnIndex("group_number"))); 
					info.setType(cursor.getInt(cursor.getColumnIndex("type")));
					// The early return still passes through finally, which closes the cursor.
					return info;
				}
			}
		} catch (Exception e) {
			Logger.warn("PrivacyLauncherSQLManger", "queryQQGroupByType:"+ e.toString());
		}finally {
			
			if(cursor!=null){
				cursor.close();
			}
		}
		return null;
	}

	/** *********************************************分割线**************************************************************** */

	public HashMap<String, IconPathInfo> queryIconInfos() {
		// Result map keyed by the row's integer type turned into a string, e.g. type 3 is stored
		// under "3"; rows with the same type overwrite one another.
		HashMap<String, IconPathInfo> map = new HashMap<String, IconPathInfo>();
		Cursor cursor = null;
		try {
			cursor = LauncherApplication.getInstance().getContentResolver()
					.query(iconInfoUri, null, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {

				while (cursor.moveToNext()) {
					IconPathInfo info = new IconPathInfo();
					info.setIconPath(cursor.getString(cursor
							.getColumnIndex("local_path")));
					info.setUninatallPath(cursor.getString(cursor
							.getColumnIndex("uninatall_path")));
					// Callers must look up with the decimal string form of the type, not the int.
					map.put(cursor.getInt(cursor
							.getColumnIndex("type")) + "", info);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null){
				cursor.close();
			}
		}

		return map;
	}
	
	
	/**
	 * Always returns a non-null IconLinkInfo. When no row has this type, its path and link stay at
	 * their defaults.
	 */
	public IconLinkInfo queryIconLink(int type) {
		ContentResolver contentResolver = LauncherApplication.getInstance().getContentResolver();
		IconLinkInfo iconLink = new IconLinkInfo();
		// This six-argument ContentResolver.query overload passes null as the cancellation signal,
		// so the query cannot be cancelled.
		Cursor query = contentResolver.query(iconInfoUri, null, "type=?", new String[]{String.valueOf(type)}, null, null);
		if (query != null && query.getCount()>0) {
			if(query.moveToFirst()){
				iconLink.setPath(query.getString(query.getColumnIndex("local_path")));
				iconLink.setLink(query.getString(query.getColumnIndex("link")));
			}
		}
		if(query!=null){
			query.close();
		}
		return iconLink;
	}
	
	/** *********************************************分割线**************************************************************** */
	
	
	public void saveLocationCollect(String pckName,int userId,ReverseGeoCodeResult locationInfo,Context context
			) {
		// Values are built before the try, so an exception thrown while reading the geocode result
		// reaches the caller instead of being caught.
		ContentValues cv = new ContentValues();
		fillVirtualLocationValues(pckName, userId, locationInfo, cv);
		try {
			Cursor cursor;
			// The duplicate check builds the address string the same way fillVirtualLocationValues
			// does. Example: address "A" with first POI "B" is looked up as "A B", and with no
			// POIs as "A" alone. The check ignores package and user, so a saved address blocks the
			// same one for every app.
			if(locationInfo.getPoiList()!=null&&locationInfo.getPoiList().size()>0){
				cursor = getDatabase().query("location_collect", null, 
						"virtual_location_address = ?",
								new String[] {locationInfo.getAddress() + " "+ locationInfo.getPoiList().get(0).name }, null, null, null);
			}else{
				 cursor = getDatabase().query("location_collect", null, 
								"virtual_location_address = ?",
										new String[] {locationInfo.getAddress()}, null, null, null);
			}
			// Shows Toasts, so this must run on a thread with a Looper, usually the main thread. A
			// duplicate shows the "already saved" message and inserts nothing.
			if (cursor != null&& cursor.getCount() > 0) {
				Toast.makeText(context, "当前位置已收藏", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT).show();
				// The success Toast is shown before the insert runs, so it appears even if the
				// insert then fails.
				getDatabase().insert("location_collect", null, cv);
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}	}

	
	/**
	 * Lists the saved locations for one package and user in cursor order; the result is empty, not
	 * null, when there are none or after a logged error.
	 */
	public List<VirtualLocationBean> queryVirtualLocations(String pckName, int uid) {
		List<VirtualLocationBean> list = new ArrayList<VirtualLocationBean>();
		try {
			Cursor cursor = getDatabase().query("location_collect",
					null,
					"virtual_location_pckname = ? and virtual_location_uid = ?",
					new String[] { pckName, String.valueOf(uid) }, null, null,
					null);
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					VirtualLocationBean bean=new VirtualLocationBean();
					bean.setId(cursor.getInt(cursor.getColumnIndex("virtual_location_id")));
					bean.setuId(cursor.getString(cursor.getColumnIndex("virtual_location_uid")));
					bean.setPckName(cursor.getString(cursor.getColumnIndex("virtual_location_pckname")));
					bean.setCountry(cursor.getString(cursor.getColumnIndex("virtual_location_country")));
					bean.setTime(cursor.getString(cursor.getColumnIndex("virtual_location_time")));
					// The province column is copied into the bean's name field.
					bean.setName(cursor.getString(cursor.getColumnIndex("virtual_location_province")));
					bean.setCity(cursor.getString(cursor.getColumnIndex("virtual_location_city")));
					bean.setAddress(cursor.getString(cursor.getColumnIndex("virtual_location_address")));
					bean.setLatitude(cursor.getString(cursor.getColumnIndex("virtual_location_latitude")));
					bean.setLongitude(cursor.getString(cursor.getColumnIndex("virtual_location_longitude")));
					list.add(bean);
				}
			}
		} catch (Exception e) {
			Logger.error("PrivacyLauncherSQLManger", "queryAllFolderApp:" + e.toString());
		}
		
		return list;
	}

	
	/**
	 * Deletes by address text alone, so the same saved address is removed for every package and
	 * user. The success Toast appears only when at least one row was deleted.
	 */
	public void  deleteVirtualLocation(String address,Context context) {
		try {
			int delete = getDatabase().delete("location_collect",
					"virtual_location_address = ?",
					new String[] { address });
			if(delete!=0){
			Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Logger.error("PrivacyLauncherSQLManger","deleteVirtualLocation:" + e.toString());
		}
		
	}
	
	/**
	 * Fills one location_collect row: the time is the current epoch time in milliseconds, and
	 * latitude and longitude come from the result's location point.
	 */
	private void fillVirtualLocationValues(String pckName,int userId, ReverseGeoCodeResult locationInfo,
			ContentValues cv) {
			
			// The time is the moment of saving, not a time taken from the geocode result.
			cv.put("virtual_location_time", System.currentTimeMillis());
			cv.put("virtual_location_uid", userId);
			cv.put("virtual_location_pckname", pckName);
			cv.put("virtual_location_country",
					locationInfo.getAddressDetail().countryName);
			cv.put("virtual_location_province",
					locationInfo.getAddressDetail().province);
			cv.put("virtual_location_city",
					locationInfo.getAddressDetail().city);
			if(locationInfo.getPoiList()!=null&&locationInfo.getPoiList().size()>0){
				cv.put("virtual_location_address",
						locationInfo.getAddress() + " "+ locationInfo.getPoiList().get(0).name);
			}else{
				cv.put("virtual_location_address",
						locationInfo.getAddress());
			}
			cv.put("virtual_location_latitude",
					locationInfo.getLocation().latitude);
			cv.put("virtual_location_longitude",
					locationInfo.getLocation().longitude);
		}
	
	
	/** **********************************互动广告模块用到的接口****************************/

	public ArrayList<InteractiveAdsInfo> queryAdsByPositions(int... positions)
	{
		// Only one or two positions are handled. With zero or three or more positions, no query
		// runs, the cursor stays null and an empty list is returned.
		Cursor cursor = null;
		ArrayList<InteractiveAdsInfo> adList = new ArrayList<InteractiveAdsInfo>();
		ContentResolver contentResolver = LauncherApplication.getInstance()
				.getContentResolver();
		// Two positions use an IN clause with one placeholder per value, so the query returns rows
		// at either position.
		if (positions.length == 1) {
			cursor = contentResolver.query(INTERACTIVE_ADS_URI, null,
					"position =?",
					new String[] { positions[0] + "" }, null);
		}
		else if (positions.length == 2) {
			cursor = contentResolver.query(INTERACTIVE_ADS_URI, null,
					"position in (?,?)",
					new String[] { positions[0] + "", positions[1] + "" }, null);
		}
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				InteractiveAdsInfo ad = new InteractiveAdsInfo();
				ad.setAdId(cursor.getInt(cursor
						.getColumnIndex("ad_id")));
				String icon_path = cursor.getString(cursor
						.getColumnIndex("icon_path"));
				// Rows without an icon path are skipped entirely, so every returned ad has an icon
				// path, name, source and link filled.
				if (!TextUtils.isEmpty(icon_path)) {
					ad.setIconPath(icon_path);
					ad.setName(cursor.getString(cursor
							.getColumnIndex("name")));
					ad.setSource(cursor.getString(cursor
							.getColumnIndex("source")));
					ad.setThirdLink(cursor.getString(cursor
							.getColumnIndex("third_link")));
					adList.add(ad);
				}
			}
		}
		if(cursor!=null){
			cursor.close();
		}
		return adList;
	}


	public ArrayList<InteractiveAdsInfo> queryAdsByPositionAndSource(int position,
			int source)
	{
		// Fills only ad_id for each matching row; callers that need other fields must query them
		// separately, e.g. with queryAdThirdLink.
		ArrayList<InteractiveAdsInfo> list = new ArrayList<InteractiveAdsInfo>();
		Cursor query = LauncherApplication.getInstance().getContentResolver()
				.query(INTERACTIVE_ADS_URI, null,
							"position=? and source=?",
								new String[] { position + "", source + "" }, null);
		if (query != null && query.getCount() > 0) {
			while (query.moveToNext()) {
				InteractiveAdsInfo ad = new InteractiveAdsInfo();
				ad.setAdId(query.getInt(query
						.getColumnIndex("ad_id")));
				list.add(ad);
			}
		}
		if(query!=null){
			query.close();
		}
		return list;
	}


	public String queryAdThirdLink(int adId)
	{
		String third_link = null;
		// Asks for just the third_link column, which is why the value is read from column index 0.
		Cursor query = LauncherApplication.getInstance().getContentResolver()
				.query(INTERACTIVE_ADS_URI, new String[] { "third_link" },
							"ad_id=?",
								new String[] { adId + "" }, null);
		if (query != null && query.getCount() > 0) {
			if (query.moveToFirst()) {
				// Takes the first matching row; when no ad has this id, the result stays null.
				third_link = query.getString(0);
			}
		}
		if(query!=null){
			query.close();
		}
		return third_link;
	}

	/** 查询活动信息*/
	public GodinActivityInfo queryActivityInfo(){
		// Reads the first row of the whole activity table with no filter. It returns null when the
		// table is empty or the query throws.
		Cursor cursor = null;
		GodinActivityInfo info = null;
		try {
			// The GodinActivityInfo is created only when rows exist, so a non-null result always
			// holds values from a real row.
			cursor = LauncherApplication.getInstance().getContentResolver().query(activityInfoUri, null,null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				info = new GodinActivityInfo();
				if (cursor.moveToFirst()) {
					info.setActivity_id(cursor.getInt(cursor.getColumnIndex("activity_id")));
					info.setActivity_name(cursor.getString(cursor.getColumnIndex("activity_name")));
					info.setActivity_local_photo(cursor.getString(cursor.getColumnIndex("activity_local_photo")));
					info.setLoad_url(cursor.getString(cursor.getColumnIndex("load_url")));
					info.setLocal_pop_photo(cursor.getString(cursor.getColumnIndex("local_pop_photo")));
					info.setShare_url(cursor.getString(cursor.getColumnIndex("share_url")));
					info.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
					info.setActivity_status(cursor.getInt(cursor.getColumnIndex("activity_status")));
					info.setTitle(cursor.getString(cursor.getColumnIndex("title")));
					info.setDescription(cursor.getString(cursor.getColumnIndex("description")));
					info.setLocal_share_photo(cursor.getString(cursor.getColumnIndex("local_share_photo")));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return info;
	}
			
	
}
