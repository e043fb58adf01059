package vitamins.samsung.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.backend.Backend;
import vitamins.samsung.activity.app.AppData;
import vitamins.samsung.activity.app.AppUtils;
import vitamins.samsung.activity.app.PrefsManager;
import vitamins.samsung.activity.fragment.Fragment_Intro;
import vitamins.samsung.activity.store.DbHelper;
import vitamins.samsung.activity.util.DownloadListener;
import vitamins.samsung.activity.util.FileDownloader;
import vitamins.samsung.activity.vo.VO_lang;

/** The start flow: splash, consent and device registration, the later start, offline. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    static final String VERSION = "/json/vitamins_getAppVersion_new.asp", MAP = "/json/language/_db_pmap.txt",
            LIST = "/json/vitamins_getContentsListNew.asp";

    Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppHost.backend();
    }

    /** A first start from the launcher; with gcm the device has the Google services framework, else push goes through Baidu. */
    Activity_Init firstStart(boolean gcm) throws Exception {
        if (gcm) {
            PackageInfo gsf = new PackageInfo();
            gsf.packageName = "com.google.android.gsf";
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gsf);
        }
        int registrations = backend.registrations().size();
        Activity next = AppHost.follow(Robolectric.buildActivity(Activity_Start.class).setup().get(), 20000);
        AppHost.runServices();
        // the new push id is registered with the backend, AES encrypted (the backend decrypts it)
        assertTrue(AppHost.until(() -> backend.registrations().size() > registrations, 5000));
        AppData data = AppData.getInstance();
        assertEquals(gcm ? data.gcmId : data.baiduId, backend.registrations().get(registrations).get(gcm ? "deviceToken" : "baidu_id"));
        return (Activity_Init) next;
    }

    static int count(String sql, String... args) {
        Cursor c = DbHelper.getInstance(RuntimeEnvironment.getApplication()).database.rawQuery(sql, args);
        try {
            return c.moveToFirst() ? c.getInt(0) : -1;
        } finally {
            c.close();
        }
    }

    @Test
    public void firstStartLoadsDataAndOpensConsent() throws Exception {
        int maps = backend.received(MAP).size();
        Activity_Init init = firstStart(false);

        Map<String, String> asked = backend.received(VERSION).get(backend.received(VERSION).size() - 1);
        assertEquals("US_en", asked.get("nation"));
        assertEquals("iso", asked.get("iso_chk"));
        assertEquals("1.0", asked.get("version"));
        // db_ver 2 is newer than none: the newer phone map is fetched and loaded over the asset's.
        assertEquals(maps + 1, backend.received(MAP).size());
        assertTrue(AppHost.until(() -> "2".equals(PrefsManager.getInstance().getPrePhoneDb()), 5000));
        assertEquals(1, count("SELECT COUNT(*) FROM T_PMAP WHERE p_model = ?", "PX-300A"));
        assertTrue(count("SELECT COUNT(*) FROM TBL_LOCAL") > 100);
        assertEquals("1.1", AppData.getInstance().latestVersion);
        assertEquals("baidu", init.getSharedPreferences("DATA_INFO", 0).getString("push_type", ""));
        assertEquals("USA (English)", init.nationNameText.getText().toString());
        assertEquals("Terms and conditions", ((TextView) init.findViewById(R.id.init_terms_text)).getText().toString());
    }

    @Test
    public void consentRegistersDeviceAndRestartsIntoMain() throws Exception {
        Activity_Init init = firstStart(true);
        int registrations = backend.registrations().size();

        init.findViewById(R.id.init_terms_text).performClick();
        Intent terms = shadowOf(init).getNextStartedActivity();
        Activity_Terms termsPage = Robolectric.buildActivity(Activity_Terms.class, terms).setup().get();
        assertEquals(backend.baseUrl() + "/json/vitamins_terms.asp?nation=us_en",
                shadowOf((WebView) termsPage.findViewById(R.id.terms_web)).getLastLoadedUrl());
        init.findViewById(R.id.init_private_text).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(init).getNextStartedActivity().getAction());

        ((CheckBox) init.findViewById(R.id.init_terms_cb)).setChecked(true);
        ((CheckBox) init.findViewById(R.id.init_private_cb)).setChecked(true);
        init.findViewById(R.id.init_nation_layout).performClick();
        AppHost.settle(200);
        ListView nations = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
        for (int i = 0; i < nations.getCount(); i++) {
            if ("de_de".equals(((VO_lang) nations.getItemAtPosition(i)).getNation())) nations.performItemClick(null, i, i);
        }
        assertEquals("Deutschland (Deutsch)", init.nationNameText.getText().toString());

        init.findViewById(R.id.init_btn_confirm).performClick();
        Activity start = AppHost.follow(init, 10000);
        Map<String, String> sent = backend.registrations().get(registrations);
        assertEquals("de_de", sent.get("nation"));
        assertEquals(AppData.getInstance().gcmId, sent.get("deviceToken"));
        assertFalse(sent.get("deviceToken").isEmpty());
        assertEquals("Y", PrefsManager.getInstance().getSetupYn());

        Activity main = AppHost.follow(start, 20000);
        assertTrue(main instanceof Activity_Main);
        Map<String, String> asked = backend.received(VERSION).get(backend.received(VERSION).size() - 1);
        assertEquals("de_de", asked.get("nation"));
        assertEquals("", asked.get("iso_chk"));
    }

    @Test
    public void keptNationIsStoredAndAskedForByTheLists() throws Exception {
        Activity_Init init = firstStart(false);
        int registrations = backend.registrations().size();
        ((CheckBox) init.findViewById(R.id.init_terms_cb)).setChecked(true);
        ((CheckBox) init.findViewById(R.id.init_private_cb)).setChecked(true);
        init.findViewById(R.id.init_btn_confirm).performClick();
        Activity main = AppHost.follow(AppHost.follow(init, 10000), 20000);
        assertEquals("us_en", backend.registrations().get(registrations).get("nation"));
        assertEquals("us_en", init.getSharedPreferences("DATA_INFO", 0).getString("nation_lang_code", ""));

        int lists = backend.received(LIST).size();
        AppHost.tapMenu((Activity_Main) main, 2, 0);
        assertTrue(AppHost.until(() -> backend.received(LIST).size() > lists, 10000));
        assertEquals("us_en", backend.received(LIST).get(lists).get("nation"));
    }

    @Test
    public void refusedConsentSendsNothing() throws Exception {
        Activity_Init init = firstStart(false);
        int registrations = backend.registrations().size();
        ((CheckBox) init.findViewById(R.id.init_terms_cb)).setChecked(true);
        init.findViewById(R.id.init_btn_confirm).performClick();
        AppHost.settle(1000);
        assertEquals(registrations, backend.registrations().size());
        assertNull(shadowOf(init).getNextStartedActivity());
        assertFalse(init.isFinishing());
    }

    @Test
    public void laterStartGoesStraightToMain() throws Exception {
        int maps = backend.received(MAP).size();
        PrefsManager prefs = PrefsManager.getInstance();
        prefs.initPreferences(RuntimeEnvironment.getApplication(), "DATA_INFO");
        prefs.setPrePhoneDb("2");
        Activity_Main main = (Activity_Main) AppHost.startMain();
        // the map of db_ver 2 is there already
        assertEquals(maps, backend.received(MAP).size());
        AppHost.settle(500);
        assertTrue(main.fragmentNavigator.getCurrentFragment() instanceof Fragment_Intro);
        assertTrue(main.menuFragment.isAdded());
        assertEquals("us_en", backend.received(VERSION).get(backend.received(VERSION).size() - 1).get("nation"));
    }

    @Test
    public void offlineStartOffersWifiSettings() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        int asked = backend.received(VERSION).size();
        Activity start = Robolectric.buildActivity(Activity_Start.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.settle(200);
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(start).getNextStartedActivity().getAction());
        assertTrue(start.isFinishing());
        assertEquals(asked, backend.received(VERSION).size());
    }

    @Test
    public void unreachableServerShowsNetworkError() throws Exception {
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        String url = System.getProperty("vitamins.baseUrl");
        System.setProperty("vitamins.baseUrl", "http://127.0.0.1:" + port);
        Activity start;
        try {
            AppHost.reset();
            start = Robolectric.buildActivity(Activity_Start.class).setup().get();
        } finally {
            System.setProperty("vitamins.baseUrl", url);
        }
        assertTrue(AppHost.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000));
        ShadowDialog.getLatestDialog().findViewById(R.id.noti_dialog_open).performClick();
        AppHost.settle(200);
        assertTrue(start.isFinishing());
        assertNull(shadowOf(start).getNextStartedActivity());
    }

    @Test
    public void aPhoneMapDownloadPastItsTimeoutFailsOnceAndKeepsNoFile() throws Exception {
        // a server that sends half of the map, then the rest a second later
        HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        slow.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 2048);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(new byte[1024]);
                out.flush();
                Thread.sleep(1000);
                out.write(new byte[1024]);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        slow.start();
        List<String> outcomes = new ArrayList<>();
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        try {
            FileDownloader download = new FileDownloader(RuntimeEnvironment.getApplication());
            download.setUrl("http://127.0.0.1:" + slow.getAddress().getPort() + "/_db_pmap.txt");
            download.setTimeout(300L);
            download.setSaveDir(dir.getPath() + "/");
            download.setListener(new DownloadListener() {
                public void onProgress(int percent, String url) {}
                public void onComplete(String url) { outcomes.add("complete"); }
                public void onCancelled(String url) { outcomes.add("cancelled"); }
                public void onError(String url) { outcomes.add("error"); }
            });
            download.start();
            AppHost.settle(2000);
        } finally {
            slow.stop(0);
        }
        assertEquals(Arrays.asList("error"), outcomes);
        assertFalse(new File(dir, "_db_pmap.txt").exists());
    }

    @Test
    public void versionNumbersCompareAsNumbers() {
        AppUtils utils = AppUtils.getInstance();
        assertTrue(utils.isNumberGreater("10", "9"));
        assertFalse(utils.isNumberGreater("2", "2"));
        assertFalse(utils.isNumberGreater("2", ""));
    }
}
