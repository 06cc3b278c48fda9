/*
 * Stand-in for the virtual-space engine's binder provider (torvetra.virtual.service.BinderProvider;
 * the engine is not rebuilt): answers whether the WeChat tools can run (WeChat is installed) and
 * keeps the window-hidden task state ("0" hidden, "1" shown).
 */
package app.apps;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

public class BinderProvider extends ContentProvider {
    private String taskState = "1";

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle result = new Bundle();
        switch (method) {
            case "wxdex":
                try {
                    getContext().getPackageManager().getPackageInfo("com.tencent.mm", 0);
                    result.putBoolean("support", true);
                } catch (PackageManager.NameNotFoundException e) {
                    result.putBoolean("support", false);
                }
                break;
            case "setTaskState":
                taskState = arg;
                break;
            case "getTaskState":
                result.putString("taskState", taskState);
                break;
        }
        return result;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
