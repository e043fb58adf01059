/*
 * Paints storage usage as a pie. setUsage turns six amounts into whole-degree sweeps and requests
 * a redraw, and onMeasure stores the spec sizes that bound the oval. onDraw then paints a full
 * background circle and draws the slices clockwise from the top, each starting where the previous
 * one ended.
 */
package vitamins.samsung.activity.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import vitamins.samsung.activity.R;

@SuppressLint("DrawAllocation")
public class PieChartStorage extends View {
	private Context mContext;
	private int mApplications = 0;
	private int mMedia = 0;
	private int mDownloadCache = 0;
	private int mSystem = 0;
	private int mEtc = 0;
	/**
	 * Never reassigned, so it stays 0 and the background arc always sweeps a full 360 degrees.
	 */
	private int mEmpty = 0;
	private int mAvailable = 0;
	
	private int mViewWidth = 0;
	private int mViewHeight = 0;

	public PieChartStorage(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	/**
	 * Each share is amount / total * 360, truncated toward zero. For example, 1, 1, 1, 0, 0, 4
	 * gives a total of 7, sweeps of 51 for the first three and 205 for available.
	 */
	public void setUsage(int applications, int media, int downloadCache, int system, int etc, int available) {
		int total = applications + media + downloadCache + system + etc+ available;
		
		mApplications = (int)((float)applications / (float)total * 360);
		mMedia = (int)((float)media / (float)total * 360);
		mDownloadCache = (int)((float)downloadCache / (float)total * 360);
		mSystem = (int)((float)system / (float)total * 360);
		mAvailable = (int)((float)available / (float)total * 360);
		// Etc takes the remainder, so the six sweeps always sum to 360. In the example above, 360
		// - 153 - 205 leaves 2 for etc even though its input was 0. All-zero amounts make each
		// division NaN, which casts to 0, so etc gets all 360.
		mEtc = 360 - mApplications - mMedia - mDownloadCache - mSystem - mAvailable;
		
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(0.5f);

		Paint transparentPaint = new Paint();
		transparentPaint.setAlpha(0);
		canvas.drawColor(transparentPaint.getColor());

		final RectF oval = new RectF(0.0f, 0.0f, this.mViewWidth, this.mViewHeight);
		paint.setColor(mContext.getResources().getColor(R.color.bg_available));
		canvas.drawArc (oval, -90.0f,  360- mEmpty, true, paint);
		paint.setColor(mContext.getResources().getColor(R.color.bg_applications));
		canvas.drawArc (oval, -90.0f,  mApplications, true, paint);
		paint.setColor(mContext.getResources().getColor(R.color.bg_media));
		// A start of -90 is twelve o'clock, and each start adds the sweeps drawn before it.
		canvas.drawArc (oval, mApplications - 90 ,mMedia, true, paint);
		paint.setColor(mContext.getResources().getColor(R.color.bg_download));
		canvas.drawArc (oval, mApplications + mMedia - 90, mDownloadCache, true, paint);
		paint.setColor(mContext.getResources().getColor(R.color.bg_system));
		canvas.drawArc (oval, mApplications + mMedia + mDownloadCache - 90, mSystem, true, paint);
		paint.setColor(mContext.getResources().getColor(R.color.bg_etc));
		canvas.drawArc (oval, mApplications + mMedia + mDownloadCache + mSystem - 90, mEtc, true, paint);
		paint.setColor(mContext.getResources().getColor(R.color.bg_available));
		canvas.drawArc (oval, mApplications + mMedia + mDownloadCache + mSystem + mEtc - 90, mAvailable, true, paint);

		super.onDraw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		this.mViewWidth = MeasureSpec.getSize(widthMeasureSpec);
		this.mViewHeight = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(this.mViewWidth, this.mViewHeight);
	}
}
