/*
 * Extends ShortCutBase with a launch Intent that setActivity fetches from PackageUtils for a
 * package and user id; getIntent returns null until then.
 */
package app.core;

import app.launcher.PackageUtils;
import android.content.Intent;

public class ShortCutInfo extends ShortCutBase {

    private static final String TAG = "ShortCutInfo";

    private Intent intent;

    public void setActivity(String packageName, int userId) {
        intent = PackageUtils.getLaunchIntent(packageName,userId);
    }

    public Intent getIntent() {
        return intent;
    }

}
