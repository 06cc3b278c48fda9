/*
 * Exercises the saved-place list screen and the place search screen under Robolectric. Places are
 * written straight into PrivacyLauncherDb, keyed by package. LocationCompileActivity is then
 * opened for one package through the "pckName" extra, and the tests drive it by entering edit
 * mode, checking rows and deleting, or by picking a row and confirming in the dialog it raises.
 * Asynchronous work is awaited by calling TestApps.settle in bounded loops until the screen
 * finishes or the expected toast appears. The search test types into SearchCellectLActivity and
 * reads back the result intent it sets.
 */
package com.torvetra.privacy.folder.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.mapapi.search.core.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.torvetra.privacy.TestApps;
import com.torvetra.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import app.core.PrivacyLauncherDb;
import app.core.VirtualLocationManager;

@RunWith(RobolectricTestRunner.class)
public class VirtualLocationTest {

    /**
     * Saves under "com.example.maps", the package the first test opens the screen for.
     */
    private static void save(String city, String address, double latitude, double longitude) {
        save("com.example.maps", city, address, latitude, longitude);
    }

    /**
     * Builds a reverse-geocode result that uses the given city as both province and city, with an
     * empty POI list, and stores it as a collected location for pkg. Entries are kept per package,
     * and the second test depends on that.
     */
    private static void save(String pkg, String city, String address, double latitude, double longitude) {
        ReverseGeoCodeResult.AddressComponent detail = new ReverseGeoCodeResult.AddressComponent();
        detail.countryName = "中国";
        detail.province = city;
        detail.city = city;
        PrivacyLauncherDb.getInstance().addLocationCollect(pkg,
                new ReverseGeoCodeResult(address, detail, Collections.<PoiInfo>emptyList(), new LatLng(latitude, longitude)),
                RuntimeEnvironment.getApplication());
    }


    /**
     * Robolectric does not lay out views on its own, so the list is measured and laid out in a 720
     * by 1280 box; without this, getChildAt returns no row views. Call it again after any change
     * so the rows read are the current ones.
     */
    private static ListView list(Activity screen) {
        ListView list = (ListView) screen.findViewById(R.id.rv_collect_history);
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        return list;
    }

