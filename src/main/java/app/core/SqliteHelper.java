/*
 * Opens the launcher database file and creates its four tables. onCreate builds every table with
 * IF NOT EXISTS, and onUpgrade simply runs it again. An upgrade therefore only adds tables missing
 * from the file and never changes the columns of a table that already exists.
 */
package app.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The launcher's own database: desktop positions (item_info), game-park and social-channel apps
 * (folder_app), saved virtual places (location_collect) and created shortcuts (shortcuts). The
 * schema version is the app's version code; an upgrade keeps the tables, which every version
 * shares.
 */
public class SqliteHelper extends SQLiteOpenHelper {
    /**
     * Renaming the file would open a new, empty database next to the old one.
     */
    private static final String DB_NAME = "privacy_launcher.db";

    public SqliteHelper(Context context, int version) {
        // SQLiteOpenHelper rejects versions below 1, so a version code of 0 or less is raised to
        // 1.
        super(context, DB_NAME, null, Math.max(1, version));
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // user_id defaults to 0 when a row is inserted without it.
        db.execSQL("CREATE TABLE IF NOT EXISTS item_info (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " pkg_name TEXT, screen INTEGER, position INTEGER, item_type TEXT,"
                + " user_id INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE IF NOT EXISTS folder_app (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " id INTEGER, game_type INTEGER, activate INTEGER, position INTEGER,"
                + " install_position INTEGER, sort INTEGER, app_size INTEGER, down_progress INTEGER,"
                + " app_description TEXT, app_link TEXT, app_version TEXT, end_time TEXT,"
                + " start_time TEXT, first_picture TEXT, second_picture TEXT, three_picture TEXT,"
                + " four_picture TEXT, five_picture TEXT, game_video TEXT, video_picture TEXT,"
                + " icon TEXT, name TEXT, package_name TEXT, app_local_path TEXT,"
                + " install_status TEXT)");
        // Keyed by its own autoincrement virtual_location_id rather than _id.
        db.execSQL("CREATE TABLE IF NOT EXISTS location_collect ("
                + " virtual_location_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " virtual_location_uid TEXT, virtual_location_pckname TEXT,"
                + " virtual_location_country TEXT, virtual_location_province TEXT,"
                + " virtual_location_city TEXT, virtual_location_address TEXT,"
                + " virtual_location_latitude REAL, virtual_location_longitude REAL,"
                + " virtual_location_time INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS shortcuts (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " package TEXT, user_id INTEGER, title TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A column added to a CREATE above therefore reaches only fresh installs, and existing
        // files keep their old columns. Downgrades are not overridden here and use
        // SQLiteOpenHelper's default handling.
        onCreate(db);
    }
}
