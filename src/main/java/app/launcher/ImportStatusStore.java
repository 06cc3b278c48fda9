/*
 * Reads per-package import flags from one prefs file through a lazily built singleton.
 */
package app.launcher;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Import status of each package (1: imported quickly and not opened yet, shown as a badge), kept
 * in the "import_status" prefs that the import writes.
 */
public class ImportStatusStore {
    private static ImportStatusStore instance;
    private final SharedPreferences prefs;

    private ImportStatusStore(Context context) {
        prefs = context.getSharedPreferences("import_status", Context.MODE_PRIVATE);
    }

    public static synchronized ImportStatusStore getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so later calls with another context reuse the first
            // prefs handle.
            instance = new ImportStatusStore(context.getApplicationContext());
        }
        return instance;
    }

    public int getImportStatus(String packageName) {
        // A package that was never written reads as 0.
        return prefs.getInt(packageName, 0);
    }
}