    @Test
    public void savedPlacesAreUsedOrDeleted() throws Exception {
        save("北京市", "东城区 天安门广场", 39.9055, 116.3976);
        save("上海市", "黄浦区 外滩", 31.24, 121.49);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), LocationCompileActivity.class)
                .putExtra("pckName", "com.example.maps");

        // delete the selected row
        LocationCompileActivity places = Robolectric.buildActivity(LocationCompileActivity.class, open).setup().get();
        // Two saved places must show as two rows.
        ListView list = list(places);
        assertEquals(2, list.getCount());
        // Clicking the compile label switches the list into edit mode, which rebuilds the rows, so
        // the list is fetched and laid out again before a checkbox is touched.
        places.findViewById(R.id.tv_location_compile).performClick();
        list = list(places);
        ((CheckBox) list.getChildAt(1).findViewById(R.id.cb_ischecked)).setChecked(true);
        // With only the second row checked, delete must remove exactly one entry from the database
        // and leave the other.
        places.findViewById(R.id.bt_location_delete).performClick();
        assertEquals(1, PrivacyLauncherDb.getInstance().getVirtualLocations("com.example.maps").size());

        // use the remaining one
        list = list(places);
        // Clicking the one remaining row opens a dialog, and its use-address button applies that
        // place to the package.
        list.performItemClick(list.getChildAt(0), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_use_address).performClick();
        // Applying finishes asynchronously, so up to 50 settle rounds are allowed before the
        // screen is required to be finishing.
        for (int i = 0; i < 50 && !places.isFinishing(); i++) {
            TestApps.settle();
        }
        assertTrue(places.isFinishing());
        assertEquals("虚拟位置设置成功", ShadowToast.getTextOfLatestToast());
        // Success is checked three ways: the screen finishes, the latest toast carries the
        // expected text, and the manager reports the location open for the package.
        assertTrue(VirtualLocationManager.getInstance(places).isLocationOpen(0, "com.example.maps"));
    }

    @Test
    public void aPlaceIsSavedAndDeletedForItsOwnAppOnlyAndAnUncheckedRowStays() throws Exception {
        // The same place is saved for two packages; the taxi package must still hold exactly one
        // entry, so entries are not merged across packages.
        save("com.example.bus", "上海市", "黄浦区 外滩", 31.24, 121.49);
        save("com.example.taxi", "上海市", "黄浦区 外滩", 31.24, 121.49);
        assertEquals(1, PrivacyLauncherDb.getInstance().getVirtualLocations("com.example.taxi").size());
        Intent open = new Intent(RuntimeEnvironment.getApplication(), LocationCompileActivity.class)
                .putExtra("pckName", "com.example.bus");
        LocationCompileActivity places = Robolectric.buildActivity(LocationCompileActivity.class, open).setup().get();
        places.findViewById(R.id.tv_location_compile).performClick();
        ListView list = list(places);
        ((CheckBox) list.getChildAt(0).findViewById(R.id.cb_ischecked)).setChecked(true);
        // the rows are bound again, then the row is unchecked: nothing is deleted
        ((BaseAdapter) list.getAdapter()).notifyDataSetChanged();
        // The list is laid out again so the unchecked box belongs to the rebound row; a check made
        // before rebinding must not survive as a selection.
        list = list(places);
        ((CheckBox) list.getChildAt(0).findViewById(R.id.cb_ischecked)).setChecked(false);
        places.findViewById(R.id.bt_location_delete).performClick();
        // Nothing was deleted, so the bus package still has its single entry.
        assertEquals(1, PrivacyLauncherDb.getInstance().getVirtualLocations("com.example.bus").size());

        // Checking the rebuilt row and deleting must empty the bus package while the taxi package
        // keeps its own copy.
        list = list(places);
        ((CheckBox) list.getChildAt(0).findViewById(R.id.cb_ischecked)).setChecked(true);
        places.findViewById(R.id.bt_location_delete).performClick();
        assertEquals(0, PrivacyLauncherDb.getInstance().getVirtualLocations("com.example.bus").size());
        assertEquals(1, PrivacyLauncherDb.getInstance().getVirtualLocations("com.example.taxi").size());
    }

    @Test
    public void aPlaceWithoutCoordinatesIsRefusedAndTheScreenStays() throws Exception {
        // A place saved with latitude 0 and longitude 0 must be refused when it is used.
        save("com.example.camera", "北京市", "无名地点", 0, 0);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), LocationCompileActivity.class)
                .putExtra("pckName", "com.example.camera");
        LocationCompileActivity places = Robolectric.buildActivity(LocationCompileActivity.class, open).setup().get();
        ListView list = list(places);
        list.performItemClick(list.getChildAt(0), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_use_address).performClick();
        // Waits up to 20 settle rounds for the refusal toast. The screen must stay open
        // afterwards.
        for (int i = 0; i < 20 && !"抱歉！无法获取当前基站信息".equals(ShadowToast.getTextOfLatestToast()); i++) {
            TestApps.settle();
        }
        assertEquals("抱歉！无法获取当前基站信息", ShadowToast.getTextOfLatestToast());
        assertTrue(!places.isFinishing());
    }

    @Test
    public void searchSuggestsPlacesOfTheCityAndReturnsThePick() throws Exception {
        // The search screen reads the city to search in from the "city" extra.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SearchCellectLActivity.class).putExtra("city", "北京市");
        SearchCellectLActivity search = Robolectric.buildActivity(SearchCellectLActivity.class, open).setup().get();
        ((EditText) search.findViewById(R.id.et_seareh)).setText("北京");
        // Settling lets the suggestions for the typed text load; two are expected.
        TestApps.settle();
        ListView list = list(search);
        assertEquals(2, list.getCount());
        // Picking the second suggestion sets result code 1 and returns its name and a parcelable
        // LatLng under "location"; the latitude is compared within 1e-6.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals(1, shadowOf(search).getResultCode());
        Intent result = shadowOf(search).getResultIntent();
        assertEquals("北京大学", result.getStringExtra("name"));
        assertEquals(39.9929, ((LatLng) result.getParcelableExtra("location")).latitude, 1e-6);
    }
}
