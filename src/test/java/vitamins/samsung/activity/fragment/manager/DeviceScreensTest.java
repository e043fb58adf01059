package vitamins.samsung.activity.fragment.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import vitamins.samsung.activity.Activity_Main;
import vitamins.samsung.activity.AppHost;
import vitamins.samsung.activity.R;
import vitamins.samsung.activity.dialog.WebPopupDialog;
import vitamins.samsung.activity.fragment.Fragment_SD_Main;

/** The device-manager detail screens that the dashboard's status cards open, and their info pop-ups. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { PhoneShadows.class, PhoneShadows.Memory.class, PhoneShadows.Tabs.class, PhoneShadows.TabSpecs.class })
public class DeviceScreensTest {

    final Application app = RuntimeEnvironment.getApplication();
    Activity_Main main;

    /** From the start to the dashboard (slide menu), then the "more" link of status card k. */
    <T> T fromCard(int k, Class<T> screen) throws Exception {
        main = (Activity_Main) AppHost.startMain();
        AppHost.tapMenu(main, 2, 2);
        AppHost.settle(1000);
        Fragment_SD_Main sd = (Fragment_SD_Main) main.fragmentNavigator.getCurrentFragment();
        ((ViewPager) field(sd, "viewPager")).setCurrentItem(k);
        AppHost.settle(300);
        ((Fragment) ((SparseArray<?>) field(sd, "registeredFragments")).get(k)).getView().findViewById(R.id.txt_move_setting).performClick();
        AppHost.settle(500);
        assertTrue(String.valueOf(main.fragmentNavigator.getCurrentFragment()), screen.isInstance(main.fragmentNavigator.getCurrentFragment()));
        return screen.cast(main.fragmentNavigator.getCurrentFragment());
    }

    static Object field(Object o, String name) throws Exception {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    View screen() {
        return main.fragmentNavigator.getCurrentFragment().getView();
    }

    String text(int id) {
        return ((TextView) screen().findViewById(id)).getText().toString();
    }

    static String texts(View v) {
        if (v == null || v.getVisibility() != View.VISIBLE) return "";
        StringBuilder sb = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "|" : "");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    /** The screen's link to the phone's settings opens the given settings page. */
    String settingsLink() throws Exception {
        screen().findViewById(R.id.txt_btn_setting).performClick();
        AppHost.settle(100);
        return shadowOf(main).getNextStartedActivity().getAction();
    }

    /** Taps the screen's title: the info pop-up shows the text row of TBL_LOCAL as HTML. */
    String infoPopup() throws Exception {
        screen().findViewById(R.id.linear_status_title).performClick();
        AppHost.settle(300);
        WebPopupDialog popup = (WebPopupDialog) ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        String html = shadowOf((WebView) popup.findViewById(R.id.web_information)).getLastLoadDataWithBaseURL().data;
        popup.dismiss();
        return texts(popup.getWindow().getDecorView()) + html;
    }

    @Test
    public void storageShowsUsedAndFreeSpaceAndLinksToStorageSettings() throws Exception {
        Phone.layDown();
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 750_000, 750_000);
        fromCard(4, Fragment_SD_Storage.class);
        assertTrue(AppHost.until(() -> text(R.id.txt_percentage).equals("25"), 10000));
        assertTrue(text(R.id.txt_applications_info), text(R.id.txt_applications_info).startsWith("76 MB (1%)"));
        assertEquals("android.settings.INTERNAL_STORAGE_SETTINGS", settingsLink());
        assertTrue(infoPopup().contains("<b>device memory</b>"));
    }

    @Test
    public void sdCardScreenShowsTheCardsUsedAndFreeSpace() throws Exception {
        Phone.layDown();
        fromCard(5, Fragment_SD_Card.class);
        assertEquals("1.5 GB", text(R.id.txt_storage));
        assertEquals(" / 2 GB", text(R.id.txt_sdcard_total));
        assertEquals("75", text(R.id.txt_percentage));
        assertEquals("4 MB (0%)", text(R.id.txt_applications_info));
        assertEquals("512 MB (25%)", text(R.id.txt_available_info));
        assertTrue(infoPopup().contains("<b>SD card</b>"));
    }

    @Test
    public void batteryShowsLevelAndOpensEachSettingsPage() throws Exception {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 45)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion"));
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 1);
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 30000);
        fromCard(3, Fragment_SD_Battery.class);
        assertTrue(AppHost.until(() -> text(R.id.txt_battery_status).equals("45%"), 3000));
        assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, settingsLink());
        ListView list = (ListView) screen().findViewById(R.id.list_apps);
        list.performItemClick(null, 2, 2);
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        list.performItemClick(null, 5, 5);
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        assertTrue(infoPopup().contains("<b>battery</b>"));
    }

    @Test
    public void volumeShowsEachStreamAndLinksToSoundSettings() throws Exception {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 6, 0);
        audio.setStreamVolume(AudioManager.STREAM_ALARM, 3, 0);
        fromCard(7, Fragment_SD_Volume.class);
        assertEquals("6", text(R.id.txt_media_value));
        assertEquals(String.valueOf(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)), text(R.id.txt_media_max));
        assertEquals("3", text(R.id.txt_alram_value));
        assertEquals(Settings.ACTION_SOUND_SETTINGS, settingsLink());
    }

    @Test
    public void mobileNetworkShowsOperatorAndTypeAndLinksToDataUsage() throws Exception {
        TelephonyManager tel = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tel).setNetworkOperatorName("Carrier");
        shadowOf(tel).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        fromCard(1, Fragment_SD_Network.class);
        assertEquals("Carrier", text(R.id.txt_status_name));
        assertEquals("(LTE)", text(R.id.txt_status));
        screen().findViewById(R.id.txt_btn_setting).performClick();
        assertEquals("com.android.settings.Settings$DataUsageSummaryActivity", shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(infoPopup().contains("<b>mobile data</b>"));
    }

    @Test
    public void bluetoothListsFoundDevicesAndLinksToBluetoothSettings() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        fromCard(8, Fragment_SD_Bluetooth.class);
        AppHost.settle(2500);
        BluetoothDevice headset = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(headset).setName("Headset");
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, headset));
        AppHost.settle(300);
        assertTrue(texts(screen()), texts(screen()).contains("Headset|00:11:22:33:44:55|"));
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, settingsLink());
    }
}
