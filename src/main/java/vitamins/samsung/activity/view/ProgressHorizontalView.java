/*
 * Draws a signed position in the range -max..max as a marker offset from the view's horizontal
 * centre, optionally with a bitmap stretched over the padded area. onMeasure picks the size:
 * display width and 70 px height by default, narrowed by the measure specs. It also sets
 * mProgWidth, the pixel travel at full scale. onDraw scales mPos by mProgWidth/mMax to place the
 * marker. setPos and setMax both invalidate, so each change triggers a redraw.
 */
package vitamins.samsung.activity.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

public class ProgressHorizontalView extends View
{
	/**
	 * mRect1 holds the marker's horizontal span from the centre; mRect2 is the padded content
	 * area.
	 */
	private RectF mRect1 = new RectF();
	private RectF mRect2 = new RectF();
	private Paint mPaint = new Paint();
	private Bitmap mBmpBackgroud;
	private Bitmap mBmpForeground;
	private boolean mIsDrawable;
	private int mMax = 1000;
	private int mPos = 0;
	/**
	 * Set only in onMeasure. Until the first measure it is 0, so the marker sits at the centre
	 * whatever mPos is.
	 */
	private int mProgWidth;
	private Context context;

	public ProgressHorizontalView(Context context)
	{
		super(context);
		this.context = context;
	}

	public ProgressHorizontalView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
	}

	public ProgressHorizontalView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.context = context;
	}

	/**
	 * The first resource becomes the marker bitmap and the second the one stretched over mRect2.
	 * No invalidate is done here, so the bitmaps appear at the next draw.
	 */
	public void setDrawable(int foregroud, int backgroud)
	{
		mBmpBackgroud = BitmapFactory.decodeResource(getResources(), foregroud);
		mBmpForeground = BitmapFactory.decodeResource(getResources(), backgroud);
		mIsDrawable = true;
	}

	/**
	 * Values of 0 or below are ignored, which keeps mMax positive for the division in onDraw.
	 */
	public void setMax(int aMax)
	{
		if (aMax > 0)
		{
			mMax = aMax;
			invalidate();
		}
	}

	public int getMax()
	{
		return mMax;
	}

	/**
	 * Accepts -mMax..mMax inclusive and silently drops anything outside that range.
	 */
	public void setPos(int aPos)
	{
		if (aPos > mMax || aPos < -mMax)
			return;
		mPos = aPos;
		invalidate();
	}

	public int getPos()
	{
		return mPos;
	}

	protected void onDraw(Canvas canvas)
	{
		// 중앙선에서 왼쪽, 오른쪽 배경으로 나뉨
		mRect1.right = getWidth() >> 1;
		// Integer math, with the multiply done before the divide. For example, width 720,
		// mProgWidth 340, mPos 500 and mMax 1000 give right 360 and left 360 + 170 = 530. With
		// mPos -500, left is 190.
		mRect1.left = mRect1.right + mProgWidth * mPos / mMax;
		mRect1.bottom = getHeight() - getPaddingBottom();
		mRect1.top = getPaddingTop();

		mRect2.left = getPaddingLeft();
		mRect2.right = getWidth() - getPaddingRight();
		mRect2.bottom = getHeight() - getPaddingBottom();
		mRect2.top = getPaddingTop();

		if (getPos() > 0)
		{
			// The marker bitmap is centred horizontally on mRect1.left and placed 13 px below the
			// top padding. Without bitmaps, mRect1 is filled with the default Paint.
			if (mIsDrawable)
				canvas.drawBitmap(mBmpBackgroud, mRect1.left - (mBmpBackgroud.getWidth() >> 1), mRect1.top + 13, null);
			else
				canvas.drawRect(mRect1, mPaint);
		}
		else
		{
			if (mIsDrawable)
				canvas.drawBitmap(mBmpBackgroud, mRect1.left - (mBmpBackgroud.getWidth() >> 1), mRect1.top + 13, null);
			else
				canvas.drawRect(mRect1, mPaint);
		}

		// Drawn after the marker, so this stretched bitmap is painted over it.
		if (mIsDrawable)
			canvas.drawBitmap(mBmpForeground, null, mRect2, null);

	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// View의 Width정보 수정

		WindowManager wm = (WindowManager) (this.context.getSystemService(Context.WINDOW_SERVICE));
		// The display width is the default width, used as is when the width spec is UNSPECIFIED.
		Display d = wm.getDefaultDisplay();
		d.getWidth();

		int Width = d.getWidth();
		// Default height in pixels, kept when the height spec is UNSPECIFIED.
		int Height = 70;

		switch (MeasureSpec.getMode(widthMeasureSpec))
		{
		case MeasureSpec.AT_MOST:
			// View의 Width정보 수정
			Width = Math.min(MeasureSpec.getSize(widthMeasureSpec), Width);
			break;

		case MeasureSpec.EXACTLY:
			// View의 Width정보 수정
			Width = MeasureSpec.getSize(widthMeasureSpec);
			break;

		}

		switch (MeasureSpec.getMode(heightMeasureSpec))
		{
		case MeasureSpec.AT_MOST:
			Height = Math.min(MeasureSpec.getSize(heightMeasureSpec), Height);
			break;

		case MeasureSpec.EXACTLY:
			Height = MeasureSpec.getSize(heightMeasureSpec);
			break;

		}

		// Travel from centre at mPos = ±mMax. For example, a 720 px wide view with 20 px left
		// padding gives 340. This is based on the measured width.
		mProgWidth = Width / 2 - getPaddingLeft();

		// Measure된 View의 크기를 설정함
		setMeasuredDimension(Width, Height);
	}
}
