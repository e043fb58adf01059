package vitamins.samsung.activity.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;

import vitamins.samsung.activity.staggeredgridview.StaggeredGridView;
import vitamins.samsung.activity.widget.LoadMoreListener;

/**
 * A StaggeredGridView that refreshes when pulled down at its top; the pull header sits above the
 * grid.
 */
public class PullToRefreshStaggeredGridView extends PullToRefreshBase<StaggeredGridView> {

    public PullToRefreshStaggeredGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    StaggeredGridView createRefreshableView(Context context) {
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return new StaggeredGridView(context);
    }

    @Override
    boolean isReadyForPull() {
        return getRefreshableView().getScrollY() == 0;
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnLoadmoreListener(LoadMoreListener listener) {
        getRefreshableView().setOnLoadmoreListener(listener);
    }
}
