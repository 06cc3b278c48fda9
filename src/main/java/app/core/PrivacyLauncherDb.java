/*
 * Wraps two stores for the launcher. Item positions, folder apps and saved virtual locations live
 * in a local SQLite database reached through getDatabase() from the base helper. Pretend apps,
 * hidden apps, group info, icons, ads and the gesture flag are read from content providers through
 * the application's ContentResolver. Callers share the one instance returned by getInstance().
 * Several writes first query by a key and then choose between update and insert, closing the
 * cursor afterward. Reads copy cursor rows into beans, and when nothing matches they return null,
 * an empty collection, or a bean whose fields were never set, depending on the method.
 */
package app.core;

import app.launcher.Logger;
import app.launcher.PackageUtils;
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

public final class PrivacyLauncherDb extends BaseDatabaseHelper {

	/**
	 * Provider URIs for group info and ads are static, so the static getQqGroupByType can use them
	 * without an instance.
	 */
	private static final Uri USER_INFO_URI = Uri.parse("content://X_settings/user_info");
	private static final Uri QQ_GROUP_URI = Uri.parse("content://X_settings/qq_group_info");
	private static final Uri AD_URI = Uri.parse("content://X_settings/interactive_ads");

	/**
	 * Public so other classes can query the gesture provider directly; isGesturePwdSet reads the
	 * pwd_setted column from it.
	 */
	public static final Uri GESTURE_URI = Uri
			.parse("content://com.privatespace.torvetra.glauncher.gesturecode/gesture");
    /**
     * These three URIs are package-private instance fields rather than constants; each is read
     * only through the singleton's methods.
     */
    Uri PRETEND_URI = Uri.parse("content://com.torvetra.app.pretend/app_pretend");
	/**
	 * setAppHidden parses the same string again into a local variable instead of reading this
	 * field, so a change here must be made in both places.
	 */
	Uri HIDDEN_URI = Uri.parse("content://X_settings/app_hidden");
	Uri ICON_URI = Uri.parse("content://X_settings/icon_info");

	/**
	 * Holder idiom: INSTANCE is created when the JVM first initializes this nested class, which
	 * happens on the first getInstance() call, and class initialization makes that creation
	 * thread-safe without locking.
	 */
	private static final class SingletonHolder {
		private static final PrivacyLauncherDb INSTANCE = new PrivacyLauncherDb();
	}

	public static PrivacyLauncherDb getInstance() {
		return SingletonHolder.INSTANCE;
	}

	/**
	 * Upsert keyed by pkg_name. An existing row gets only its screen and position rewritten, so
	 * its item_type stays as first inserted. Success means update touched at least one row, or
	 * insert returned a row id above zero; a thrown exception is printed and leaves result at -1,
	 * giving false.
	 */
	public synchronized boolean saveAppItem(AppInfo item) {
		// Items whose type is "empty" are never written, and the method reports false for them.
		if (item.getItemType().equals("empty")) {
			return false;
		}
		long result = -1;
		Cursor c = getDatabase().query("item_info", null, "pkg_name=?",
				new String[] { item.getPckName() }, null, null, null);
		try {
			// A null cursor is treated the same as no match, so the else branch inserts a new row.
			if (c != null && c.getCount() > 0) {
				ContentValues values = new ContentValues();
				values.put("screen", item.getScreen());
				values.put("position", item.getPosition());
				// buildCondition comes from the base helper and produces the where clause itself,
				// which is why the args parameter here is null, unlike the parameterized query
				// above.
				result = getDatabase().update("item_info", values,
						buildCondition("pkg_name", item.getPckName()), null);
			} else {
				ContentValues values = new ContentValues();
				values.put("screen", item.getScreen());
				values.put("position", item.getPosition());
				values.put("pkg_name", item.getPckName());
				values.put("item_type", item.getItemType());
				result = getDatabase().insert("item_info", null, values);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				// The cursor is closed in finally so it is released even when update or insert
				// throws.
				c.close();
			}
		}
		return result > 0;
	}

