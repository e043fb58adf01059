package vitamins.samsung.activity.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static vitamins.samsung.activity.fragment.ContentListsTest.*;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import vitamins.samsung.activity.Activity_Main;
import vitamins.samsung.activity.AppHost;
import vitamins.samsung.activity.R;
import vitamins.samsung.activity.app.PrefsManager;
import vitamins.samsung.activity.dialog.GpsDialog;
import vitamins.samsung.activity.dialog.NationDialog;
import vitamins.samsung.activity.vo.VO_nation;
import vitamins.samsung.activity.vo.VO_store;

/** Find a store, from the slide menu through the GPS dialog, with the phone in Chicago. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    static final String STORES = "/json/vitamins_getStoreList.asp";

    @Before
    public void inChicago() {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(41.88);
        here.setLongitude(-87.63);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
    }

    static Fragment_Store answerGpsDialog(int button) throws Exception {
        Activity_Main main = openMenu(3, 0);
        GpsDialog dialog = (GpsDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.gps_cb).performClick();
        dialog.findViewById(button).performClick();
        return screen(main, Fragment_Store.class);
    }

    static String store(Fragment_Store store, int i) {
        return ((VO_store) store.stores.get(i)).getStore_Name();
    }

    @Test
    public void storesOfTheNationComeNearestFirstAndTheMapShowsOne() throws Exception {
        Fragment_Store store = answerGpsDialog(R.id.gps_btn_open);
        assertTrue(AppHost.until(() -> store.stores.size() == 2, 10000));
        assertEquals("us_en", last(STORES).get("nation"));
        assertEquals("41.88", last(STORES).get("latitude"));
        assertEquals("Chicago Phone Store", store(store, 0));
        assertEquals("Y", PrefsManager.getInstance().getGpsAlways());
        assertEquals("USA", ((TextView) store.getView().findViewById(R.id.store_nation)).getText().toString());

        ListView list = store.getView().findViewById(R.id.store_list);
        list.getAdapter().getView(0, null, list).findViewById(R.id.store_row_map).performClick();
        assertEquals("http://maps.google.com/?q=41.8853,-87.6216&z=15", shadowOf(store.activity).getNextStartedActivity().getDataString());

        store.getView().findViewById(R.id.store_nation).performClick();
        AppHost.settle(100);
        ListView nations = ((NationDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.dialog_list);
        assertEquals("the nations that have stores, without \"en\"", 4, nations.getCount());
        assertEquals("de_de", ((VO_nation) nations.getItemAtPosition(2)).getCode());
        nations.performItemClick(null, 2, 0);
        assertTrue(AppHost.until(() -> store.stores.size() == 3, 10000));
        assertEquals("de_de", last(STORES).get("nation"));
        assertEquals("Germany", ((TextView) store.getView().findViewById(R.id.store_nation)).getText().toString());
    }

    @Test
    public void withoutConsentNoLocationIsSentAndTheStoresComeByName() throws Exception {
        Fragment_Store store = answerGpsDialog(R.id.gps_btn_close);
        assertTrue(AppHost.until(() -> store.stores.size() == 2, 10000));
        assertNull(last(STORES).get("latitude"));
        assertEquals("Chicago Phone Store", store(store, 0));
        assertEquals("New York Service Center", store(store, 1));
        assertNotEquals("Y", PrefsManager.getInstance().getGpsAlways());
    }
}
