package vitamins.samsung.activity.staggeredgridview;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ScrollView;

import vitamins.samsung.activity.widget.FooterAttachable;
import vitamins.samsung.activity.widget.LoadMoreListener;

/**
 * A vertically scrolling grid of two columns. Each of the adapter's views goes under the column
 * that is shortest so far, so cells of different heights pack without gaps; footer views follow
 * the columns. The LoadMoreListener is called each time the end of the columns comes into view.
 */
public class StaggeredGridView extends ScrollView implements FooterAttachable {

	private static final int COLUMN_COUNT = 2;

	private final LinearLayout columns;
	private final LinearLayout footers;
	private ListAdapter adapter;
	private LoadMoreListener loadMoreListener;
	private boolean lastItemShown;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillColumns();
		}

		@Override
		public void onInvalidated() {
			fillColumns();
		}
	};

	public StaggeredGridView(Context context) {
		super(context);
		LinearLayout body = new LinearLayout(context);
		body.setOrientation(LinearLayout.VERTICAL);

		columns = new LinearLayout(context);
		for (int i = 0; i < COLUMN_COUNT; i++) {
			LinearLayout column = new LinearLayout(context);
			column.setOrientation(LinearLayout.VERTICAL);
			columns.addView(column, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		}
		footers = new LinearLayout(context);
		footers.setOrientation(LinearLayout.VERTICAL);

		body.addView(columns, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		body.addView(footers, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(body, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setAdapter(ListAdapter newAdapter) {
		if (adapter != null) {
			adapter.unregisterDataSetObserver(observer);
		}
		adapter = newAdapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		fillColumns();
	}

	@Override
	public void addFooterView(View v) {
		footers.addView(v);
	}

	public void setOnLoadmoreListener(LoadMoreListener listener) {
		loadMoreListener = listener;
	}

	/**
	 * Builds every cell again from the adapter. Before the first layout the column width is not
	 * known, and the columns take turns.
	 */
	private void fillColumns() {
		int[] heights = new int[COLUMN_COUNT];
		int columnWidth = columns.getWidth() / COLUMN_COUNT;
		for (int c = 0; c < COLUMN_COUNT; c++) {
			((ViewGroup) columns.getChildAt(c)).removeAllViews();
		}
		int count = (adapter == null) ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			int shortest = 0;
			for (int c = 1; c < COLUMN_COUNT; c++) {
				if (heights[c] < heights[shortest]) {
					shortest = c;
				}
			}
			ViewGroup column = (ViewGroup) columns.getChildAt(shortest);
			View cell = adapter.getView(i, null, column);
			column.addView(cell);
			if (columnWidth > 0) {
				cell.measure(MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				heights[shortest] += cell.getMeasuredHeight();
			} else {
				heights[shortest]++;
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		checkLastItem();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		checkLastItem();
	}

	private void checkLastItem() {
		boolean shown = adapter != null && adapter.getCount() > 0
				&& columns.getBottom() <= getScrollY() + getHeight();
		if (shown && !lastItemShown && loadMoreListener != null) {
			loadMoreListener.onLoadmore();
		}
		lastItemShown = shown;
	}
}
