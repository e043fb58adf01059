package vitamins.samsung.activity.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import vitamins.samsung.activity.Activity_Main;
import vitamins.samsung.activity.AppHost;
import vitamins.samsung.activity.R;
import vitamins.samsung.activity.app.AppData;
import vitamins.samsung.activity.app.PrefsManager;
import vitamins.samsung.activity.dialog.DownloadChoiceDialog;
import vitamins.samsung.activity.dialog.NoConnectDialog;
import vitamins.samsung.activity.lib.PullToRefreshBase;
import vitamins.samsung.activity.lib.PullToRefreshListView;
import vitamins.samsung.activity.lib.PullToRefreshStaggeredGridView;
import vitamins.samsung.activity.vo.VO_content;

/** The content lists (customer care, tips and news, simulators and videos, recommended apps) from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class ContentListsTest {

    static final String LIST = "/json/vitamins_getContentsListNew.asp", SEARCH = "/json/vitamins_getContentsSearch.asp";

    /** Starts the app and taps an entry of the slide menu. */
    static Activity_Main openMenu(int group, int child) throws Exception {
        Activity_Main main = (Activity_Main) AppHost.startMain();
        tapMenu(main, group, child);
        return main;
    }

    /** Taps an entry of the slide menu (a group, or a child when child >= 0), as a person does. */
    static void tapMenu(Activity_Main main, int group, int child) throws Exception {
        ExpandableListView menu = (ExpandableListView) main.menuFragment.getView().findViewById(R.id.list_menu);
        menu.expandGroup(group);
        AppHost.settle(100);
        menu.performItemClick(null, menu.getFlatListPosition(child < 0 ? ExpandableListView.getPackedPositionForGroup(group)
                : ExpandableListView.getPackedPositionForChild(group, child)), 0);
        AppHost.settle(100);
    }

    static <T> T screen(Activity_Main main, Class<T> type) throws Exception {
        assertTrue(AppHost.until(() -> type.isInstance(main.fragmentNavigator.getCurrentFragment())
                && main.fragmentNavigator.getCurrentFragment().isResumed(), 5000));
        return type.cast(main.fragmentNavigator.getCurrentFragment());
    }

    static void click(Activity_Main main, int id) throws Exception {
        main.fragmentNavigator.getCurrentFragment().getView().findViewById(id).performClick();
        AppHost.settle(100);
    }

    static List<Map<String, String>> received(String path) {
        try {
            return AppHost.backend().received(path);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, String> last(String path) {
        List<Map<String, String>> got = received(path);
        return got.get(got.size() - 1);
    }

    /** The first cell of a staggered grid: the first row of its first column. */
    static View firstCell(PullToRefreshStaggeredGridView grid) {
        return ((ViewGroup) ((ViewGroup) ((ViewGroup) grid.getRefreshableView().getChildAt(0)).getChildAt(0)).getChildAt(0)).getChildAt(0);
    }

    /** Scrolls the list to its last row. */
    static void scrollToEnd(ListView list) throws Exception {
        list.setSelection(list.getCount() - 1);
        AppHost.settle(300);
    }

    /** A pull down from the top of the list, released past the threshold. */
    static void pull(PullToRefreshBase<?> view) throws Exception {
        long t = SystemClock.uptimeMillis();
        for (int[] step : new int[][] { { MotionEvent.ACTION_DOWN, 5 }, { MotionEvent.ACTION_MOVE, 400 }, { MotionEvent.ACTION_UP, 400 } }) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, step[0], 50, step[1], 0));
        }
        AppHost.settle(100);
    }

    @Test
    public void customerCareListLoadsTheNationsItemsWithThumbnails() throws Exception {
        int before = received(LIST).size();
        Activity_Main main = openMenu(2, 0);
        Fragment_CC cc = screen(main, Fragment_CC.class);
        assertTrue(AppHost.until(() -> cc.items.size() >= 15, 10000));
        Map<String, String> request = received(LIST).get(before);
        assertEquals("0", request.get("gubun"));
        assertEquals("us_en", request.get("nation"));
        assertEquals("1", request.get("pageno"));
        assertEquals("1019", ((VO_content) cc.items.get(0)).getSeq());
        assertTrue(AppHost.until(() -> !received("/images/thumb_1019_320x200.png").isEmpty(), 10000));
    }

    @Test
    public void theLastItemLoadsTheNextPageUntilAShortPageAndAPullAsksForNewerItems() throws Exception {
        Activity_Main main = openMenu(2, 0);
        Fragment_CC cc = screen(main, Fragment_CC.class);
        assertTrue(AppHost.until(() -> cc.items.size() >= 15, 10000));
        click(main, R.id.cc_list_type_nor);
        PullToRefreshListView list = cc.getView().findViewById(R.id.cc_list_2);
        int before = received(LIST).size();
        scrollToEnd(list.getRefreshableView());
        assertTrue(AppHost.until(() -> cc.items.size() == 17, 10000));
        assertEquals("2", last(LIST).get("pageno"));
        assertEquals("1001", ((VO_content) cc.items.get(16)).getSeq());
        int paged = received(LIST).size();
        assertTrue(paged > before);
        list.getRefreshableView().setSelection(0);
        AppHost.settle(300);
        scrollToEnd(list.getRefreshableView());
        assertEquals("a page of fewer than 15 rows was the last", paged, received(LIST).size());

        list.getRefreshableView().setSelection(0);
        AppHost.settle(300);
        pull(list);
        assertTrue(AppHost.until(() -> received(LIST).size() > paged, 5000));
        assertEquals("0", last(LIST).get("pageno"));
        assertEquals("1019", last(LIST).get("maxSeq"));
        assertTrue(AppHost.until(() -> !list.isRefreshing(), 5000));
        assertEquals(17, cc.items.size());
    }

    @Test
    public void aPullWithNothingNewLeavesTheNextPageToTheLastItem() throws Exception {
        Activity_Main main = openMenu(2, 0);
        Fragment_CC cc = screen(main, Fragment_CC.class);
        assertTrue(AppHost.until(() -> cc.items.size() >= 15, 10000));
        click(main, R.id.cc_list_type_nor);
        PullToRefreshListView list = cc.getView().findViewById(R.id.cc_list_2);
        int before = received(LIST).size();
        pull(list);
        assertTrue(AppHost.until(() -> received(LIST).size() > before && !list.isRefreshing(), 5000));
        scrollToEnd(list.getRefreshableView());
        assertTrue(AppHost.until(() -> cc.items.size() == 17, 10000));
        assertEquals("2", last(LIST).get("pageno"));
    }

    @Test
    public void searchSendsTheWordToTheSearchUrlAndAnEmptyWordSendsNothing() throws Exception {
        Activity_Main main = openMenu(2, 0);
        Fragment_CC cc = screen(main, Fragment_CC.class);
        assertTrue(AppHost.until(() -> cc.items.size() >= 15, 10000));
        View bar = cc.getView().findViewById(R.id.search_layout);
        int searches = received(SEARCH).size();
        click(main, R.id.cc_list_type_search);
        click(main, R.id.search_btn);
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(searches, received(SEARCH).size());

        click(main, R.id.cc_list_type_search);
        ((EditText) cc.getView().findViewById(R.id.search_input)).setText("battery");
        click(main, R.id.search_btn);
        assertTrue(AppHost.until(() -> received(SEARCH).size() > searches && cc.items.size() == 3, 10000));
        assertEquals("battery", last(SEARCH).get("search"));
        assertEquals("0", last(SEARCH).get("gubun"));
        assertNull(last(SEARCH).get("pageno"));
        int lists = received(LIST).size();
        click(main, R.id.cc_list_type_nor);
        scrollToEnd(((PullToRefreshListView) cc.getView().findViewById(R.id.cc_list_2)).getRefreshableView());
        assertEquals("no paging while search results are shown", lists, received(LIST).size());

        click(main, R.id.cc_list_type_search);
        ((EditText) cc.getView().findViewById(R.id.search_input)).setText("battery usage");
        click(main, R.id.search_btn);
        assertTrue(AppHost.until(() -> cc.items.size() == 1, 10000));
        assertEquals("battery usage", last(SEARCH).get("search"));
    }

    @Test
    public void tipsListKeepsTheChosenViewTypeForTheNextVisit() throws Exception {
        Activity_Main main = openMenu(2, 4);
        Fragment_TN tn = screen(main, Fragment_TN.class);
        assertTrue(AppHost.until(() -> tn.items.size() == 7, 10000));
        assertEquals("1", last(LIST).get("gubun"));
        assertEquals(View.VISIBLE, tn.getView().findViewById(R.id.grid_layout).getVisibility());
        click(main, R.id.tn_list_type_nor);
        assertEquals(View.VISIBLE, tn.getView().findViewById(R.id.list2_layout).getVisibility());

        tapMenu(main, 2, 0);
        screen(main, Fragment_CC.class);
        assertEquals("L", PrefsManager.getInstance().getTnLastType());
        tapMenu(main, 2, 4);
        Fragment_TN again = screen(main, Fragment_TN.class);
        assertTrue(AppHost.until(() -> again.items.size() == 7, 10000));
        assertEquals(View.VISIBLE, again.getView().findViewById(R.id.list2_layout).getVisibility());
        assertEquals(View.GONE, again.getView().findViewById(R.id.grid_layout).getVisibility());
    }

    @Test
    public void videoGuidePlaysAVideoThroughTheVideoAppAndListsSimulators() throws Exception {
        Activity_Main main = (Activity_Main) AppHost.startMain();
        ComponentName player = new ComponentName("org.example.videoplayer", "Player");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("vnd.youtube");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(player);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(player, filter);
        screen(main, Fragment_Intro.class);
        click(main, R.id.intro_ve);
        Fragment_VE ve = screen(main, Fragment_VE.class);
        assertTrue(AppHost.until(() -> ve.items.size() == 6, 10000));
        assertEquals("4", last(LIST).get("gubun"));
        ListView videos = ((PullToRefreshListView) ve.getView().findViewById(R.id.ve_list_2)).getRefreshableView();
        videos.performItemClick(null, 2, 0);
        assertEquals("vnd.youtube:vidGesture05", shadowOf(main).getNextStartedActivity().getDataString());

        click(main, R.id.ve_title_sim);
        assertTrue(AppHost.until(() -> "2".equals(last(LIST).get("gubun")) && ve.items.size() == 3, 10000));
        assertEquals("1", last(LIST).get("part"));
    }

    @Test
    public void recommendedAppsSortByHitsAndTheDownloadOpensTheStorePage() throws Exception {
        Activity_Main main = openMenu(2, 3);
        Fragment_RA ra = screen(main, Fragment_RA.class);
        assertTrue(AppHost.until(() -> ra.ra_list.getChildCount() == 6, 10000));
        assertEquals("3", last(LIST).get("gubun"));
        click(main, R.id.ra_list_sort_pop);
        assertTrue(AppHost.until(() -> "hits".equals(last(LIST).get("sort")) && ra.ra_list.getChildCount() == 6, 10000));
        assertEquals("Smart Switch", ra.items.get(0).getTitle());

        // The app is not installed and a browser is: the store page opens.
        shadowOf(main.getApplication()).checkActivities(true);
        ComponentName browser = new ComponentName("org.example.browser", "Browser");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("https");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(browser, filter);
        ra.ra_list.getChildAt(0).findViewById(R.id.ra_down).performClick();
        AppHost.settle(100);
        DownloadChoiceDialog dialog = (DownloadChoiceDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.layout_google).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=org.example.switcher",
                shadowOf(main).getNextStartedActivity().getDataString());
        assertFalse(dialog.isShowing());

        // An app in neither store: its dialog closes as it opens.
        ra.items.get(5).setGoogle_Use("N");
        ra.items.get(5).setSamsung_Use("N");
        ra.ra_list.getChildAt(5).findViewById(R.id.ra_down).performClick();
        AppHost.settle(100);
        assertNotSame(dialog, ShadowDialog.getLatestDialog());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aFailedListRequestShowsTheNoConnectionDialog() throws Exception {
        Activity_Main main = (Activity_Main) AppHost.startMain();
        AppData.getInstance().contentsListUrl = AppHost.backend().baseUrl() + "/json/unknown.asp";
        screen(main, Fragment_Intro.class);
        click(main, R.id.intro_cc);
        Fragment_CC cc = screen(main, Fragment_CC.class);
        assertTrue(AppHost.until(() -> ShadowDialog.getLatestDialog() instanceof NoConnectDialog, 10000));
        assertTrue(cc.items.isEmpty());
    }
}
