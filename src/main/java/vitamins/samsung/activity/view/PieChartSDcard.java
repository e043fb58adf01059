/*
 * Draws a pie of four slices that start at 12 o'clock and run clockwise, each in its own resource
 * colour. setChangeAngle turns four raw amounts into degrees in proportion to their share of the
 * total, then posts a PieChartSDcardAnimator to this view after one second. onDraw lays the slices
 * end to end, starting each slice where the earlier angles sum to. It then paints the free-space
 * colour over 360 - reservedAngle degrees from the top.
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

/**
 * 각자가 사용하고 있는 비율을 색상으로 나타내기 위한 view
 * 
 */
public class PieChartSDcard extends View{ 

	private Context context;
	private int viewWidth;
	private int viewHeight;

	private int appsAngle = 0;
	private int mediaAngle = 0;
	private int downloadAngle = 0;
	private int freeAngle = 0;

	/**
	 * Package-private, so other classes in this package can reach it. onDraw leaves only the last
	 * reservedAngle degrees uncovered by the final arc.
	 */
	int reservedAngle = 0;
	
	
	public PieChartSDcard(Context context, AttributeSet attrs) {
		super(context, attrs);


		this.context = context;
	}
	
	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setStyle(Paint.Style.FILL);
		p.setStrokeWidth(.5f);
		
		Paint bg = new Paint();
		bg.setAlpha(0);
		canvas.drawColor(bg.getColor());
		RectF oval = new RectF(0, 0, viewWidth, viewHeight);
		
		p.setColor(context.getResources().getColor(R.color.bg_applications));
		canvas.drawArc(oval, -90, appsAngle, true, p);

		p.setColor(context.getResources().getColor(R.color.bg_media));
		// Each slice starts where the previous one ends: with appsAngle 90 and mediaAngle 45,
		// media spans canvas angles 0 to 45, and download starts at 45.
		canvas.drawArc(oval, appsAngle - 90, mediaAngle, true, p);

		p.setColor(context.getResources().getColor(R.color.bg_download));
		canvas.drawArc(oval, appsAngle + mediaAngle - 90, downloadAngle, true, p);
		
		p.setColor(context.getResources().getColor(R.color.bg_available));
		canvas.drawArc(oval, appsAngle + mediaAngle + downloadAngle - 90, freeAngle, true, p);

		p.setColor(context.getResources().getColor(R.color.bg_available));
		canvas.drawArc(oval, -90, 360 - reservedAngle, true, p);


		super.onDraw(canvas);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Spec sizes are used whatever the mode, so the pie fills whatever size the parent gives.
		viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		viewHeight = MeasureSpec.getSize(heightMeasureSpec);
		
		setMeasuredDimension(viewWidth, viewHeight);
	}
	
	public void setChangeAngle(int appsAngle, int mediaAngle, int downloadAngle, int freeAngle){
		int sum = 0;
		int angles[];
		angles = new int[4];
		angles[0] = appsAngle;
		angles[1] = mediaAngle;
		angles[2] = downloadAngle;
		angles[3] = freeAngle;
		
		for (int i = 0; i < angles.length; i++) {
			sum += angles[i];
		}
		
		// The casts truncate, so the total can fall short of 360: amounts 1, 1, 1, 4 give 51, 51,
		// 51, 205 = 358. If all four are 0, each division is NaN and each cast yields 0.
		this.appsAngle = (int) (((float) appsAngle/sum) * 360);
		this.mediaAngle = (int) (((float) mediaAngle/sum) * 360);
		this.downloadAngle = (int) (((float) downloadAngle/sum) * 360);
		this.freeAngle = (int) (((float) freeAngle/sum) * 360);
		
		PieChartSDcardAnimator animator = new PieChartSDcardAnimator(this);
		// The redraw work is deferred 1000 ms through the view's message queue.
		postDelayed(animator, 1000);
	}

}
