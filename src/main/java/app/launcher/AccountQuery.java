/*
 * Reads the current account from a content provider. The user_info rows supply the login id,
 * token, activation flag and licence fields, and vip_info supplies the days left for a given id.
 * Each reader opens a cursor, looks only at the first row, closes the cursor in finally and turns
 * any exception into false or null. isLoggedIn stores the id and token in static fields that
 * getToken and checkRemainDays depend on, so it must succeed before they return anything useful.
 * The licence answer is kept in checked and cachedResult until setChecked resets it.
 */
package app.launcher;

import app.core.PrivacyUpdateInfo;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.torvetra.privacy.bean.AppEvent;

import de.greenrobot.event.EventBus;

public class AccountQuery {
	private static final Uri userInfoUri = Uri
			.parse("content://X_settings/user_info");
	private static final Uri vipInfoUri = Uri
			.parse("content://X_settings/vip_info");

	//全局变量
	private static String godinId;
	private static String token;

	public static boolean isLoggedIn(Context context) {
		boolean bool = false;
		Cursor cursor = null;
		try {
			cursor = context
					.getContentResolver()
					.query(userInfoUri, null, null, null, null);
			if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
				String g_id = cursor.getString(cursor.getColumnIndex("godin_id"));
				String tk = cursor.getString(cursor.getColumnIndex("token"));
				// Only a non-null, non-empty id counts as logged in. The token is cached with it
				// even when the token is null.
				if (g_id != null && !"".equals(g_id)) {
					godinId = g_id;
					token = tk;
					bool = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return bool;
	}

	/**
	 * The logged-in user's token, read again from the provider; null when nobody is logged in.
	 */
	public static String getToken(Context context) {
		return isLoggedIn(context) ? token : null;
	}

	public static boolean isActivated(Context context) {
		boolean bool = false;
		Cursor cursor = null;
		try {
			cursor = context
					.getContentResolver()
					.query(userInfoUri, null, null, null, null);
			if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
				int isActivated = cursor.getInt(cursor
						.getColumnIndex("activate"));
				if (isActivated == 1) {
					bool = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return bool;
	}

	/**
	 * 0 means not read yet. isLicenseValid sets it to 1 before reading, and setChecked(0) makes
	 * the next call query the provider again. Any other value keeps the cached answer.
	 */
	static int checked = 0;
	static boolean cachedResult = false;
	public static boolean isLicenseValid(Context context){
		if (0 == checked){
			checked = 1;
			cachedResult = readLicense(context);
		}
		return cachedResult;
	}
	private static boolean readLicense(Context context){
		boolean bool = false;
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(userInfoUri, null, null, null, null);
			if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
				int remainDays = cursor.getInt(cursor.getColumnIndex("remain_days"));
				int updateCode = cursor.getInt(cursor.getColumnIndex("update_code"));
				// Both must hold: remain_days 0 with update_code 1 passes, while remain_days -1 or
				// update_code 0 fails.
				if (remainDays >=0 && updateCode == 1){
					 bool = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return bool;
	}

	public static void setChecked(int ch){
		checked = ch;
	}

	public static boolean checkRemainDays(Context context){
		// Returns true whenever a vip row is found, whatever the days left, and false only when
		// the query yields nothing.
		PrivacyUpdateInfo vipInfo = AccountQuery.queryVipInfo(context,godinId);
		if (vipInfo != null){
			Logger.log("AccountQuery", "==="+vipInfo.getRemain_days());
			// Posts action 21 carrying the PrivacyUpdateInfo only when 0, 1 or 2 days remain.
			if (vipInfo.getRemain_days()<=2&&vipInfo.getRemain_days()>-1) {
				AppEvent event = new AppEvent();
				event.setObj(vipInfo);
				event.setAction(21);
				EventBus.getDefault().post(event);
			}
			return true;
		}
		return false;
	}

	public static PrivacyUpdateInfo queryVipInfo(Context context,String godinId) {
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = null;
		try {
			// Matches rows whose godin_id equals the argument and maps only the first one. No row
			// or any exception gives null.
			cursor = resolver.query(vipInfoUri, null, "godin_id = ?" ,new String[]{godinId} , null);
			if (cursor != null && cursor.moveToFirst()) {
				PrivacyUpdateInfo info = new PrivacyUpdateInfo();
				info.setGodin_id(cursor.getString(cursor
						.getColumnIndex("godin_id")));
				info.setRemain_days(cursor.getInt(cursor
						.getColumnIndex("remain_days")));
				info.setValid_time(cursor.getString(cursor
						.getColumnIndex("valid_time")));
				info.setUpdate_time(cursor.getLong(cursor
						.getColumnIndex("update_time")));
				info.setUpdate_code(cursor.getInt(cursor
						.getColumnIndex("update_code")));
				return info;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}
