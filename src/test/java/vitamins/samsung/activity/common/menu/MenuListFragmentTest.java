package vitamins.samsung.activity.common.menu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import vitamins.samsung.activity.Activity_Main;
import vitamins.samsung.activity.AppHost;
import vitamins.samsung.activity.R;
import vitamins.samsung.activity.dialog.GpsDialog;
import vitamins.samsung.activity.dialog.NationListDialog;
import vitamins.samsung.activity.dialog.PhoneListDialog;
import vitamins.samsung.activity.fragment.Fragment_CC;
import vitamins.samsung.activity.fragment.Fragment_Favorite;
import vitamins.samsung.activity.fragment.Fragment_Intro;
import vitamins.samsung.activity.fragment.Fragment_Push;
import vitamins.samsung.activity.fragment.Fragment_RA;
import vitamins.samsung.activity.fragment.Fragment_SD_Main;
import vitamins.samsung.activity.fragment.Fragment_TN;
import vitamins.samsung.activity.fragment.Fragment_VE;
import vitamins.samsung.activity.fragment.Fragment_Version;

/** The slide menu: it opens and closes, and each group and child leads where its code says. */
@RunWith(RobolectricTestRunner.class)
public class MenuListFragmentTest {

    static Class<?> screen(Activity_Main main) {
        return main.fragmentNavigator.getCurrentFragment().getClass();
    }

    @Test
    public void groupsAndChildrenOpenTheirScreens() throws Exception {
        Activity_Main main = (Activity_Main) AppHost.startMain();
        main.findViewById(R.id.intro_menu).performClick();
        assertTrue(main.slidingMenu.isOpened());

        Object[][] routes = { { 2, 0, Fragment_CC.class }, { 2, 2, Fragment_SD_Main.class }, { 2, 3, Fragment_RA.class },
                { 2, 4, Fragment_TN.class }, { 1, -1, Fragment_Favorite.class }, { 4, 2, Fragment_Push.class },
                { 4, 3, Fragment_Version.class }, { 0, -1, Fragment_Intro.class } };
        for (Object[] route : routes) {
            main.slidingMenu.open();
            AppHost.tapMenu(main, (Integer) route[0], (Integer) route[1]);
            assertEquals(route[2], screen(main));
            assertFalse(main.slidingMenu.isOpened());
        }
        // The VE row carries the simulator and video links.
        ExpandableListView menu = (ExpandableListView) main.menuFragment.getView().findViewById(R.id.list_menu);
        menu.getExpandableListAdapter().getChildView(2, 1, false, null, menu).findViewById(R.id.menu_ve_video).performClick();
        AppHost.settle(100);
        assertEquals(Fragment_VE.class, screen(main));

        AppHost.tapMenu(main, 4, 0);
        assertTrue(ShadowDialog.getLatestDialog() instanceof NationListDialog);
        ShadowDialog.getLatestDialog().dismiss();
        AppHost.tapMenu(main, 4, 1);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PhoneListDialog);
        ShadowDialog.getLatestDialog().dismiss();
        AppHost.tapMenu(main, 3, 0);
        assertTrue(ShadowDialog.getLatestDialog() instanceof GpsDialog);
    }

    @Test
    public void linksAndShareHandTheirIntentsOn() throws Exception {
        Activity_Main main = (Activity_Main) AppHost.startMain();

        AppHost.tapMenu(main, 3, 1);
        Intent faq = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, faq.getAction());
        assertEquals("http://www.example.com/support/faq", faq.getDataString());

        // us_en has no user manual: share is the third child from the end.
        AppHost.tapMenu(main, 3, 8);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("[Example App] " + main.appSettings.serviceUrl, share.getStringExtra(Intent.EXTRA_TEXT));

        ExpandableListView menu = (ExpandableListView) main.menuFragment.getView().findViewById(R.id.list_menu);
        menu.getExpandableListAdapter().getChildView(3, 9, false, null, menu).findViewById(R.id.menu_txt_youtube).performClick();
        assertEquals("http://www.youtube.com/example", shadowOf(main).getNextStartedActivity().getDataString());

        // An app link whose app is missing, with no store on the phone.
        AppHost.tapMenu(main, 3, 5);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("No app store was found on this phone.", ShadowToast.getTextOfLatestToast());
    }
}
