/*
 * Gives each subclass instance a writable SQLite database, opened in the constructor through an
 * SqliteHelper built with the application context and the app's version code. getDatabase reopens
 * it on demand if the field is still null, and the helper is created only once.
 */
package app.launcher;

import android.content.Context;
import app.core.SqliteHelper;
import android.database.sqlite.SQLiteDatabase;

import com.torvetra.privacy.LauncherApplication;

public abstract class DatabaseHolder {
	private SQLiteDatabase database;
	private SqliteHelper dbHelper;
	protected boolean initialized = false;
	private static final String TAG = DatabaseHolder.class.getSimpleName();

	public DatabaseHolder() {
		initDatabase(LauncherApplication.getInstance());
	}

	private void initDatabase(Context context) {
		if (dbHelper == null)
			dbHelper = new SqliteHelper(context,
					PackageUtils.getVersionCode(context));
		if (database == null)
			database = dbHelper.getWritableDatabase();
		initialized = true;
	}

	public final SQLiteDatabase getDatabase() {
		if (database == null)
			initDatabase(LauncherApplication.getInstance());
		return database;
	}
}
