package vitamins.samsung.activity.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import vitamins.samsung.activity.Activity_Main;
import vitamins.samsung.activity.AppHost;
import vitamins.samsung.activity.R;
import vitamins.samsung.activity.app.AppData;
import vitamins.samsung.activity.util.UtilSlideButton;
import vitamins.samsung.activity.vo.VO_content;

/** The home screen, push settings and version screens of the main shell. */
@RunWith(RobolectricTestRunner.class)
public class MainScreensTest {

    static final String DETAIL = "/json/vitamins_getContents.asp";

    static void tap(View toggle) {
        toggle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        toggle.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void homeTipsTurnAndOpenTheirDetail() throws Exception {
        Activity_Main main = (Activity_Main) AppHost.startMain();
        ViewPager pager = (ViewPager) main.findViewById(R.id.intro_tips);
        List<?> tips = AppData.getInstance().tipItems;
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(tips.size(), pager.getAdapter().getCount());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4100));
        assertEquals(1, pager.getCurrentItem());
        int asked = AppHost.backend().received(DETAIL).size();
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView title = (TextView) pager.getChildAt(i).findViewById(R.id.tips_row_title);
            if (Integer.valueOf(1).equals(title.getTag())) title.performClick();
        }
        assertTrue(AppHost.until(() -> main.fragmentNavigator.getCurrentFragment() instanceof Fragment_TN_Detail, 3000));
        stub.backend.Backend backend = AppHost.backend();
        assertTrue(AppHost.until(() -> backend.received(DETAIL).size() > asked, 5000));
        assertEquals(((VO_content) tips.get(1)).getSeq(), backend.received(DETAIL).get(asked).get("seq"));

        main.onBackPressed();
        AppHost.settle(300);
        main.findViewById(R.id.intro_sd).performClick();
        AppHost.settle(100);
        assertTrue(main.fragmentNavigator.getCurrentFragment() instanceof Fragment_SD_Main);
    }

    @Test
    public void pushTogglesAreKeptInPreferences() throws Exception {
        Activity_Main main = (Activity_Main) AppHost.startMain();
        AppHost.tapMenu(main, 4, 2);
        UtilSlideButton sound = (UtilSlideButton) main.findViewById(R.id.push_sound_yn);
        UtilSlideButton vibration = (UtilSlideButton) main.findViewById(R.id.push_vibration_yn);
        assertTrue(sound.isChecked());

        // In its first 500 ms the screen stores no change: the switch turns, the flag stays.
        tap(sound);
        assertFalse(sound.isChecked());
        assertEquals("Y", AppData.getInstance().soundYn);
        AppHost.settle(600);
        tap(sound);
        tap(sound);
        assertEquals("N", AppData.getInstance().soundYn);
        assertEquals("no sound", ShadowToast.getTextOfLatestToast());
        tap(vibration);
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("DATA_INFO", 0);
        assertEquals("N", prefs.getString("sound_yn", ""));
        assertEquals("N", prefs.getString("vibration_yn", ""));
        assertEquals("N", AppData.getInstance().vibrationYn);
    }

    @Test
    public void versionShowsTheLatestAndOpensTheStore() throws Exception {
        Activity_Main main = (Activity_Main) AppHost.startMain();
        AppHost.tapMenu(main, 4, 3);
        assertEquals("1.0", ((TextView) main.findViewById(R.id.version_cur_version)).getText().toString());
        assertEquals("1.1", ((TextView) main.findViewById(R.id.version_latest_version)).getText().toString());
        View update = main.findViewById(R.id.version_update);
        assertEquals(View.VISIBLE, update.getVisibility());

        update.performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("No app store was found on this phone.", ShadowToast.getTextOfLatestToast());
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(main.getPackageManager()).installPackage(store);
        update.performClick();
        Intent market = shadowOf(main).getNextStartedActivity();
        assertEquals("market://details?id=vitamins.samsung.activity", market.getDataString());
    }
}
