package vitamins.samsung.activity.widget;

/**
 * Called when a grid is scrolled to its last item, so the next page can be loaded.
 */
public interface LoadMoreListener {

    public void onLoadmore();
}
