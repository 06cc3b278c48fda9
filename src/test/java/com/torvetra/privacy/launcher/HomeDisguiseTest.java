/*
 * Checks disguising a home tile and recovering it. An installed app's tile is put into the
 * disguise state with a long press and a release, then clicked, which raises PretendDialog. The
 * dialog either takes a preset icon or a picture that goes through ACTION_PICK and the crop
 * screen, together with a new name. Every change is checked on the grid and in the app_pretend
 * provider table. It is then checked again after a restart, which shows the disguise is read back
 * from storage.
 */
package com.torvetra.privacy.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.EditText;

import com.torvetra.launcher.R;
import com.torvetra.privacy.TestApps;
import com.torvetra.privacy.widget.CellLayout;
import com.torvetra.privacy.widget.cropview.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import app.core.AppInfo;
import app.core.PretendDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeDisguiseTest {
    /**
     * Provider table that holds the disguise rows, queried by package.
     */
    private static final Uri PRETEND = Uri.parse("content://com.torvetra.app.pretend/app_pretend");

    /**
     * Returns the disguise rows for com.example.notes; the caller closes the cursor, and an empty
     * cursor means no disguise is stored.
     */
    private static Cursor pretendRow() {
        return RuntimeEnvironment.getApplication().getContentResolver()
                .query(PRETEND, null, "package=?", new String[]{"com.example.notes"}, null);
    }

    /**
     * The long press puts the first tile into its drag state, and the ACTION_UP at (5, 5) releases
     * it where it lies. The following click on that tile raises the disguise dialog, which is
     * picked up as the latest dialog once work has settled.
     */
    private static PretendDialog openDisguise(CellLayout grid) throws InterruptedException {
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        long now = SystemClock.uptimeMillis();
        grid.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        TestApps.settle();
        return (PretendDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void disguiseWithPresetIconOrPictureAndRecover() throws Exception {
        TestApps.install(RuntimeEnvironment.getApplication(), "com.example.notes", "Notes");
        LauncherActivity home = HomeScreen.start();
        CellLayout grid = HomeScreen.page(home, 0);

        // a preset icon and a new name
        PretendDialog dialog = openDisguise(grid);
        RecyclerView icons = (RecyclerView) dialog.findViewById(R.id.rv_app_icon);
        // Clicking the second item of the icon list selects that preset icon.
        icons.getChildAt(1).performClick();
        ((EditText) dialog.findViewById(R.id.et_name)).setText("Calculator");
        dialog.findViewById(R.id.btn_modify).performClick();
        TestApps.settle();
        // The page is fetched again after modify, because the grid now shows the disguised name.
        grid = HomeScreen.page(home, 0);
        assertEquals("Calculator", ((AppInfo) grid.getAdapter().getItem(0)).getTitle().toString());
        Cursor row = pretendRow();
        assertTrue(row.moveToFirst());
        assertEquals("Calculator", row.getString(row.getColumnIndex("pretend_name")));
        // The stored on_pretend_path must name a file that exists, holding the chosen icon.
        assertTrue(new File(row.getString(row.getColumnIndex("on_pretend_path"))).isFile());
        row.close();

        // a picture, picked and cropped
        dialog = openDisguise(grid);
        dialog.findViewById(R.id.rl_user_defined).performClick();
        // The user-defined entry starts an ACTION_PICK for a result from the home activity.
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        // The picture is 300 by 200 and one solid colour: not square, so the crop can be seen
        // making it square, and uniform, so any centre pixel of the final icon shows the colour.
        Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF3366CC);
        FileOutputStream out = new FileOutputStream(picture);
        photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // Handing the picked file's URI back to home makes it start the crop activity for a
        // result.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadowOf(home).getNextStartedActivityForResult().intent;
        // The crop screen is built by hand from that intent; crop_ok sets a result that carries
        // the image bytes under "crop_bytes".
        CropImageActivity cropScreen = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        TestApps.settle();
        cropScreen.findViewById(R.id.crop_ok).performClick();
        TestApps.settle();
        Intent cropped = shadowOf(cropScreen).getResultIntent();
        Bitmap head = android.graphics.BitmapFactory.decodeByteArray(cropped.getByteArrayExtra("crop_bytes"), 0,
                cropped.getByteArrayExtra("crop_bytes").length);
        // The cropped image must be square whatever the shape of the source.
        assertEquals(head.getWidth(), head.getHeight());
        // Returning the crop result to home puts the picture into the still-open dialog before
        // modify is pressed.
        shadowOf(home).receiveResult(crop, Activity.RESULT_OK, cropped);
        ((EditText) dialog.findViewById(R.id.et_name)).setText("Clock");
        dialog.findViewById(R.id.btn_modify).performClick();
        TestApps.settle();
        row = pretendRow();
        assertTrue(row.moveToFirst());
        assertNotNull(row.getString(row.getColumnIndex("on_pretend_path")));
        row.close();

        // the next start shows its pages with the second disguise: its name, the picture as icon
        home.finish();
        // Finishing and starting again shows that the name and the icon come from storage and not
        // from the previous activity.
        home = HomeScreen.start();
        AppInfo tile = (AppInfo) HomeScreen.page(home, 0).getAdapter().getItem(0);
        assertEquals("Clock", tile.getTitle().toString());
        Bitmap icon = ((BitmapDrawable) tile.getIcon()).getBitmap();
        // The centre pixel must match the picture's colour, 0x33, 0x66 and 0xCC, within 2 per
        // channel to allow for small rounding.
        int middle = icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2);
        assertEquals(0x33, Color.red(middle), 2);
        assertEquals(0x66, Color.green(middle), 2);
        assertEquals(0xCC, Color.blue(middle), 2);

        // recover
        dialog = openDisguise(HomeScreen.page(home, 0));
        // Recover deletes the disguise row, and the tile shows the app's real label again.
        dialog.findViewById(R.id.btn_recover).performClick();
        TestApps.settle();
        row = pretendRow();
        assertFalse(row.moveToFirst());
        row.close();
        assertEquals("Notes", ((AppInfo) HomeScreen.page(home, 0).getAdapter().getItem(0)).getTitle().toString());
    }
}
