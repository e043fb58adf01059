package vitamins.samsung.activity.util;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import vitamins.samsung.activity.adapter.LoopPagerAdapter;

public class UtilInfiniteViewPager extends ViewPager {
	private boolean pagingEnabled = true;

	public UtilInfiniteViewPager(Context context) {
		super(context);
	}

	public UtilInfiniteViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.pagingEnabled = true;
	}

	public int getOffsetAmount() {
		return getAdapter() instanceof LoopPagerAdapter ? ((LoopPagerAdapter) getAdapter())
				.getRealCount() * 100 : 0;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		canvas.rotate(-2.0f, 0.0f, 0.0f);

		super.onDraw(canvas);
		canvas.restore();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return this.pagingEnabled ? super.onInterceptTouchEvent(event) : false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return this.pagingEnabled ? super.onTouchEvent(event) : false;
	}

	@Override
	public void setAdapter(PagerAdapter adapter) {
		super.setAdapter(adapter);
		setCurrentItem(0);
	}

	@Override
	public void setCurrentItem(int item) {
		super.setCurrentItem(getAdapter().getCount() == 0 ? 0
				: getOffsetAmount() + item % getAdapter().getCount());
	}

	public void setPagingEnabled(boolean pagingEnabled) {
		this.pagingEnabled = pagingEnabled;
	}
}
