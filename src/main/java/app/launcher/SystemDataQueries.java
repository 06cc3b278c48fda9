/*
 * Static helpers that read outside data: a schema check on a SQLite database, the phone contacts
 * as a number-to-name map, and call-blocker provider rows as ContactInfo objects. Each closes its
 * cursor in finally. On an exception each returns what it had built so far, or false for the
 * schema check, rather than throwing.
 */
package app.launcher;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.torvetra.launcher.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SystemDataQueries {
	public static boolean tableContainsText(SQLiteDatabase db, String table,
			String keyword) {
		boolean result = false;
		Cursor cursor = null;
		try {
			// Matches the sqlite_master row named after the table whose CREATE statement contains
			// the keyword; LIKE treats % and _ in the keyword as wildcards and ignores ASCII case.
			String sql = "select * from sqlite_master where name = ? and sql like ?";
			cursor = db.rawQuery(sql, new String[] { table, "%" + keyword
					+ "%" });
			if (cursor != null && cursor.moveToFirst())
				result = true;
		} catch (Exception e) {
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}
		return result;
	}

	public static HashMap<String, String> readContactMap(Context context) {
		HashMap<String, String> contactMap = new HashMap<String, String>();
		Cursor cursor = null;
		try {
			String[] columns = new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
					ContactsContract.CommonDataKinds.Phone.NUMBER };
			cursor = context.getContentResolver().query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					columns, null, null, null);
			while (cursor.moveToNext()) {
				int nameIndex = cursor
						.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
				int numberIndex = cursor
						.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
				String name = cursor.getString(nameIndex);
				String number = cursor.getString(numberIndex);
				System.out.println(number + "=====" + name);
				// Spaces are stripped so the key is the bare number. A repeated number keeps the
				// later row's name, and a null number throws and ends the loop.
				number = number.replaceAll(" ", "");
				if (TextUtils.isEmpty(name))
					name = context.getString(R.string.unknown);
				contactMap.put(number, name);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return contactMap;
	}

	public static ArrayList<ContactInfo> readCallBlockList(Context context) {
		Uri callBlocIuri = Uri.parse("content://X_settings/call_blocker");
		Cursor cursor = null;
		ArrayList<ContactInfo> contacts = new ArrayList<ContactInfo>();
		try {
			cursor = context.getContentResolver().query(callBlocIuri, null,
					null, null, null);
			// Rows are kept in cursor order; a null cursor leaves the list empty.
			while (cursor != null && cursor.moveToNext()) {
				long actionTime = cursor.getLong(cursor.getColumnIndex("time"));
				String phone = cursor.getString(cursor.getColumnIndex("phone"));
				ContactInfo info = new ContactInfo();
				info.setPhone(phone);
				info.setTime(actionTime);
				contacts.add(info);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return contacts;
	}
}
