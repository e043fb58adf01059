package vitamins.samsung.activity.service;

import static org.junit.Assert.*;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vitamins.samsung.activity.Activity_Main;
import vitamins.samsung.activity.AppHost;
import vitamins.samsung.activity.app.AppData;

/** The usage-log upload that Activity_Main starts: TBL_LOG rows go encrypted to logTransferUrl. */
@RunWith(RobolectricTestRunner.class)
public class TransferLogServiceTest {

    /** The rows of TBL_LOG; -1 while the upload drops and makes the table anew. */
    static int logRows() {
        try (Cursor c = AppData.getInstance().database.rawQuery("SELECT count(*) FROM TBL_LOG", null)) {
            return c.moveToFirst() ? c.getInt(0) : -1;
        } catch (SQLiteException dropped) {
            return -1;
        }
    }

    @Test
    public void logRowsAreUploadedAndThenCleared() throws Exception {
        Activity_Main main = (Activity_Main) AppHost.startMain();
        int uploaded = AppHost.backend().uploadedLogs().size(), rows = logRows();
        assertTrue(rows > 0);
        AppHost.runServices();

        assertTrue(AppHost.until(() -> logRows() == 0, 8000));
        List<Map<String, String>> got = AppHost.backend().uploadedLogs();
        assertEquals(uploaded + rows, got.size());
        Map<String, String> entered = got.get(uploaded);
        // The splash's row: the app was entered normally (MenuEntry.ENTER_NORMAL).
        assertEquals("10000", entered.get("MENU_ID"));
        assertEquals("us_en", entered.get("nationCode"));
        assertEquals(main.appSettings.deviceId, entered.get("model"));
    }
}
