package vitamins.samsung.activity.common.sliding;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A menu view behind the content view. Opening slides the content aside by the menu's width (the
 * whole width less the behind offset), so the menu shows beside the part of the content left on
 * screen; closing slides it back and hides the menu.
 */
public class SlidingMenu extends FrameLayout {

	/** Side of the menu (setMode). */
	public static final int LEFT = 0;
	public static final int RIGHT = 1;

	/** Where a swipe on the content may open the menu (setTouchModeAbove). */
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	private static final int MARGIN_DP = 48;
	private static final long DURATION = 250;

	private View behind;
	private View content;
	private int mode = LEFT;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private int behindOffset;
	private int shadowWidth;
	private Drawable shadow;
	private float fadeDegree;
	private boolean opened;
	private ValueAnimator animator;

	private final int touchSlop;
	private float downX, downY;
	private boolean swipeStarted;

	public SlidingMenu(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setWillNotDraw(false);
	}

	/** The menu, drawn under the content and hidden while the menu is closed. */
	public void setMenu(View v, ViewGroup.LayoutParams params) {
		if (behind != null) removeView(behind);
		behind = v;
		behind.setVisibility(opened ? VISIBLE : INVISIBLE);
		addView(behind, 0, new LayoutParams(params.width, LayoutParams.MATCH_PARENT, menuGravity()));
	}

	public void setContent(View v, ViewGroup.LayoutParams params) {
		if (content != null) removeView(content);
		content = v;
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMode(int mode) {
		this.mode = mode;
		if (behind != null) {
			((LayoutParams) behind.getLayoutParams()).gravity = menuGravity();
			requestLayout();
		}
	}

	public void setTouchModeAbove(int touchMode) {
		touchModeAbove = touchMode;
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		requestLayout();
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
		invalidate();
	}

	public void setShadowDrawable(int resId) {
		shadow = getResources().getDrawable(resId);
		invalidate();
	}

	public void setFadeDegree(float degree) {
		fadeDegree = degree;
	}

	public boolean isOpened() {
		return opened;
	}

	public void open() {
		slide(true);
	}

	public void close() {
		slide(false);
	}

	public void toggle() {
		slide(!opened);
	}

	private int menuGravity() {
		return (mode == RIGHT ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP;
	}

	private int menuWidth() {
		return Math.max(0, getWidth() - behindOffset);
	}

	/** Content translation with the menu open: away from the menu's side. */
	private float openTranslation() {
		return mode == RIGHT ? -menuWidth() : menuWidth();
	}

	private void slide(final boolean open) {
		opened = open;
		if (content == null || behind == null) return;
		if (animator != null) animator.cancel();
		behind.setVisibility(VISIBLE);
		animator = ValueAnimator.ofFloat(content.getTranslationX(), open ? openTranslation() : 0f);
		animator.setDuration(DURATION);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setContentTranslation((Float) animation.getAnimatedValue());
				if (animation.getAnimatedFraction() >= 1f && !open) behind.setVisibility(INVISIBLE);
			}
		});
		animator.start();
	}

	private void setContentTranslation(float x) {
		content.setTranslationX(x);
		int width = menuWidth();
		float shown = width == 0 ? 0f : Math.abs(x) / width;
		behind.setAlpha(1f - fadeDegree * (1f - shown));
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (behind != null) {
			behind.getLayoutParams().width = Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - behindOffset);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (content != null && behind != null && opened && (animator == null || !animator.isRunning())) {
			setContentTranslation(openTranslation());
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (shadow == null || content == null || behind == null || behind.getVisibility() != VISIBLE) return;
		int edge = (int) (mode == RIGHT ? content.getRight() + content.getTranslationX()
				: content.getLeft() + content.getTranslationX());
		if (mode == RIGHT) shadow.setBounds(edge, 0, edge + shadowWidth, getHeight());
		else shadow.setBounds(edge - shadowWidth, 0, edge, getHeight());
		shadow.draw(canvas);
	}

	/** Whether a touch at x lies on the part of the content that is on screen. */
	private boolean onContent(float x) {
		float left = content.getLeft() + content.getTranslationX();
		return x >= left && x < left + content.getWidth();
	}

	/** With the menu closed, whether a swipe may start at x under the touch mode. */
	private boolean canSwipeOpen(float x) {
		if (touchModeAbove == TOUCHMODE_FULLSCREEN) return true;
		if (touchModeAbove != TOUCHMODE_MARGIN) return false;
		float margin = MARGIN_DP * getResources().getDisplayMetrics().density;
		return mode == RIGHT ? x >= getWidth() - margin : x <= margin;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (content == null || behind == null) return false;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			swipeStarted = opened ? onContent(downX) : canSwipeOpen(downX);
			// With the menu open, the content left on screen only takes the touch that closes it.
			return opened && swipeStarted;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			return swipeStarted && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)
					&& (mode == RIGHT ? dx < 0 : dx > 0);
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!swipeStarted) return super.onTouchEvent(ev);
		if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
			swipeStarted = false;
			float dx = ev.getX() - downX;
			if (opened) close();
			else if (Math.abs(dx) > touchSlop && (mode == RIGHT ? dx < 0 : dx > 0)) open();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
			swipeStarted = false;
		}
		return true;
	}
}
