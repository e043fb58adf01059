package vitamins.samsung.activity.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import vitamins.samsung.activity.R;

/**
 * A scrolling view T with a header that shows the pull state. A drag that starts while T is at its
 * top and goes down past the threshold refreshes on release: the header reads "refreshing" and the
 * PullRefreshListener is called; onRefreshComplete ends it.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Holds the label; wraps to no height while the label is gone. Subclasses place it.
     */
    final FrameLayout header;
    private final TextView headerLabel;
    private final T refreshableView;
    private final int threshold;
    private PullMode mode;
    private PullRefreshListener refreshListener;
    private boolean refreshing;
    private boolean pulling;
    private float startY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mode = PullMode.PULL_FROM_START;
        threshold = (int) (60 * getResources().getDisplayMetrics().density);

        header = new FrameLayout(context);
        headerLabel = new TextView(context);
        headerLabel.setGravity(Gravity.CENTER);
        headerLabel.setTextColor(0xFF666666);
        headerLabel.setPadding(0, threshold / 4, 0, threshold / 4);
        headerLabel.setVisibility(GONE);
        header.addView(headerLabel, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        refreshableView = createRefreshableView(context);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    /**
     * Makes the scrolling view and puts the header where it shows above the first row.
     */
    abstract T createRefreshableView(Context context);

    /**
     * True when the scrolling view shows its first row at the top.
     */
    abstract boolean isReadyForPull();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(PullMode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(PullRefreshListener listener) {
        refreshListener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void onRefreshComplete() {
        refreshing = false;
        headerLabel.setVisibility(GONE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mode == PullMode.PULL_FROM_START && !refreshing) {
            float pulled = ev.getY() - startY;
            switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pulling = isReadyForPull();
                startY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (pulling && pulled > 0) {
                    showLabel(pulled >= threshold ? R.string.ptr_release : R.string.ptr_pull);
                } else {
                    headerLabel.setVisibility(GONE);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (pulling && pulled >= threshold) {
                    refreshing = true;
                    showLabel(R.string.ptr_refreshing);
                    if (refreshListener != null) {
                        refreshListener.onRefresh(new PullRefreshEvent(this));
                    }
                } else {
                    headerLabel.setVisibility(GONE);
                }
                pulling = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                headerLabel.setVisibility(GONE);
                break;
            default:
                break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void showLabel(int textId) {
        headerLabel.setText(textId);
        headerLabel.setVisibility(VISIBLE);
    }
}
