/*
 * Base for database helpers: constructing a subclass opens one writable SQLite database through
 * SqliteHelper, versioned by the app's version code. getDatabase reopens it if the reference is
 * null, and buildCondition builds a quoted equality clause.
 */
package app.core;

import app.launcher.PackageUtils;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.torvetra.privacy.LauncherApplication;

public abstract class BaseDatabaseHelper {
    private static final String TAG = BaseDatabaseHelper.class.getSimpleName();
    private SqliteHelper helper;
    protected boolean initialized = false;
    private SQLiteDatabase database;

    public BaseDatabaseHelper() {
        openDatabase(LauncherApplication.getInstance());
    }

    private void openDatabase(Context context) {
        if (helper == null) {
            helper = new SqliteHelper(context, PackageUtils.getVersionCode(context));
        }
        if (database == null) {
            database = helper.getWritableDatabase();
        }
        initialized = true;
    }

    public final SQLiteDatabase getDatabase() {
        if (database == null) {
            openDatabase(LauncherApplication.getInstance());
        }

        return database;
    }

    public String buildCondition(String column, String value) {
        StringBuffer buffer = new StringBuffer();
        // 单引号转义，避免破坏SQL语句
        buffer.append(column).append("='").append(value == null ? null : value.replace("'", "''")).append("'");
        return buffer.toString();
    }
}
