package vitamins.samsung.activity.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static vitamins.samsung.activity.fragment.ContentListsTest.*;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import vitamins.samsung.activity.Activity_Main;
import vitamins.samsung.activity.AppHost;
import vitamins.samsung.activity.R;
import vitamins.samsung.activity.app.AppData;
import vitamins.samsung.activity.dialog.DeletedDialog;
import vitamins.samsung.activity.lib.PullToRefreshListView;
import vitamins.samsung.activity.lib.PullToRefreshStaggeredGridView;
import vitamins.samsung.activity.vo.VO_content;

/** The detail screens, the image viewer and the favourites, reached from the lists after the app's start. */
@RunWith(RobolectricTestRunner.class)
public class ContentDetailTest {

    static final String LIKE = "/json/vitamins_insert_contentslike.asp";

    static String text(Activity_Main main, int id) {
        return ((TextView) main.fragmentNavigator.getCurrentFragment().getView().findViewById(id)).getText().toString();
    }

    static int favourites(String menu, String seq) {
        try (Cursor c = AppData.getInstance().database.rawQuery("SELECT * FROM TBL_FAVORITE WHERE menu = ? AND seq = ?", new String[] { menu, seq })) {
            return c.getCount();
        }
    }

    /** The link of the detail's page that starts with the scheme, as a tap on it reaches the page's client. */
    static void tapLink(WebView web, String scheme) throws Exception {
        Matcher link = Pattern.compile("href=\"(" + scheme + "://[^\"]*)\"").matcher(shadowOf(web).getLastLoadDataWithBaseURL().data);
        assertTrue(link.find());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1));
        AppHost.settle(100);
    }

    @Test
    public void customerCareDetailCountsOneLikePerDeviceTogglesTheFavouriteAndShares() throws Exception {
        Activity_Main main = openMenu(2, 0);
        Fragment_CC cc = screen(main, Fragment_CC.class);
        assertTrue(AppHost.until(() -> cc.items.size() >= 15, 10000));
        firstCell((PullToRefreshStaggeredGridView) cc.getView().findViewById(R.id.cc_list_1)).performClick();
        Fragment_CC_Detail detail = screen(main, Fragment_CC_Detail.class);
        assertEquals("1019", detail.seq);
        assertTrue(AppHost.until(() -> text(main, R.id.cc_detail_cont_title).equals("Moving apps to the SD card"), 10000));
        int likes = AppHost.backend().likes("1019");
        assertEquals(String.valueOf(likes), text(main, R.id.cc_detail_like));

        click(main, R.id.cc_detail_like);
        assertTrue(AppHost.until(() -> text(main, R.id.cc_detail_like).equals(String.valueOf(likes + 1)), 10000));
        assertEquals(likes + 1, AppHost.backend().likes("1019"));
        String token = last(LIKE).get("deviceToken");
        assertFalse(token.isEmpty() || token.contains(Build.MODEL));
        int sent = received(LIKE).size();
        click(main, R.id.cc_detail_like);
        assertTrue(AppHost.until(() -> received(LIKE).size() > sent && ShadowToast.getLatestToast() != null, 10000));
        assertEquals(main.strings.lookupTextOrPlaceholder("already_select"), ShadowToast.getTextOfLatestToast());
        assertEquals(String.valueOf(likes + 1), text(main, R.id.cc_detail_like));

        click(main, R.id.cc_detail_favorite);
        assertEquals(1, favourites("101", "1019"));
        click(main, R.id.cc_detail_favorite);
        assertEquals(0, favourites("101", "1019"));

        click(main, R.id.cc_detail_share);
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("?menu=101&seq=1019"));

        main.onBackPressed();
        screen(main, Fragment_CC.class);
        assertTrue("the list shows the new count", AppHost.until(() -> ((VO_content) cc.items.get(0)).getLikes().equals(String.valueOf(likes + 1)), 3000));
    }

    @Test
    public void tipsDetailListsRelatedTipsPlaysTheirVideoAndOpensTheirSimulator() throws Exception {
        Activity_Main main = openMenu(2, 4);
        Fragment_TN tn = screen(main, Fragment_TN.class);
        assertTrue(AppHost.until(() -> tn.items.size() == 7, 10000));
        click(main, R.id.tn_list_type_nor);
        ((PullToRefreshListView) tn.getView().findViewById(R.id.tn_list_2)).getRefreshableView().performItemClick(null, 7, 0);
        Fragment_TN_Detail detail = screen(main, Fragment_TN_Detail.class);
        ViewGroup sims = detail.getView().findViewById(R.id.tn_detail_sim_list), videos = detail.getView().findViewById(R.id.tn_detail_vid_list);
        assertTrue(AppHost.until(() -> videos.getChildCount() == 1, 10000));
        assertEquals("Take sharper photos in low light", text(main, R.id.tn_detail_cont_title));
        assertEquals(1, sims.getChildCount());

        videos.getChildAt(0).performClick();
        assertEquals("vnd.youtube:vidCamera004", shadowOf(main).getNextStartedActivity().getDataString());
        sims.getChildAt(0).performClick();
        Fragment_VE_Detail simulator = screen(main, Fragment_VE_Detail.class);
        assertEquals("3003", simulator.seq);
        assertTrue(AppHost.until(() -> text(main, R.id.ve_detail_cont_title).equals("Simulator: camera modes"), 10000));
    }

    @Test
    public void simulatorDetailOpensItsPictureInTheImageViewer() throws Exception {
        Activity_Main main = (Activity_Main) AppHost.startMain();
        screen(main, Fragment_Intro.class);
        click(main, R.id.intro_ve);
        Fragment_VE ve = screen(main, Fragment_VE.class);
        click(main, R.id.ve_title_sim);
        assertTrue(AppHost.until(() -> ve.items.size() == 3, 10000));
        firstCell((PullToRefreshStaggeredGridView) ve.getView().findViewById(R.id.ve_list_1)).performClick();
        Fragment_VE_Detail detail = screen(main, Fragment_VE_Detail.class);
        assertEquals("3006", detail.seq);
        WebView web = detail.getView().findViewById(R.id.ve_detail_web);
        assertTrue(AppHost.until(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null, 10000));
        click(main, R.id.ve_detail_favorite);
        assertEquals(1, favourites("301", "3006"));

        tapLink(web, "showpic");
        screen(main, Fragment_Show_Pic.class);
        assertEquals("Simulator: Tab 10", text(main, R.id.pic_show_title));
        assertTrue(AppHost.until(() -> received("/images/thumb_3006_400x260.png").size() > 0, 10000));
    }

    @Test
    public void favouritesOpenAnItemAndDeleteOne() throws Exception {
        Activity_Main main = (Activity_Main) AppHost.startMain();
        for (String[] row : new String[][] { { "Finding a lost phone", "101", "1013" }, { "Simulator: Tab 10", "301", "3006" } }) {
            ContentValues values = new ContentValues();
            values.put("title", row[0]);
            values.put("date", "2015.05.01");
            values.put("menu", row[1]);
            values.put("seq", row[2]);
            AppData.getInstance().database.insert("TBL_FAVORITE", values);
        }
        tapMenu(main, 1, -1);
        Fragment_Favorite favorite = screen(main, Fragment_Favorite.class);
        ListView list = favorite.getView().findViewById(R.id.favorite_list);
        assertEquals(2, list.getCount());
        list.performItemClick(null, 1, 0);
        Fragment_VE_Detail detail = screen(main, Fragment_VE_Detail.class);
        assertEquals("3006", detail.seq);
        main.onBackPressed();
        screen(main, Fragment_Favorite.class);
        list.getAdapter().getView(0, null, list).findViewById(R.id.favorite_del).performClick();
        assertEquals(0, favourites("101", "1013"));
        assertEquals(1, list.getCount());
    }

    @Test
    public void aDeletedItemShowsTheDeletedDialogAndGoesBack() throws Exception {
        Activity_Main main = (Activity_Main) AppHost.startMain();
        ContentValues values = new ContentValues();
        values.put("title", "Cleaning the charging port");
        values.put("menu", "101");
        values.put("seq", "1017");
        AppData.getInstance().database.insert("TBL_FAVORITE", values);
        tapMenu(main, 1, -1);
        Fragment_Favorite favorite = screen(main, Fragment_Favorite.class);
        ((ListView) favorite.getView().findViewById(R.id.favorite_list)).performItemClick(null, 0, 0);
        screen(main, Fragment_CC_Detail.class);
        assertTrue(AppHost.until(() -> ShadowDialog.getLatestDialog() instanceof DeletedDialog, 10000));
        ShadowDialog.getLatestDialog().dismiss();
        screen(main, Fragment_Favorite.class);
    }
}