	/**
	 * Unlike saveAppItem, inserts without checking for an existing row with the same pkg_name, so
	 * calling it twice for one package can give duplicate rows unless the table schema rejects
	 * them.
	 */
	public synchronized boolean insertAppItem(AppInfo item) {
		if (item.getItemType().equals("empty")) {
			return false;
		}
		long result = -1;
		try {
			ContentValues values = new ContentValues();
			values.put("screen", item.getScreen());
			values.put("position", item.getPosition());
			values.put("pkg_name", item.getPckName());
			values.put("item_type", item.getItemType());
			result = getDatabase().insert("item_info", null, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result > 0;
	}

	/**
	 * Returns null when no row matches. When rows exist, an AppInfo is created and filled from the
	 * first row only, so any later duplicates for the same package are ignored.
	 */
	public synchronized AppInfo getItem(String pkg) {
		AppInfo item = null;
		Cursor c = getDatabase().query("item_info", null, "pkg_name=?",
				new String[] { pkg }, null, null, null);
		// If getCount is positive but moveToFirst fails, the caller still receives a non-null
		// AppInfo with default fields.
		if (c != null && c.getCount() > 0) {
			item = new AppInfo();
			if (c.moveToFirst()) {
				item.setScreen(c.getInt(c.getColumnIndex("screen")));
				item.setPosition(c.getInt(c.getColumnIndex("position")));
				item.setPckName(c.getString(c.getColumnIndex("pkg_name")));
				item.setItemType(c.getString(c.getColumnIndex("item_type")));
			}
		}
		if (c != null) {
			c.close();
		}
		return item;
	}

	public void deleteItem(String packageName) {
		// Removes every item_info row for the package; with no match this deletes nothing and
		// reports nothing.
		getDatabase().delete("item_info", "pkg_name=?", new String[] { packageName });
	}

	public void clearItems() {
		// Null where clause and args delete all rows in item_info.
		getDatabase().delete("item_info", null, null);
	}

	/**
	 * Upsert through the pretend-app provider keyed by package. A null or empty package skips all
	 * work and returns false. The update path counts rows changed, while the insert path maps a
	 * non-null returned Uri to 1, so both give true only when the provider reports a write.
	 */
	public boolean savePretendApp(AppPretendInfo appPretendInfo) {
		boolean result = false;
		if (appPretendInfo.getApp_package() != null && !appPretendInfo.getApp_package().equals("")) {
			Cursor c = LauncherApplication.getInstance().getContentResolver()
					.query(PRETEND_URI, null, "package=?",
                            new String[] {appPretendInfo.getApp_package()}, null);
			try {
				long value = -1;
				if (c != null && c.getCount() > 0) {
					ContentValues values = new ContentValues();
                    values.put("package", appPretendInfo.getApp_package());
                    // The same five columns are written on both branches, so the update path
                    // overwrites every stored field with the bean's current values, including
                    // nulls.
                    values.put("is_pretend", appPretendInfo.getIs_pretend());
                    values.put("on_pretend_path", appPretendInfo.getIcon_pretend_path());
                    values.put("pretend_name", appPretendInfo.getPretend_name());
                    values.put("has_border", appPretendInfo.getHas_border());
                    value = LauncherApplication.getInstance().getContentResolver()
							.update(PRETEND_URI, values,
                                    "package=?",
                                    new String[] {appPretendInfo.getApp_package()});
				} else {
					ContentValues values = new ContentValues();
                    values.put("package", appPretendInfo.getApp_package());
                    values.put("is_pretend", appPretendInfo.getIs_pretend());
                    values.put("on_pretend_path", appPretendInfo.getIcon_pretend_path());
                    values.put("pretend_name", appPretendInfo.getPretend_name());
                    values.put("has_border", appPretendInfo.getHas_border());
                    Uri ggg = LauncherApplication.getInstance().getContentResolver().insert(PRETEND_URI, values);
					// ContentResolver.insert returns null when the provider did not insert, which
					// keeps value at -1 and the result false.
					if (ggg != null) {
						value = 1;
					}
				}
				result = value > 0;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
				}
			}
		}
		return result;
	}

	public void deletePretendApp(String packageName) {
		ContentResolver resolver = LauncherApplication.getInstance().getContentResolver();
		resolver.delete(PRETEND_URI, "package=?", new String[] { packageName });
	}

	/**
	 * Mirror of savePretendApp: reads the five columns it writes from the first matching row.
	 * Returns null when the package has no row or the cursor is null.
	 */
	public AppPretendInfo getPretendApp(String pkg) {
		AppPretendInfo pretendInfo = null;
		ContentResolver resolver = LauncherApplication.getInstance().getContentResolver();
		Cursor c = resolver.query(PRETEND_URI, null, "package=?",
                new String[] { pkg }, null);
		if (c != null && c.getCount() > 0) {
			pretendInfo = new AppPretendInfo();
			if (c.moveToFirst()) {
                pretendInfo.setApp_package(c.getString(c
                        .getColumnIndex("package")));
				pretendInfo.setIcon_pretend_path(c.getString(c
                        .getColumnIndex("on_pretend_path")));
				// is_pretend and has_border are read back as strings, so the bean carries whatever
				// textual form the provider stores.
				pretendInfo.setIs_pretend(c.getString(c.getColumnIndex("is_pretend")));
				pretendInfo.setPretend_name(c.getString(c
                        .getColumnIndex("pretend_name")));
				pretendInfo.setHas_border(c.getString(c.getColumnIndex("has_border")));
			}
		}
		if (c != null) {
			c.close();
		}
		return pretendInfo;
	}

	/**
	 * Reads only the first matching row. A missing row, a null cursor or a thrown exception all
	 * yield false, so an unknown package counts as visible.
	 */
	public boolean isAppHidden(String pkg) {
		boolean result = false;
		Cursor c = null;
		try {
			c = LauncherApplication.getInstance().getContentResolver()
					.query(HIDDEN_URI, null, "package=?", new String[] { pkg }, null);
			if (c != null && c.getCount() > 0) {
				if (c.moveToFirst()) {
					int isShow = c.getInt(c.getColumnIndex("is_show"));
					// an is_show value of 2 marks the package as hidden
					if (isShow == 2) {
						result = true;
					} else {
						result = false;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return result;
	}

	/**
	 * Scans every row of the hidden-app table and keeps only packages whose is_show equals 2, the
	 * same test isAppHidden applies to a single package. Returns an empty list on failure or when
	 * nothing is hidden.
	 */
	public List<String> getHiddenPackages() {
		List<String> resultList = new ArrayList<>();
		Cursor c = null;
		try {
			c = LauncherApplication.getInstance().getContentResolver().query(HIDDEN_URI, null, null, null, null);
			if (c != null && c.getCount() > 0) {
				// moveToNext from the initial position before the first row visits each row once,
				// starting with the first.
				while (c.moveToNext()) {
					int isShow = c.getInt(c.getColumnIndex("is_show"));
					if (isShow == 2) {
						resultList.add(c.getString(c.getColumnIndex("package")));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return resultList;
	}

	/**
	 * Marks a package hidden by writing is_show = 2, updating its row if the provider already has
	 * one and inserting otherwise; either way isAppHidden will then return true for it.
	 */
	public void setAppHidden(String pkg) {
		ContentResolver resolver = LauncherApplication.getInstance().getContentResolver();
		Uri hiddenUri = Uri.parse("content://X_settings/app_hidden");
		ContentValues values = new ContentValues();
		values.put("package", pkg);
		values.put("is_show", 2);
		Cursor c = null;
		try {
			// The lookup only decides between update and insert; the same values object serves
			// both branches.
			c = resolver.query(hiddenUri, null, "package=?", new String[] { pkg }, null);
			if (c != null && c.getCount() > 0) {
				resolver.update(hiddenUri, values, "package=?", new String[] { pkg });
			} else {
				resolver.insert(hiddenUri, values);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	/**
	 * Upsert keyed by id. A row that already exists only gets app_link refreshed, so its status,
	 * progress and other columns are kept; a new id gets the full column set from
	 * fillFolderValues.
	 */
	public void saveFolderApp(GetGameParkResponseBean.Body body) {
		try {
			Cursor query = getDatabase().query("folder_app", null, "id = ?",
					new String[] { body.getId() + "" }, null, null, null);
			if (query != null && query.getCount() > 0) {
				ContentValues values = new ContentValues();
				values.put("app_link", body.getApp_link());
				getDatabase().update("folder_app", values, "id = ?",
						new String[] { body.getId() + "" });
			} else {
				ContentValues values = new ContentValues();
				fillFolderValues(body, values);
				getDatabase().insert("folder_app", null, values);
			}
			// The cursor is closed only after a normal pass; if update or insert throws, execution
			// jumps to the catch and this line is skipped.
			PackageUtils.closeQuietly(query);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike saveFolderApp this checks by package_name, not id, and never updates: an existing row
	 * for the package is left untouched and the prepared values are discarded.
	 */
	public void insertFolderAppIfAbsent(GetGameParkResponseBean.Body body) {
		ContentValues values = new ContentValues();
		fillFolderValues(body, values);
		try {
			Cursor query = getDatabase().query("folder_app", null, "package_name = ?",
					new String[] { body.getPackage_name() }, null, null, null);
			if (query == null || query.getCount() <= 0) {
				getDatabase().insert("folder_app", null, values);
			}
			PackageUtils.closeQuietly(query);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The update methods below rewrite only their named columns on the row with the body's id; a
	 * body whose id has no row changes nothing.
	 */
	public void updateActivate(GetGameParkResponseBean.Body body) {
		ContentValues values = new ContentValues();
		values.put("activate", body.getActivate());
		getDatabase().update("folder_app", values, "id = ?", new String[] { body.getId() + "" });
	}

	public void updateProgress(GetGameParkResponseBean.Body body) {
		ContentValues values = new ContentValues();
		values.put("down_progress", body.getDown_progress());
		values.put("install_status", body.getInstall_status());
		getDatabase().update("folder_app", values, "id = ?", new String[] { body.getId() + "" });
	}

	/**
	 * Same as updateProgress but also stores install_position, so callers choose which one based
	 * on whether the position changed.
	 */
	public void updateProgressAndPosition(GetGameParkResponseBean.Body body) {
		ContentValues values = new ContentValues();
		values.put("down_progress", body.getDown_progress());
		values.put("install_status", body.getInstall_status());
		values.put("install_position", body.getInstall_position());
		getDatabase().update("folder_app", values, "id = ?", new String[] { body.getId() + "" });
	}

	/**
	 * Maps each bean field to its column for inserts. fillFolderApp reads the same columns back,
	 * so a column added here needs a matching line there or it will not survive a round trip.
	 */
	private void fillFolderValues(GetGameParkResponseBean.Body body, ContentValues values) {
		values.put("app_description", body.getApp_description());
		values.put("app_link", body.getApp_link());
		values.put("app_size", body.getApp_size());
		values.put("app_version", body.getApp_version());
		values.put("end_time", body.getEnd_time());
		values.put("first_picture", body.getFirst_picture());
		values.put("five_picture", body.getFive_picture());
		values.put("four_picture", body.getFour_picture());
		values.put("game_type", body.getGame_type());
		values.put("game_video", body.getGame_video());
		values.put("icon", body.getIcon());
		values.put("id", body.getId());
		values.put("name", body.getName());
		values.put("package_name", body.getPackage_name());
		values.put("second_picture", body.getSecond_picture());
		values.put("start_time", body.getStart_time());
		values.put("three_picture", body.getThree_picture());
		values.put("install_status", body.getInstall_status());
		values.put("down_progress", body.getDown_progress());
		values.put("app_local_path", body.getApp_local_path());
		values.put("video_picture", body.getVideo_picture());
		values.put("activate", body.getActivate());
		values.put("position", body.getPosition());
		values.put("install_position", body.getInstall_position());
		values.put("sort", body.getSort());
	}

	/**
	 * Keyed by package name rather than id. Appending "" makes a null pckName become the literal
	 * string "null", which then matches no real package.
	 */
	public void updateInstallStatus(String installStatus, String pckName) {
		ContentValues values = new ContentValues();
		values.put("install_status", installStatus);
		getDatabase().update("folder_app", values, "package_name = ?",
				new String[] { pckName + "" });
	}

	/**
	 * Stores the local file path and the install status together in one update, so the two columns
	 * change in the same write.
	 */
	public void updateInstallStatusAndPath(String tldLocalPath, String installStatus, String pckName) {
		ContentValues values = new ContentValues();
		values.put("install_status", installStatus);
		values.put("app_local_path", tldLocalPath);
		getDatabase().update("folder_app", values, "package_name = ?",
				new String[] { pckName + "" });
	}

	/**
	 * Failures are logged at debug level and swallowed, so callers cannot tell whether a row was
	 * removed.
	 */
	public void deleteFolderApp(String pckName) {
		try {
			getDatabase().delete("folder_app", "package_name = ?", new String[] { pckName });
		} catch (Exception e) {
			Logger.debug("PrivacyLauncherSQLManger", "deleteFolderAppByPackageName:" + e.toString());
		}
	}

	/**
	 * Returns null when no row has this package, otherwise a Body filled from the first matching
	 * row by fillFolderApp.
	 */
	public GetGameParkResponseBean.Body getFolderApp(String pckName) {
		GetGameParkResponseBean.Body body = null;
		try {
			Cursor cursor = getDatabase().query("folder_app", null, "package_name = ?",
					new String[] { pckName + "" }, null, null, null);
			if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
				body = new GetGameParkResponseBean.Body();
				fillFolderApp(cursor, body);
			}
			PackageUtils.closeQuietly(cursor);
		} catch (Exception e) {
			Logger.debug("PrivacyLauncherSQLManger", "queryFolderAppById:" + e.toString());
		}
		return body;
	}

	/**
	 * Collects rows whose install_status is the string "2" and keys them by package_name. If two
	 * rows share a package, the one read later replaces the earlier one in the map.
	 */
	public HashMap<String, GetGameParkResponseBean.Body> getInstalledFolderApps() {
		HashMap<String, GetGameParkResponseBean.Body> resultMap = new HashMap<>();
		try {
			Cursor cursor = getDatabase().query("folder_app", null,
					"install_status = ?", new String[] { "2" }, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					String pkg = cursor.getString(cursor.getColumnIndex("package_name"));
					GetGameParkResponseBean.Body body = new GetGameParkResponseBean.Body();
					fillFolderApp(cursor, body);
					resultMap.put(pkg, body);
				}
			}
			PackageUtils.closeQuietly(cursor);
		} catch (Exception e) {
			Logger.debug("PrivacyLauncherSQLManger", "queryAllFolderApp:" + e.toString());
		}
		return resultMap;
	}

	/**
	 * Same shape as getInstalledFolderApps but filters on the position column; the int is passed
	 * as text, e.g. position 1 becomes "1".
	 */
	public HashMap<String, GetGameParkResponseBean.Body> getFolderAppsByPosition(int position) {
		HashMap<String, GetGameParkResponseBean.Body> resultMap = new HashMap<>();
		try {
			Cursor cursor = getDatabase().query("folder_app", null,
					"position = ?", new String[] { position + "" }, null, null,
					null);
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					String pkg = cursor.getString(cursor.getColumnIndex("package_name"));
					GetGameParkResponseBean.Body body = new GetGameParkResponseBean.Body();
					fillFolderApp(cursor, body);
					resultMap.put(pkg, body);
				}
			}
			PackageUtils.closeQuietly(cursor);
		} catch (Exception e) {
			Logger.debug("PrivacyLauncherSQLManger", "queryAllFolderApp:" + e.toString());
		}
		return resultMap;
	}

	/**
	 * Filters on both status and position and returns a list, so unlike the map-returning queries,
	 * rows with the same package all appear, in cursor order.
	 */
	public ArrayList<GetGameParkResponseBean.Body> getFolderAppsByStatusAndPosition(String status, int position) {
		ArrayList<GetGameParkResponseBean.Body> arrayList = new ArrayList<>();
		try {
			Cursor cursor = getDatabase().query("folder_app", null,
					"install_status =? and position =? ",
					new String[] { status, position + "" }, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					GetGameParkResponseBean.Body body = new GetGameParkResponseBean.Body();
					fillFolderApp(cursor, body);
					arrayList.add(body);
				}
			}
			PackageUtils.closeQuietly(cursor);
		} catch (Exception e) {
			Logger.debug("PrivacyLauncherSQLManger", "queryAllFolderAppByPositionAndStatus:" + e.toString());
		}
		return arrayList;
	}

	/**
	 * Reads columns by name, so the column order in the table does not matter, but every name here
	 * must exist: getColumnIndex gives -1 for a missing column and the getter then throws, which
	 * the calling methods catch and log.
	 */
	private void fillFolderApp(Cursor cursor, GetGameParkResponseBean.Body body) {
		body.setApp_description(
				cursor.getString(cursor.getColumnIndex("app_description")));
		body.setApp_link(cursor.getString(cursor.getColumnIndex("app_link")));
		// app_size and down_progress are read as long, game_type and the position-related fields
		// as int; these must match the types the bean setters accept.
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
		body.setPackage_name(
				cursor.getString(cursor.getColumnIndex("package_name")));
		body.setSecond_picture(cursor.getString(cursor.getColumnIndex("second_picture")));
		body.setStart_time(cursor.getString(cursor.getColumnIndex("start_time")));
		body.setThree_picture(cursor.getString(cursor.getColumnIndex("three_picture")));
		body.setInstall_status(
				cursor.getString(cursor.getColumnIndex("install_status")));
		body.setDown_progress(cursor.getLong(cursor.getColumnIndex("down_progress")));
		body.setApp_local_path(
				cursor.getString(cursor.getColumnIndex("app_local_path")));
		body.setVideo_picture(
				cursor.getString(cursor.getColumnIndex("video_picture")));
		body.setActivate(cursor.getInt(cursor.getColumnIndex("activate")));
		body.setPosition(cursor.getInt(cursor.getColumnIndex("position")));
		body.setInstall_position(
				cursor.getInt(cursor.getColumnIndex("install_position")));
		body.setSort(cursor.getInt(cursor.getColumnIndex("sort")));
	}

	/**
	 * Static, so it works without the singleton. Returns the first row whose type matches, or null
	 * when nothing matches or the query throws; the cursor is closed in finally on every path.
	 */
	public static GroupInfo getQqGroupByType(int type) {
		GroupInfo groupInfo = null;
		ContentResolver resolver = LauncherApplication.getInstance().getContentResolver();
		Cursor cursor = null;
		try {
			cursor = resolver.query(QQ_GROUP_URI, null, "type =?", new String[] { type + "" }, null);
			if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
				groupInfo = new GroupInfo();
				groupInfo.setGroup_key(cursor.getString(cursor.getColumnIndex("group_key")));
				groupInfo.setGroup_number(cursor.getString(cursor.getColumnIndex("group_number")));
				groupInfo.setType(cursor.getInt(cursor.getColumnIndex("type")));
			}
		} catch (Exception e) {
			Logger.error("PrivacyLauncherSQLManger", "queryQQGroupByType:" + e.toString());
			// Reset so that a partly filled GroupInfo is never returned after a failure halfway
			// through reading the row.
			groupInfo = null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return groupInfo;
	}

	/**
	 * Builds a map from each row's type, converted to a string, to its icon and uninstall paths;
	 * e.g. type 3 becomes key "3". Rows sharing a type overwrite each other, leaving the last one
	 * read.
	 */
	public HashMap<String, UninstallInfo> getIconInfos() {
		Cursor c = null;
		HashMap<String, UninstallInfo> saveMap = new HashMap<>();
		try {
			ContentResolver resolver = LauncherApplication.getInstance().getContentResolver();
			c = resolver.query(ICON_URI, null, null, null, null);
			if (c != null && c.getCount() > 0) {
				Cursor cursor = c;
				while (cursor.moveToNext()) {
					UninstallInfo uninstallInfo = new UninstallInfo();
					uninstallInfo.setIconPath(cursor.getString(cursor.getColumnIndex("local_path")));
					uninstallInfo.setUninatallPath(
							cursor.getString(cursor.getColumnIndex("uninatall_path")));
					saveMap.put(cursor.getInt(cursor.getColumnIndex("type")) + "", uninstallInfo);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return saveMap;
	}

	/**
	 * Always returns a non-null IconLinkInfo; when no row has this type, its path and link stay
	 * unset, so callers must check the fields rather than the object.
	 */
	public IconLinkInfo getIconInfo(int type) {
		ContentResolver resolver = LauncherApplication.getInstance().getContentResolver();
		IconLinkInfo iconLinkInfo = new IconLinkInfo();
		// This overload adds a trailing CancellationSignal argument, passed here as null, meaning
		// the query cannot be cancelled.
		Cursor cursor = resolver.query(ICON_URI, null, "type=?", new String[] { String.valueOf(type) }, null, null);
		if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
			iconLinkInfo.setPath(cursor.getString(cursor.getColumnIndex("local_path")));
			iconLinkInfo.setLink(cursor.getString(cursor.getColumnIndex("link")));
		}
		if (cursor != null) {
			cursor.close();
		}
		return iconLinkInfo;
	}

	/**
	 * Saves a reverse-geocoded location for a package unless the same address is already saved for
	 * it, showing a toast in either case. The values are built before the lookup so the stored
	 * address and the one checked use the same rule.
	 */
	public void addLocationCollect(String pckName, ReverseGeoCodeResult reverseGeoCodeResult, Context context) {
		ContentValues values = new ContentValues();
		fillLocationValues(pckName, reverseGeoCodeResult, values);
		try {
			Cursor query = null;
			// the stored address carries the first POI name when one is present
			if (reverseGeoCodeResult.getPoiList() != null && reverseGeoCodeResult.getPoiList().size() > 0) {
				// The composite key must match fillLocationValues exactly: an address "A" with
				// first POI "B" is stored and looked up as "A B", and as just "A" when there are
				// no POIs.
				query = getDatabase().query("location_collect", null,
						"virtual_location_address = ? and virtual_location_pckname = ?", new String[]{reverseGeoCodeResult.getAddress() + " " + reverseGeoCodeResult.getPoiList().get(0).name, pckName}, null, null, null);
			} else {
				query = getDatabase().query("location_collect", null,
						"virtual_location_address = ? and virtual_location_pckname = ?", new String[] { reverseGeoCodeResult.getAddress(), pckName }, null, null, null);
			}
			// The existing-entry check matches the address within this package's saved places.
			if (query != null && query.getCount() > 0) {
				Toast.makeText(context, "当前位置已收藏", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT).show();
				// The success toast is shown before the insert runs, so it still appears if the
				// insert fails without throwing.
				getDatabase().insert("location_collect", null, values);
			}
			PackageUtils.closeQuietly(query);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns every saved location for the package, or an empty list on no match or failure.
	 */
	public List<VirtualLocationBean> getVirtualLocations(String pckName) {
		List<VirtualLocationBean> locations = new ArrayList<>();
		try {
			Cursor cursor = getDatabase().query("location_collect", null, "virtual_location_pckname = ?",
					new String[] { pckName }, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					VirtualLocationBean locationBean = new VirtualLocationBean();
					locationBean.setId(cursor.getInt(cursor.getColumnIndex("virtual_location_id")));
					locationBean.setuId(cursor.getString(cursor.getColumnIndex("virtual_location_uid")));
					locationBean.setPckName(cursor.getString(cursor.getColumnIndex("virtual_location_pckname")));
					locationBean.setCountry(cursor.getString(cursor.getColumnIndex("virtual_location_country")));
					locationBean.setTime(cursor.getString(cursor.getColumnIndex("virtual_location_time")));
					// The province column is placed into the bean's name field, matching how
					// fillLocationValues stores the province.
					locationBean.setName(cursor.getString(cursor.getColumnIndex("virtual_location_province")));
					locationBean.setCity(cursor.getString(cursor.getColumnIndex("virtual_location_city")));
					locationBean.setAddress(cursor.getString(cursor.getColumnIndex("virtual_location_address")));
					locationBean.setLatitude(cursor.getString(cursor.getColumnIndex("virtual_location_latitude")));
					locationBean.setLongitude(cursor.getString(cursor.getColumnIndex("virtual_location_longitude")));
					locations.add(locationBean);
				}
			}
			PackageUtils.closeQuietly(cursor);
		} catch (Exception e) {
			Logger.debug("PrivacyLauncherSQLManger", "queryAllFolderApp:" + e.toString());
		}
		return locations;
	}

	/**
	 * The address must be the exact stored string, including any " POI name" suffix added when the
	 * location was saved, or nothing is deleted.
	 */
	public void deleteVirtualLocation(String pckName, String address, Context context) {
		try {
			// Deletes this package's rows with this address. The toast appears only when at least
			// one row was removed.
			int delete = getDatabase().delete("location_collect", "virtual_location_address = ? and virtual_location_pckname = ?", new String[] {address, pckName});
			if (delete != 0) {
				Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Logger.debug("PrivacyLauncherSQLManger", "deleteVirtualLocation:" + e.toString());
		}
	}

	/**
	 * Fills one location_collect row from a geocode result. The time is the current epoch time in
	 * milliseconds and the uid column is always the string "0".
	 */
	private void fillLocationValues(String pckName, ReverseGeoCodeResult reverseGeoCodeResult, ContentValues values) {
		values.put("virtual_location_time", System.currentTimeMillis());
		values.put("virtual_location_uid", "0");
		values.put("virtual_location_pckname", pckName);
		values.put("virtual_location_country", reverseGeoCodeResult.getAddressDetail().countryName);
		values.put("virtual_location_province", reverseGeoCodeResult.getAddressDetail().province);
		values.put("virtual_location_city", reverseGeoCodeResult.getAddressDetail().city);
		if (reverseGeoCodeResult.getPoiList() != null && reverseGeoCodeResult.getPoiList().size() > 0) {
			values.put("virtual_location_address",
					reverseGeoCodeResult.getAddress() + " " + reverseGeoCodeResult.getPoiList().get(0).name);
		} else {
			values.put("virtual_location_address", reverseGeoCodeResult.getAddress());
		}
		// Latitude and longitude go in as doubles, but getVirtualLocations reads them back as
		// strings, so callers receive their textual form.
		values.put("virtual_location_latitude", reverseGeoCodeResult.getLocation().latitude);
		values.put("virtual_location_longitude", reverseGeoCodeResult.getLocation().longitude);
	}

	/**
	 * With an empty or null source, filters on position only; otherwise requires both position and
	 * source to match.
	 */
	public ArrayList<InteractiveAdsInfo> getAdsByPositionAndSource(int position, String source) {
		ArrayList<InteractiveAdsInfo> arrayList = new ArrayList<>();
        ContentResolver resolver = LauncherApplication.getInstance().getContentResolver();
        Cursor cursor = null;
        if (TextUtils.isEmpty(source)) {
            cursor = resolver.query(AD_URI,
                    null,
                    "position =?",
                    new String[] {String.valueOf(position)}, null);
        } else {
            cursor = resolver.query(AD_URI,
                    null,
                    "position=? and source=?",
                    new String[] {String.valueOf(position),String.valueOf(source)}, null);
        }
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				InteractiveAdsInfo adsInfo = new InteractiveAdsInfo();
				// The ad id is set before the icon check, but the object is dropped unless it has
				// an icon path.
				adsInfo.setAdId(cursor.getInt(cursor.getColumnIndex("ad_id")));
				String iconPath = cursor.getString(cursor.getColumnIndex("icon_path"));
				// entries without an icon are skipped
				if (!TextUtils.isEmpty(iconPath)) {
					adsInfo.setIconPath(iconPath);
					adsInfo.setName(cursor.getString(cursor.getColumnIndex("name")));
					adsInfo.setSource(cursor.getString(cursor.getColumnIndex("source")));
					adsInfo.setThirdLink(cursor.getString(cursor.getColumnIndex("third_link")));
					arrayList.add(adsInfo);
				}
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return arrayList;
	}

	/**
	 * Source is matched as the text of the int, e.g. sourceId 7 becomes "7". Only ad_id is filled
	 * in, so callers look up link or icon separately with getAdThirdLink or getAdIconPath.
	 */
	public ArrayList<InteractiveAdsInfo> getAdsByPositionAndSourceId(int position, int sourceId) {
		ArrayList<InteractiveAdsInfo> arrayList = new ArrayList<>();
		ContentResolver resolver = LauncherApplication.getInstance().getContentResolver();
		Cursor cursor = resolver.query(AD_URI,
				null,
				"position=? and source=?",
				new String[] {String.valueOf(position),String.valueOf(sourceId)}, null);
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				InteractiveAdsInfo adsInfo = new InteractiveAdsInfo();
				adsInfo.setAdId(cursor.getInt(cursor.getColumnIndex("ad_id")));
				arrayList.add(adsInfo);
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return arrayList;
	}

	/**
	 * The projection asks for a single column, so index 0 is third_link. Returns null when no ad
	 * has this id.
	 */
	public String getAdThirdLink(int adId) {
		String thirdLink = null;
		ContentResolver re = LauncherApplication.getInstance().getContentResolver();
		Cursor cursor = re.query(AD_URI, new String[]{"third_link"}, "ad_id=?",
				new String[]{String.valueOf(adId)}, null);
		if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
			thirdLink = cursor.getString(0);
		}
		if (cursor != null) {
			cursor.close();
		}
		return thirdLink;
	}

	/**
	 * Same lookup as getAdThirdLink but for icon_path; null when the id is unknown.
	 */
	public String getAdIconPath(int adId) {
		String iconPath = null;
		ContentResolver re = LauncherApplication.getInstance().getContentResolver();
		Cursor cursor = re.query(AD_URI, new String[]{"icon_path"}, "ad_id=?",
				new String[]{String.valueOf(adId)}, null);
		if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
			iconPath = cursor.getString(0);
		}
		if (cursor != null) {
			cursor.close();
		}
		return iconPath;
	}

    /**
     * Defaults to "false", so a failed query, a null cursor or an empty table all report that no
     * gesture password is set.
     */
    public boolean isGesturePwdSet() {
		String pwdSetted = "false";
		Cursor cursor = null;
		try {
			cursor = LauncherApplication.getInstance().getContentResolver()
					.query(PrivacyLauncherDb.GESTURE_URI, new String[] { "pwd_setted" }, null, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				pwdSetted = cursor.getString(cursor.getColumnIndex("pwd_setted"));
			}
			cursor.close();
		}
		// Only the exact string "true" counts as set; any other stored value gives false.
		return pwdSetted.equals("true");
	}
}
