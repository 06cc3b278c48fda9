/*
 * Static helpers that read phone data: blocked calls from a settings content provider, a
 * number-to-name map from the system contacts, and two checks against a SQLite database's
 * sqlite_master catalogue. Each method catches exceptions instead of throwing, so callers get an
 * empty list, a partial map or false rather than an error.
 */
package app.core;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.torvetra.launcher.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ContactBlockHelper
{


    /**
     * Returns one BlockedCall per provider row, built from its "phone" and "time" columns; a null
     * cursor or a failed query gives an empty list, and a failure partway through keeps the rows
     * already added.
     */
    public static ArrayList<BlockedCall> getCallBlockList(Context context)
    {
        Uri uri = Uri.parse("content://X_settings/call_blocker");
        ArrayList<BlockedCall> list = new ArrayList<>();
        Cursor cursor = null;
        try
        {
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            while (cursor != null && cursor.moveToNext())
            {
                BlockedCall phoneRecord = new BlockedCall();
                long date = cursor.getLong(cursor.getColumnIndex("time"));
                String phone = cursor.getString(cursor
                        .getColumnIndex("phone"));
                phoneRecord.setPhone(phone);
                phoneRecord.setTime(date);
                list.add(phoneRecord);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            // Closed in finally so the cursor is released whether the loop ends normally or
            // throws.
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return list;
    }


    /**
     * True when sqlite_master has an entry with exactly this name whose CREATE text contains
     * schema as a substring, such as a column definition. The value is wrapped in % wildcards for
     * LIKE, so any % or _ inside schema also acts as a wildcard. Any query error returns false.
     */
    public static boolean schemaContains(SQLiteDatabase db, String tableName,
                                         String schema)
    {
        Cursor cursor = null;

        boolean ret = true;
        try
        {
            cursor = db.rawQuery(
                    "select * from sqlite_master where name = ? and sql like ?",
                    new String[]
                            {tableName, "%" + schema + "%"});
            ret = cursor != null && cursor.moveToFirst();
        } catch (Exception e)
        {
            return false;
        } finally
        {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }

        return ret;
    }

    /**
     * Matches by name only, so an index, view or trigger with that name also counts as existing;
     * any query error returns false.
     */
    public static boolean tableExists(SQLiteDatabase db,
                                      String tableName)
    {
        Cursor cursor = null;

        boolean ret = true;
        try
        {
            cursor = db.rawQuery(
                    "select * from sqlite_master where name = ?",
                    new String[]
                            {tableName});
            ret = cursor != null && cursor.moveToFirst();
        } catch (Exception e)
        {
            return false;
        } finally
        {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }

        return ret;
    }


    /**
     * Keys are phone numbers with spaces removed, so "12 34" and "1234" land on the same entry,
     * and a later row with the same key overwrites the earlier name. Blank names become the
     * unknown string resource. On any exception the map collected so far is returned.
     */
    public static HashMap<String, String> getContactMap(Context context)
    {
        HashMap<String, String> contacts = new HashMap<>();
        try
        {
            Cursor cursor = null;
            String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};
            //查询 “联系人” 数据库
            cursor = context.getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, null);
            // 逐行读取联系人的名字和号码
            while (cursor.moveToNext())
            {
                int nameIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                int phoneIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                String name = cursor.getString(nameIndex);
                String number = cursor.getString(phoneIndex);
                System.out.println(number + "=====" + name);
                String key = number.replaceAll(" ", "");
                if (TextUtils.isEmpty(name))
                {
                    name = context.getString(R.string.unknown);
                }
                contacts.put(key, name);
            }

            if (cursor != null)
            {
                cursor.close();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return contacts;
    }

}
