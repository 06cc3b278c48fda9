/*
 * Computes desktop cell sizes from the display. For example, 1080 by 1920 pixels at density 3
 * reserves 540 pixels, which gives cells 270 wide and (1920 - 540) / 5 = 276 high.
 */
package app.core;

import android.util.DisplayMetrics;

import com.torvetra.privacy.LauncherApplication;

/**
 * Grid geometry of a desktop page: columns by rows of cells, each cell itemWidth by itemHeight
 * pixels. initFromDisplay fills it from the display once the application exists.
 */
public class ScreenLayout {
    public static int columns = 4;
    public static int rows = 5;
    public static int itemWidth;
    public static int itemHeight;

    /**
     * The page takes the full width; the favorites row, the page indicator and the status bar
     * take a fixed share of the height, and the rest is split into rows.
     */
    public static void initFromDisplay() {
        DisplayMetrics metrics = LauncherApplication.getInstance().getResources().getDisplayMetrics();
        itemWidth = metrics.widthPixels / columns;
        int reserved = (int) (180 * metrics.density);
        // The clamp keeps itemHeight at 0 rather than negative when the reserved share exceeds the
        // screen height.
        itemHeight = Math.max(0, metrics.heightPixels - reserved) / rows;
    }
}
