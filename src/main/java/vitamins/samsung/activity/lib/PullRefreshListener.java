package vitamins.samsung.activity.lib;

/**
 * Called when a pull-to-refresh view is released past the pull threshold at its top. The view
 * shows that it is refreshing until its onRefreshComplete is called.
 */
public interface PullRefreshListener {

    public void onRefresh(PullRefreshEvent event);
}
