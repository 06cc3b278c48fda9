/*
 * Mutable base for desktop items: plain accessors hold the icon, title and placement, and
 * setActivity builds the launch Intent that getIntent returns.
 */
package app.core;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.Drawable;

/**
 * What every desktop item has: its icon and title, and where it stands on the desktop (screen,
 * position within the screen, and the item_type stored in item_info).
 */
public class BaseAppInfo {
    private Drawable icon;
    private CharSequence title;
    private int screen;
    private int position;
    /**
     * New items default to "application"; screen and position default to 0.
     */
    private String itemType = "application";
    /**
     * Null until setActivity runs, so getIntent returns null for an item that was never given an
     * activity.
     */
    private Intent intent;

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public CharSequence getTitle() {
        return title;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public int getScreen() {
        return screen;
    }

    public void setScreen(int screen) {
        this.screen = screen;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public Intent getIntent() {
        return intent;
    }

    /**
     * The item starts the package's main activity with the given launch flags.
     */
    public void setActivity(String packageName, int launchFlags) {
        // Each call makes a new Intent that replaces any earlier one. setFlags overwrites rather
        // than adds, so launchFlags is the whole flag set. A package without a class lets the
        // system resolve that package's launcher activity.
        intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(packageName);
        intent.setFlags(launchFlags);
    }
}
