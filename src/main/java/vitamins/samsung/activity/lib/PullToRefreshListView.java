package vitamins.samsung.activity.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that refreshes when pulled down at its top. The pull header is the list's first row,
 * so item positions start at 1. The LastItemVisibleListener is called each time the adapter's last
 * row comes into view.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    private LastItemVisibleListener lastItemVisibleListener;
    private boolean lastItemShown;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    ListView createRefreshableView(Context context) {
        final ListView list = new ListView(context);
        list.addHeaderView(header, null, false);
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                int end = totalItemCount - list.getFooterViewsCount();
                boolean shown = end > list.getHeaderViewsCount() && firstVisibleItem + visibleItemCount >= end;
                if (shown && !lastItemShown && lastItemVisibleListener != null) {
                    lastItemVisibleListener.onLastItemVisible();
                }
                lastItemShown = shown;
            }
        });
        return list;
    }

    @Override
    boolean isReadyForPull() {
        ListView list = getRefreshableView();
        // The header has no height while its label is hidden, so the first row at the top counts.
        return list.getChildCount() == 0
                || (list.getFirstVisiblePosition() <= list.getHeaderViewsCount()
                        && list.getChildAt(0).getTop() >= list.getPaddingTop());
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    public void setOnLastItemVisibleListener(LastItemVisibleListener listener) {
        lastItemVisibleListener = listener;
    }
}
