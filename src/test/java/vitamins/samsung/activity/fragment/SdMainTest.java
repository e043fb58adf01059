package vitamins.samsung.activity.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.telephony.CellSignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.SignalStrengthBuilder;

import vitamins.samsung.activity.Activity_Main;
import vitamins.samsung.activity.AppHost;
import vitamins.samsung.activity.R;
import vitamins.samsung.activity.fragment.diagnose.Fragment_SD_Test;
import vitamins.samsung.activity.fragment.diagnose.Fragment_SD_Test_Report;
import vitamins.samsung.activity.fragment.manager.Fragment_SD_Clean_Up;

/** The self-diagnosis dashboard opened from the slide menu: status cards, alerts, test groups, links. */
@RunWith(RobolectricTestRunner.class)
public class SdMainTest {

    final android.app.Application app = RuntimeEnvironment.getApplication();
    Activity_Main main;

    Fragment_SD_Main open() throws Exception {
        if (main == null) main = (Activity_Main) AppHost.startMain();
        AppHost.tapMenu(main, 2, 2);
        AppHost.settle(1500);
        return (Fragment_SD_Main) main.fragmentNavigator.getCurrentFragment();
    }

    /** The phone's battery, RAM (MB) and internal storage (blocks used of 100) as the dashboard reads them. */
    void phone(int batteryLevel, int batteryStatus, long ramTotal, long ramAvail, int dataUsed) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, batteryLevel)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, batteryStatus)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion"));
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        mi.totalMem = ramTotal << 20;
        mi.availMem = ramAvail << 20;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(mi);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 100 - dataUsed, 100 - dataUsed);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10, 5, 5);
    }

    static String texts(View v) {
        if (v == null || v.getVisibility() != View.VISIBLE) return "";
        StringBuilder sb = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "|" : "");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    String alarms() {
        return texts(main.findViewById(R.id.layout_alarm_view));
    }

    void click(int id) throws Exception {
        main.findViewById(id).performClick();
        AppHost.settle(500);
    }

    @Test
    public void eachStatusCardShowsThePhonesState() throws Exception {
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HomeNet");
        shadowOf(info).setBSSID("00:11:22:33:44:55");
        shadowOf(info).setRssi(-50);
        shadowOf(wifi).setConnectionInfo(info);
        shadowOf(wifi).setScanResults(Collections.singletonList(ShadowScanResult.newInstance("HomeNet", "00:11:22:33:44:55", "[WPA2-PSK-CCMP][ESS]", -50, 2412)));
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        TelephonyManager tel = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tel).setNetworkOperatorName("Carrier");
        shadowOf(tel).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        shadowOf(tel).setCellLocation(new GsmCellLocation());
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        phone(45, BatteryManager.BATTERY_STATUS_DISCHARGING, 4000, 1000, 25);
        ShadowEnvironment.setExternalStorageRemovable(Environment.getExternalStorageDirectory(), true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        Fragment_SD_Main sd = open();
        // the phone reports its signal and its Wi-Fi connection while the dashboard is shown
        shadowOf(tel).setSignalStrength(SignalStrengthBuilder.newBuilder().setCellSignalStrengths(Collections.<CellSignalStrength>singletonList(
                CellSignalStrengthGsmBuilder.newBuilder().setRssi(-70).build())).build());
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendStickyBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        AppHost.settle(500);
        String[] card = new String[9];
        for (int i = 0; i < 9; i++) {
            sd.viewPager.setCurrentItem(i);
            AppHost.settle(300);
            for (int k = 0; k < 9; k++) {
                String t = texts(((Fragment) sd.registeredFragments.get(k)).getView());
                if (!t.isEmpty()) card[k] = t;
            }
        }
        assertTrue(card[0], card[0].contains("HomeNet|(WPA2-PSK)|Very strong|Turn off"));
        assertTrue(card[1], card[1].contains("Carrier|(LTE)|Turn off"));
        assertTrue(card[2], card[2].contains("Carrier") && card[2].contains("Strong"));
        assertTrue(card[3], card[3].contains("45%") && card[3].contains("Li-ion"));
        assertTrue(card[4], card[4].contains("25%"));
        assertTrue(card[5], card[5].contains("50%"));
        assertTrue(card[6], card[6].contains("75%"));
        assertTrue(card[7], card[7].contains("Vibrate"));
        assertTrue(card[8], card[8].contains("Turned on|Turn off"));
    }

    @Test
    public void alertsShowAboveTheirLimitsAndStayAwayOnceDismissed() throws Exception {
        phone(19, BatteryManager.BATTERY_STATUS_DISCHARGING, 1000, 89, 91);
        main = (Activity_Main) AppHost.startMain();
        ShadowSystemClock.advanceBy(Duration.ofHours(48));
        open();
        String shown = alarms();
        LinearLayout list = main.findViewById(R.id.layout_alarm_view);
        assertEquals(shown, 4, list.getChildCount());
        while (list.getChildCount() > 0) {
            list.getChildAt(0).findViewById(R.id.img_alarm_close).performClick();
        }
        open();
        assertEquals("", alarms());
    }

    @Test
    public void noAlertAtTheLimitsNorForALowBatteryThatCharges() throws Exception {
        phone(20, BatteryManager.BATTERY_STATUS_DISCHARGING, 1000, 100, 90);
        open();
        assertEquals("", alarms());
        phone(5, BatteryManager.BATTERY_STATUS_CHARGING, 1000, 100, 90);
        open();
        assertEquals("", alarms());
    }

    @Test
    public void testGroupsOpenTheirTestsAndTheLinksLeadOn() throws Exception {
        Fragment_SD_Main sd = open();
        click(R.id.btn_sd_touch);
        assertEquals(View.GONE, main.findViewById(R.id.layout_sd_menu).getVisibility());
        assertTrue(texts(main.findViewById(R.id.layout_sd_sub_menu)), texts(main.findViewById(R.id.layout_sd_sub_menu)).contains("Multi touch|Finger drag|S pen|"));
        assertEquals(View.GONE, main.findViewById(R.id.txt_sd_menu_item4).getVisibility());
        click(R.id.txt_btn_back);
        click(R.id.btn_sd_sensor);
        assertEquals(View.VISIBLE, main.findViewById(R.id.txt_sd_menu_item4).getVisibility());
        click(R.id.txt_sd_menu_item3);
        assertTrue(main.fragmentNavigator.getCurrentFragment() instanceof Fragment_SD_Test);
        main.onBackPressed();
        AppHost.settle(500);

        click(R.id.txt_btn_test_report);
        assertTrue(main.fragmentNavigator.getCurrentFragment() instanceof Fragment_SD_Test_Report);
        main.onBackPressed();
        AppHost.settle(500);
        click(R.id.btn_clean_up);
        assertTrue(main.fragmentNavigator.getCurrentFragment() instanceof Fragment_SD_Clean_Up);
        main.onBackPressed();
        AppHost.settle(500);
        click(R.id.btn_update);
        assertEquals(Settings.ACTION_DEVICE_INFO_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }
}
