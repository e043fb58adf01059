package vitamins.samsung.activity.fragment.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.text.DecimalFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import vitamins.samsung.activity.Activity_Main;
import vitamins.samsung.activity.AppHost;
import vitamins.samsung.activity.R;
import vitamins.samsung.activity.common.menu.MenuEntry;

/** The clean-up screen (code 433) and the screens it leads to: RAM, caches, old APKs, app manager. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { PhoneShadows.class, PhoneShadows.Memory.class, PhoneShadows.Tabs.class, PhoneShadows.TabSpecs.class }, qualifiers = "h2000dp")
public class CleanUpJobsTest {

    Activity_Main main;

    View screen() {
        return main.fragmentNavigator.getCurrentFragment().getView();
    }

    String text(int id) {
        return ((TextView) screen().findViewById(id)).getText().toString();
    }

    void click(int id) throws Exception {
        screen().findViewById(id).performClick();
        AppHost.settle(300);
    }

    /** From the start to the dashboard, then its clean-up button. */
    void openCleanUp() throws Exception {
        main = (Activity_Main) AppHost.startMain();
        main.fragmentNavigator.addMenuFragment(MenuEntry.SD, null);
        AppHost.settle(300);
        click(R.id.btn_clean_up);
    }

    /** The phone laid down, the clean-up screen open, then one of its links. */
    <T> T detail(int link, Class<T> screen) throws Exception {
        Phone.layDown();
        openCleanUp();
        click(link);
        assertTrue(String.valueOf(main.fragmentNavigator.getCurrentFragment()), screen.isInstance(main.fragmentNavigator.getCurrentFragment()));
        return screen.cast(main.fragmentNavigator.getCurrentFragment());
    }

    ListView list() {
        return (ListView) screen().findViewById(R.id.list_apps);
    }

    boolean rows(int n) throws Exception {
        return AppHost.until(() -> list().getAdapter() != null && list().getAdapter().getCount() == n && list().getChildCount() == n, 10000);
    }

    View row(String title) {
        for (int i = 0; i < list().getChildCount(); i++) {
            View row = list().getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.txt_app_title)).getText().toString())) return row;
        }
        throw new AssertionError("no row " + title + " in " + titles());
    }

    String titles() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list().getChildCount(); i++) sb.append(((TextView) list().getChildAt(i).findViewById(R.id.txt_app_title)).getText()).append(' ');
        return sb.toString().trim();
    }

    String cell(String title, int id) {
        return ((TextView) row(title).findViewById(id)).getText().toString();
    }

    /** A row's app-info button opens the phone's details page of that app. */
    void tapInfo(String title, String pkg) throws Exception {
        row(title).findViewById(R.id.btn_info).performClick();
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:" + pkg, details.getDataString());
    }

    void sortBy(int position) throws Exception {
        ((Spinner) screen().findViewById(R.id.spn_sort)).setSelection(position);
        AppHost.settle(300);
    }

    FragmentTabHost tabs() {
        return (FragmentTabHost) screen().findViewById(android.R.id.tabhost);
    }

    @Test
    public void cleanUpShowsTotalsAndFreesRamCachesAndOldApks() throws Exception {
        Phone.layDown();
        openCleanUp();
        assertTrue(main.fragmentNavigator.getCurrentFragment() instanceof Fragment_SD_Clean_Up);
        assertTrue(AppHost.until(() -> text(R.id.txt_application).equals("Applications") && text(R.id.txt_apk_mb).equals("KB"), 10000));
        assertEquals("75%", text(R.id.txt_ram_info));
        assertEquals("6", text(R.id.txt_cache_info));
        assertEquals("MB", text(R.id.txt_cache_mb));
        File old = new File(Environment.getExternalStorageDirectory(), "Download/old.apk");
        assertEquals(new DecimalFormat("#,##0.##").format(old.length() / 1024.0), text(R.id.txt_apk_info));

        click(R.id.txt_btn_clear_memory);
        ActivityManager am = (ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE);
        assertTrue(AppHost.until(() -> shadowOf(am).getBackgroundPackage() != null, 3000));

        click(R.id.txt_btn_clear_cache);
        assertTrue(AppHost.until(() -> text(R.id.txt_cache_info).equals("0"), 5000));

        click(R.id.txt_btn_clear_apk);
        assertTrue(AppHost.until(() -> text(R.id.txt_apk_info).equals("0"), 5000));
        assertFalse(old.exists());
        assertTrue(new File(old.getParentFile(), "new.apk").exists());
    }

    @Test
    public void cleanUpCountsAnAppWithTwoLauncherEntriesOnce() throws Exception {
        Phone.layDown();
        android.content.pm.ResolveInfo second = new android.content.pm.ResolveInfo();
        second.activityInfo = new android.content.pm.ActivityInfo();
        second.activityInfo.packageName = "com.example.maps";
        second.activityInfo.name = "com.example.maps.Routes";
        second.activityInfo.applicationInfo = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager().getApplicationInfo("com.example.maps", 0);
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN, null).addCategory(Intent.CATEGORY_LAUNCHER), second);
        openCleanUp();
        assertTrue(AppHost.until(() -> text(R.id.txt_application).equals("Applications"), 10000));
        // the three apps and this one, each once
        assertEquals("4", text(R.id.txt_app_info));
        assertEquals("6", text(R.id.txt_cache_info));
    }

    @Test
    public void ramDetailListsRunningAppsAndEndsTheTickedOne() throws Exception {
        detail(R.id.img_memory, Fragment_SD_Ram.class);
        assertEquals("75%", text(R.id.txt_status_info));
        assertTrue(rows(3));
        assertEquals("5 MB", cell("Maps", R.id.txt_app_info));
        tapInfo("Chat", "com.example.chat");
        row("Chat").findViewById(R.id.chk_app).performClick();
        click(R.id.txt_btn_clear);
        ActivityManager am = (ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE);
        assertEquals("com.example.chat", shadowOf(am).getBackgroundPackage());
        assertTrue(rows(2));
        assertEquals("Maps Camera", titles());
    }

    @Test
    public void cacheDetailListsAppCachesAndClearsThemAll() throws Exception {
        detail(R.id.img_cache, Fragment_SD_Cache.class);
        assertTrue(rows(3));
        assertEquals("6 MB", text(R.id.txt_status_info));
        assertEquals("3 MB", cell("Maps", R.id.txt_app_info));
        tapInfo("Camera", "com.example.camera");
        click(R.id.txt_btn_clear);
        assertTrue(AppHost.until(() -> text(R.id.txt_status_info).equals("0"), 5000));
        assertTrue(rows(0));
    }

    @Test
    public void apkDetailListsOnlyOldApksAndDeletesTheTickedOnes() throws Exception {
        detail(R.id.img_apk, Fragment_SD_Apk.class);
        assertTrue(rows(1));
        row("old.apk");
        File old = new File(Environment.getExternalStorageDirectory(), "Download/old.apk");
        assertEquals(new DecimalFormat("#,##0.##").format(old.length() / 1024.0) + " KB", text(R.id.txt_status_info));
        ((CheckBox) screen().findViewById(R.id.chk_all)).setChecked(true);
        click(R.id.txt_btn_clear);
        assertTrue(rows(0));
        assertFalse(old.exists());
        assertTrue(new File(old.getParentFile(), "new.apk").exists());
    }

    @Test
    public void junkListsRemovedAppsFoldersDeletesTheTickedOnesAndTheCleanUpRowAgrees() throws Exception {
        detail(R.id.img_junk, Fragment_SD_Junk.class);
        assertTrue(rows(2));
        assertEquals("3 MB", text(R.id.txt_status_info));
        assertEquals("2 MB", cell("com.example.game", R.id.txt_app_info));
        click(R.id.txt_btn_clear);
        assertTrue(rows(2));
        ((CheckBox) screen().findViewById(R.id.chk_all)).setChecked(true);
        row("com.example.game").findViewById(R.id.chk_app).performClick();
        click(R.id.txt_btn_clear);
        assertTrue(rows(1));
        File data = new File(Environment.getExternalStorageDirectory(), "Android/data");
        assertFalse(new File(data, "com.example.radio").exists());
        main.onBackPressed(); // to the dashboard
        AppHost.settle(300);
        click(R.id.btn_clean_up);
        assertEquals("2", text(R.id.txt_junk_info));
        click(R.id.txt_btn_clear_junk);
        assertEquals("0", text(R.id.txt_junk_info));
        assertFalse(new File(data, "com.example.game").exists());
        assertTrue(new File(data, "com.example.maps").exists());
    }

    @Test
    public void appManagerTabsListSizesSortAndUninstall() throws Exception {
        detail(R.id.txt_btn_app_manager, Fragment_SD_App_Manager.class);
        assertTrue(rows(2));
        assertTrue(AppHost.until(() -> cell("Maps", R.id.txt_file_info).equals("25 MB"), 10000));
        assertEquals("3 MB", cell("Maps", R.id.txt_cache_info));
        assertEquals("10 MB", cell("Chat", R.id.txt_file_info));
        assertEquals("Chat Maps", titles());
        sortBy(4);
        assertEquals("Maps Chat", titles());

        list().performItemClick(row("Chat"), 1, 1);
        click(R.id.txt_btn_uninstall);
        Intent delete = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:com.example.chat", delete.getDataString());

        tabs().setCurrentTab(1);
        assertTrue(rows(1));
        row("Camera");
        tabs().setCurrentTab(2);
        AppHost.settle(300);
        // the apps that ask for the chosen permission, this app among them
        sortBy(4);
        assertTrue(rows(2));
        assertEquals("Camera Phone Care", titles());
        sortBy(8);
        assertTrue(rows(3));
        assertEquals("Chat Maps Phone Care", titles());
    }

    @Test
    public void downloadTabShowsSizesAgainWhenComingBackFromAnotherTab() throws Exception {
        detail(R.id.txt_btn_app_manager, Fragment_SD_App_Manager.class);
        assertTrue(rows(2));
        tabs().setCurrentTab(1);
        assertTrue(rows(1));
        tabs().setCurrentTab(0);
        assertTrue(rows(2));
        assertTrue(AppHost.until(() -> cell("Maps", R.id.txt_file_info).equals("25 MB"), 10000));
        assertEquals("10 MB", cell("Chat", R.id.txt_file_info));
    }

    @Test
    public void permissionTabFirstListsTheAppsThatReadAccounts() throws Exception {
        detail(R.id.txt_btn_app_manager, Fragment_SD_App_Manager.class);
        assertTrue(rows(2));
        tabs().setCurrentTab(2);
        AppHost.settle(300);
        // this app asks for GET_ACCOUNTS
        assertTrue(rows(1));
        assertEquals("Phone Care", titles());
    }

    @Test
    public void appManagerComesBackOnItsTabWhenTheActivityIsRestored() throws Exception {
        detail(R.id.txt_btn_app_manager, Fragment_SD_App_Manager.class);
        assertTrue(rows(2));
        Bundle saved = new Bundle();
        main.onSaveInstanceState(saved);
        main = Robolectric.buildActivity(Activity_Main.class, main.getIntent()).setup(saved).get();
        AppHost.settle(300);
        assertTrue(main.fragmentNavigator.getCurrentFragment() instanceof Fragment_SD_App_Manager);
        assertEquals(0, tabs().getCurrentTab());
        assertTrue(rows(2));
    }
}
