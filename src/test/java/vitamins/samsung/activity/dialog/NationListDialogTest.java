package vitamins.samsung.activity.dialog;

import static org.junit.Assert.*;

import android.content.ContentValues;
import android.database.Cursor;
import android.widget.ListView;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import vitamins.samsung.activity.Activity_Main;
import vitamins.samsung.activity.AppHost;
import vitamins.samsung.activity.R;
import vitamins.samsung.activity.app.AppData;
import vitamins.samsung.activity.vo.VO_lang;

/** Change of country and language: registered with the backend, alarms and favourites cleared, restart in the new language. */
@RunWith(RobolectricTestRunner.class)
public class NationListDialogTest {

    static final String REGISTER = "/json/vitamins_insert_deviceInfo.asp";

    static int rows(String table) {
        Cursor c = AppData.getInstance().database.rawQuery("SELECT count(*) FROM " + table, null);
        try {
            return c.moveToFirst() ? c.getInt(0) : -1;
        } finally {
            c.close();
        }
    }

    /** Registrations the backend had when the nation was tapped. */
    static int requests;

    /** Starts the app with a notice and a favourite stored, and taps the nation in the menu's country dialog. */
    static Activity_Main choose(String nation) throws Exception {
        Activity_Main main = (Activity_Main) AppHost.startMain();
        requests = AppHost.backend().received(REGISTER).size();
        ContentValues alarm = new ContentValues();
        alarm.put("title", "Notice");
        alarm.put("seq", 7);
        alarm.put("checked", "N");
        main.appSettings.database.insert("TBL_ALRAM", alarm);
        ContentValues favourite = new ContentValues();
        favourite.put("title", "Tip");
        favourite.put("menu", 201);
        favourite.put("seq", 2004);
        main.appSettings.database.insert("TBL_FAVORITE", favourite);
        AppHost.tapMenu(main, 4, 0);
        NationListDialog dialog = (NationListDialog) ShadowDialog.getLatestDialog();
        List<?> languages = dialog.languages;
        for (int i = 0; i < languages.size(); i++) {
            if (((VO_lang) languages.get(i)).getNation().equals(nation)) {
                ((ListView) dialog.findViewById(R.id.dialog_list)).performItemClick(null, i, i);
            }
        }
        AppHost.settle(100);
        return main;
    }

    @Test
    public void newNationIsRegisteredAndTheAppRestartsInItsLanguage() throws Exception {
        Activity_Main main = choose("de_de");

        assertTrue(AppHost.until(() -> main.isFinishing(), 5000));
        Map<String, String> sent = AppHost.backend().received(REGISTER).get(requests);
        assertEquals("de_de", sent.get("nation"));
        assertEquals(0, rows("TBL_ALRAM"));
        assertEquals(0, rows("TBL_FAVORITE"));
        assertEquals("de_de", RuntimeEnvironment.getApplication().getSharedPreferences("DATA_INFO", 0).getString("nation_lang_code", ""));

        Activity_Main restarted = (Activity_Main) AppHost.follow(AppHost.follow(main, 2000), 20000);
        assertEquals("Start", restarted.strings.lookupTextOrPlaceholder("menu_home"));
        assertEquals("Kundendienst", restarted.strings.lookupTextOrPlaceholder("Intro_cc"));
    }

    @Test
    public void theCurrentNationChangesNothing() throws Exception {
        Activity_Main main = choose("us_en");

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        AppHost.settle(700);
        assertEquals(requests, AppHost.backend().received(REGISTER).size());
        assertEquals(1, rows("TBL_ALRAM"));
        assertEquals(1, rows("TBL_FAVORITE"));
        assertFalse(main.isFinishing());
    }
}
