package vitamins.samsung.activity.fragment.diagnose;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import vitamins.samsung.activity.AppHost;

/** The connector tests of the self-diagnosis: headset jack, charging, SIM and SD card. */
@RunWith(RobolectricTestRunner.class)
public class ConnectorTestsTest {

    final DiagnosisFlow flow = new DiagnosisFlow();
    final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void headsetPassesWhenTheJackReportsAHeadset() throws Exception {
        flow.start("btn_sd_connector", "txt_sd_menu_item1");
        assertTrue(flow.current() instanceof Fragment_SD_Test_Jack);
        AppHost.settle(600);
        app.sendBroadcast(new Intent("android.intent.action.EARJACK_CONNECTED"));
        assertTrue(AppHost.until(() -> flow.current() instanceof Fragment_SD_Test_Success, 2000));
        assertEquals("Good", flow.reportResult("Headset"));
    }

    @Test
    public void chargingPassesWhenAChargerIsPluggedInAndNamesIt() throws Exception {
        flow.start("btn_sd_connector", "txt_sd_menu_item2");
        assertTrue(flow.current() instanceof Fragment_SD_Test_Charging);
        AppHost.settle(600);
        plug(BatteryManager.BATTERY_PLUGGED_AC);
        assertTrue(AppHost.until(() -> flow.current() instanceof Fragment_SD_Test_Success, 2000));
        assertTrue(flow.text("txt_test_content").endsWith("(AC)"));
        assertEquals("Good", flow.reportResult("Charger"));
    }

    @Test
    public void simAndSdCardShowWhatThePhoneReports() throws Exception {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_READY);
        ShadowStatFs.registerStats("/storage/extSdCard", 1000, 800, 800);
        flow.start("btn_sd_connector", "txt_sd_menu_item3");
        assertTrue(flow.current() instanceof Fragment_SD_Test_SimCard);
        assertTrue(AppHost.until(() -> "Connected".equals(text("txt_usim_check")) && "Connected".equals(text("txt_micro_check")), 3000));
        flow.click("btn_yes");
        assertEquals("Good", flow.reportResult("SIM / SD card"));
    }

    @Test
    public void headsetFailsWhenNoHeadsetComesInThirtySeconds() throws Exception {
        flow.start("btn_sd_connector", "txt_sd_menu_item1");
        AppHost.settle(600);
        app.sendBroadcast(new Intent("android.intent.action.EARJACK_DISCONNECTED"));
        AppHost.settle(300);
        assertTrue(flow.current() instanceof Fragment_SD_Test_Jack);
        assertTrue(AppHost.until(() -> flow.current() instanceof Fragment_SD_Test_Fail, 15000));
        assertEquals("Fail", flow.reportResult("Headset"));
    }

    @Test
    public void chargerAlreadyInIsNotedAndPassesAsUsb() throws Exception {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB));
        flow.start("btn_sd_connector", "txt_sd_menu_item2");
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        AppHost.settle(600);
        assertTrue(flow.current() instanceof Fragment_SD_Test_Charging);
        notice.dismiss();
        AppHost.settle(300);
        assertTrue(flow.current() instanceof Fragment_SD_Test_Success);
        assertTrue(flow.text("txt_test_content").endsWith("(USB)"));
    }

    @Test
    public void chargingFailsWithoutAChargerInThirtySeconds() throws Exception {
        flow.start("btn_sd_connector", "txt_sd_menu_item2");
        plug(0);
        assertTrue(AppHost.until(() -> flow.current() instanceof Fragment_SD_Test_Fail, 15000));
    }

    @Test
    public void missingSimAndSdCardShowDisconnected() throws Exception {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        flow.start("btn_sd_connector", "txt_sd_menu_item3");
        assertTrue(AppHost.until(() -> "Disconnected".equals(text("txt_usim_check")) && "Disconnected".equals(text("txt_micro_check")), 3000));
        flow.click("btn_no");
        assertEquals("Fail", flow.reportResult("SIM / SD card"));
    }

    String text(String name) {
        try {
            return flow.text(name);
        } catch (Exception e) {
            return null;
        }
    }

    void plug(int plugged) {
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, plugged));
    }
}
