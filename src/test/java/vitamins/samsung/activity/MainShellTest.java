package vitamins.samsung.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import vitamins.samsung.activity.app.AppData;
import vitamins.samsung.activity.app.PrefsManager;
import vitamins.samsung.activity.dialog.NotificationDialog;
import vitamins.samsung.activity.fragment.Fragment_Intro;
import vitamins.samsung.activity.fragment.Fragment_Push;
import vitamins.samsung.activity.fragment.Fragment_TN_Detail;
import vitamins.samsung.activity.service.TransferLogService;
import vitamins.samsung.activity.util.UtilSlideButton;

/** The main host: home, the notices, deep links, the back key and the survey offer. */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {

    static final String DETAIL = "/json/vitamins_getContents.asp";

    @Test
    public void startOpensHomeWithTheNoticesAndStartsTheLogUpload() throws Exception {
        Activity_Main main = (Activity_Main) AppHost.startMain();

        assertTrue(main.fragmentNavigator.getCurrentFragment() instanceof Fragment_Intro);
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(notice.isShowing());
        assertEquals("This service will end soon. Thank you for using it.", shadowOf(notice).getMessage().toString());
        // On the first start of Activity_Main the push opt-in comes over it.
        assertTrue(ShadowDialog.getLatestDialog() instanceof NotificationDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Intent service;
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null
                && !service.getComponent().getClassName().equals(TransferLogService.class.getName())) { }
        assertNotNull(service);
    }

    @Test
    public void pushOptInSetsThePushFlagOnce() throws Exception {
        Activity_Main main = (Activity_Main) AppHost.startMain();
        ShadowDialog.getLatestDialog().findViewById(R.id.noti_dialog_close).performClick();

        assertEquals("N", PrefsManager.getInstance().getPushYn());
        assertEquals("N", AppData.getInstance().pushYn);
        assertEquals("N", PrefsManager.getInstance().getFirstPushAlert());
        // Fragment_Push shows the answer.
        AppHost.tapMenu(main, 4, 2);
        assertTrue(main.fragmentNavigator.getCurrentFragment() instanceof Fragment_Push);
        assertFalse(((UtilSlideButton) main.findViewById(R.id.push_system_yn)).isChecked());
    }

    @Test
    public void deepLinkOpensTheScreenOfItsCode() throws Exception {
        Activity scheme = Robolectric.buildActivity(Activity_Scheme.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("vitamins://open?menu=201&seq=2004"))).setup().get();
        Intent splash = shadowOf(scheme).getNextStartedActivity();
        assertTrue(scheme.isFinishing());
        stub.backend.Backend backend = AppHost.backend();
        int asked = backend.received(DETAIL).size();
        Activity_Main main = (Activity_Main) AppHost.startMain(splash);

        assertTrue(AppHost.until(() -> main.fragmentNavigator.getCurrentFragment() instanceof Fragment_TN_Detail, 3000));
        assertTrue(AppHost.until(() -> backend.received(DETAIL).size() > asked, 5000));
        assertEquals("2004", backend.received(DETAIL).get(asked).get("seq"));
        // Back leaves the linked screen for home.
        main.onBackPressed();
        AppHost.settle(300);
        assertTrue(main.fragmentNavigator.getCurrentFragment() instanceof Fragment_Intro);

        // A link without a numeric menu opens nothing.
        Activity bad = Robolectric.buildActivity(Activity_Scheme.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("vitamins://open?menu=tips&seq=1"))).setup().get();
        assertTrue(bad.isFinishing());
        assertNull(shadowOf(bad).getNextStartedActivity());
    }

    @Test
    public void backGoesHomeThenASecondPressExits() throws Exception {
        Activity_Main main = (Activity_Main) AppHost.startMain();
        AppHost.tapMenu(main, 4, 2);
        main.onBackPressed();
        AppHost.settle(300);
        assertTrue(main.fragmentNavigator.getCurrentFragment() instanceof Fragment_Intro);

        main.onBackPressed();
        assertEquals("Press back again to exit.", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // After 1.8 s the first press no longer counts.
        assertTrue(AppHost.until(() -> !main.backPressedOnce, 4000));
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void theFifthLaunchOffersTheSurveyUntilItIsAnswered() throws Exception {
        PrefsManager prefs = PrefsManager.getInstance();
        prefs.initPreferences(RuntimeEnvironment.getApplication(), "DATA_INFO");
        prefs.setUseCount(4);
        Activity_Main main = (Activity_Main) AppHost.startMain();
        assertEquals(5, prefs.getUseCount());

        main.onBackPressed();
        Intent survey = shadowOf(main).getNextStartedActivity();
        assertEquals(Activity_Survey.class.getName(), survey.getComponent().getClassName());
        assertFalse(main.backPressedOnce);

        prefs.setSurveyYn("Y");
        main.onBackPressed();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(main.backPressedOnce);
    }
}
