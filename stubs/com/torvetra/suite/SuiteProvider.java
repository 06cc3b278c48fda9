/*
 * Stand-in for the content providers of the suite's other apps (the settings app's X_settings,
 * the pretend and message-count providers, the gesture code). One SQLite database per authority;
 * the first path segment names the table, which is made, or widened, by the first write that
 * brings its columns (typed by their values); every row belongs to a user, 0 unless given. A
 * table nothing has written yet reads as empty.
 */
package com.torvetra.suite;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SuiteProvider extends ContentProvider {
    private final Map<String, SQLiteDatabase> databases = new HashMap<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    private synchronized SQLiteDatabase db(Uri uri) {
        SQLiteDatabase db = databases.get(uri.getAuthority());
        if (db == null) {
            db = getContext().openOrCreateDatabase("suite_" + uri.getAuthority() + ".db", 0, null);
            databases.put(uri.getAuthority(), db);
        }
        return db;
    }

    private static String table(Uri uri) {
        return uri.getPathSegments().get(0);
    }

    private boolean exists(SQLiteDatabase db, String table) {
        Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[]{table});
        try {
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = db(uri);
        if (!exists(db, table(uri))) {
            return new MatrixCursor(projection != null ? projection : new String[0]);
        }
        return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    /** Makes the table, or adds the columns it lacks, for the values to be written. */
    private SQLiteDatabase widen(Uri uri, ContentValues values) {
        SQLiteDatabase db = db(uri);
        String table = table(uri);
        if (!exists(db, table)) {
            db.execSQL("CREATE TABLE \"" + table + "\" (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id INTEGER DEFAULT 0)");
        }
        // the table's columns as they are now: a cached "SELECT *" keeps those of its first run
        Set<String> columns = new HashSet<>();
        Cursor c = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
        while (c.moveToNext()) {
            columns.add(c.getString(c.getColumnIndex("name")));
        }
        c.close();
        for (String column : values.keySet()) {
            if (!columns.contains(column)) {
                Object value = values.get(column);
                String type = value instanceof Integer || value instanceof Long ? "INTEGER"
                        : value instanceof Float || value instanceof Double ? "REAL" : "TEXT";
                db.execSQL("ALTER TABLE \"" + table + "\" ADD COLUMN \"" + column + "\" " + type);
            }
        }
        return db;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = widen(uri, values).insert(table(uri), null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        return Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return widen(uri, values).update(table(uri), values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = db(uri);
        return exists(db, table(uri)) ? db.delete(table(uri), selection, selectionArgs) : 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
