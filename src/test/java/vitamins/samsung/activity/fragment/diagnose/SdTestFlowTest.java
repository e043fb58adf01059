package vitamins.samsung.activity.fragment.diagnose;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewConfiguration;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import vitamins.samsung.activity.Activity_Main;
import vitamins.samsung.activity.AppHost;
import vitamins.samsung.activity.R;
import vitamins.samsung.activity.app.PrefsManager;
import vitamins.samsung.activity.common.menu.TestType;

/** The self-diagnosis test flow from the slide menu: intro, confirm, success and fail pages, keys, report. */
@RunWith(RobolectricTestRunner.class)
public class SdTestFlowTest {

    final DiagnosisFlow flow = new DiagnosisFlow();

    /** The slide menu's self-diagnosis entry, the dashboard's buttons named, then the intro page's "start test". */
    void start(String... dashboard) throws Exception {
        dashboard(dashboard);
        flow.click("txt_btn_test_start");
    }

    void dashboard(String... buttons) throws Exception {
        flow.main = (Activity_Main) AppHost.startMain();
        AppHost.tapMenu(flow.main, 2, 2);
        AppHost.settle(1500);
        for (String name : buttons) flow.click(name);
    }

    static String saved(TestType type) {
        return RuntimeEnvironment.getApplication().getSharedPreferences("DATA_INFO", 0).getString(String.valueOf(type.getCode()), "");
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    void key(int code) throws Exception {
        flow.main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        flow.main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        AppHost.settle(200);
    }

    @Test
    public void introPageThenMultiTouchUntilItsTimeThenYesIsKeptAndReported() throws Exception {
        dashboard("btn_sd_touch", "txt_sd_menu_item1");
        assertTrue(flow.current() instanceof Fragment_SD_Test);
        assertEquals("Multi touch", flow.text("txt_test_title"));
        assertEquals("5", flow.text("txt_test_count"));
        flow.click("txt_btn_test_start");
        assertTrue(flow.current() instanceof Fragment_SD_Test_Multi);
        ViewGroup area = (ViewGroup) flow.view("layout_multi");
        SdTouchSensorTest.touch(area.getChildAt(area.getChildCount() - 1), MotionEvent.ACTION_DOWN, 40, 60);
        SdTouchSensorTest.touch(area.getChildAt(area.getChildCount() - 1), MotionEvent.ACTION_UP, 40, 60);
        idle(6100);
        AppHost.settle(300);
        assertTrue(flow.current() instanceof Fragment_SD_Test_Confirm);
        flow.click("btn_yes");
        assertTrue(flow.current() instanceof Fragment_SD_Test_Success);
        assertEquals("result_ok", saved(TestType.MULTI_TOUCH));
        assertEquals("Good", flow.reportResult("Multi touch"));
    }

    @Test
    public void aFailWrittenIsTheFailTheReportShowsAndOnlyTodaysResultsAreShown() throws Exception {
        start("btn_sd_sensor", "txt_sd_menu_item1");
        flow.click("txt_btn_test_end");
        flow.click("btn_no");
        assertTrue(flow.current() instanceof Fragment_SD_Test_Fail);
        assertEquals("result_fail", saved(TestType.LIGHT_SENSOR));
        assertEquals("Fail", flow.reportResult("Light sensor"));
        // a result of an earlier day is cleared when the report opens
        PrefsManager.getInstance().setTestDate(System.currentTimeMillis() - 2L * 24 * 3600 * 1000);
        flow.main.onBackPressed();
        AppHost.settle(300);
        flow.click("txt_btn_test_report");
        assertNull(DiagnosisFlow.find(flow.current().getView(), "Light sensor"));
        assertEquals("", saved(TestType.LIGHT_SENSOR));
    }

    @Test
    public void failPageOffersTheInformationPageAndRetry() throws Exception {
        start("btn_sd_sensor", "txt_sd_menu_item2");
        flow.click("txt_btn_test_end");
        flow.click("btn_no");
        flow.click("btn_more_info");
        assertTrue(flow.current() instanceof Fragment_SD_Test_Infomation);
        assertEquals("Proximity sensor", flow.text("txt_test_title"));
        flow.click("btn_ok");
        assertTrue(flow.current() instanceof Fragment_SD_Test_Fail);
        flow.click("btn_retry");
        assertTrue(flow.current() instanceof Fragment_SD_Test);
        assertEquals("Proximity sensor", flow.text("txt_test_title"));
    }

    @Test
    public void buttonTestTicksEachKeyOffInItsTurn() throws Exception {
        start("btn_sd_button");
        assertTrue(flow.current() instanceof Fragment_SD_Test_Button);
        key(KeyEvent.KEYCODE_VOLUME_DOWN); // out of turn: ignored
        key(KeyEvent.KEYCODE_VOLUME_UP);
        key(KeyEvent.KEYCODE_VOLUME_DOWN);
        if (ViewConfiguration.get(flow.main).hasPermanentMenuKey()) key(KeyEvent.KEYCODE_MENU);
        key(KeyEvent.KEYCODE_BACK);
        assertTrue(flow.current() instanceof Fragment_SD_Test_Success);
        assertEquals("result_ok", saved(TestType.BUTTON));
    }

    @Test
    public void aKeyMissedInItsSixSecondsFailsTheButtonTestAndIsMarked() throws Exception {
        start("btn_sd_button");
        key(KeyEvent.KEYCODE_VOLUME_UP);
        idle(6100); // volume down not pressed in time
        AppHost.settle(200);
        if (ViewConfiguration.get(flow.main).hasPermanentMenuKey()) key(KeyEvent.KEYCODE_MENU);
        key(KeyEvent.KEYCODE_BACK);
        assertTrue(flow.current() instanceof Fragment_SD_Test_Button_Fail);
        assertEquals("Pass", flow.text("txt_volume_up_result"));
        assertEquals("Fail", flow.text("txt_volume_down_result"));
        assertEquals("Pass", flow.text("txt_back_result"));
        assertEquals("result_fail", saved(TestType.BUTTON));
        assertEquals("Fail", flow.reportResult("Buttons"));
    }

    @Test
    public void reportSavesItsScreenshotAndMailsItAfterTheConfirmation() throws Exception {
        start("btn_sd_sensor", "txt_sd_menu_item3");
        flow.click("txt_btn_test_end");
        flow.click("btn_yes");
        assertEquals("Good", flow.reportResult("Inclinometer sensor"));
        assertNotNull(DiagnosisFlow.find(flow.current().getView(), "Wi-Fi :"));
        flow.click("txt_btn_save_as");
        File folder = new File(vitamins.samsung.activity.app.AppData.getInstance().folderName);
        String[] saved = folder.list((d, n) -> n.endsWith(".jpeg"));
        assertEquals(1, saved.length);

        flow.click("txt_btn_send");
        View confirm = ShadowDialog.getLatestDialog().findViewById(R.id.notitle_popup_btn_confirm);
        confirm.performClick();
        AppHost.settle(300);
        Intent chooser = shadowOf(flow.main).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Inclinometer sensor : Good"));
        assertTrue(new File(((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
    }
}
