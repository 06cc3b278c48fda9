package app.core;

import android.content.Intent;

public class ShortCutInfo extends ShortCutBase {

    private static final String TAG = "ShortCutInfo";

    private Intent intent;

    /**
     * Replaces any earlier intent. getIntent returns null until this is called.
     */
    public void setActivity(String packageName, int userId) {
        intent = AppUtils.getLaunchIntent(packageName,userId);
    }

    public Intent getIntent() {
        return intent;
    }

}
