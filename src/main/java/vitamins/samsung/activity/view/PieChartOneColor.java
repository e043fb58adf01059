/*
 * Draws a filled circle with a green wedge that starts at 12 o'clock and sweeps clockwise by
 * sweepAngle degrees. setChangeAngle turns a percentage into targetAngle, resets sweepAngle to 0
 * and posts a PieChartOneColorAnimator to this view after one second. Both angle fields are
 * package-private, so other classes in this package can reach them.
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

public class PieChartOneColor extends View{ 

	private Context context;
	private int viewWidth = 0;
	private int viewHeight = 0;
	int targetAngle = 0;
	int sweepAngle = 0;
	
	public PieChartOneColor(Context context, AttributeSet attrs) {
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
		// The oval fills the measured bounds, so a non-square view draws an ellipse.
		RectF oval = new RectF(0, 0, viewWidth, viewHeight);
		p.setColor(context.getResources().getColor(R.color.bg_available));
		// -90 starts at the top; the full background circle goes down first, and the wedge is
		// painted over it.
		canvas.drawArc(oval, -90, 360, true, p);
		p.setColor(context.getResources().getColor(R.color.border_green));
		canvas.drawArc(oval, -90, sweepAngle, true, p);
		

		super.onDraw(canvas);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Spec sizes are used whatever the mode.
		viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		viewHeight = MeasureSpec.getSize(heightMeasureSpec);
		
		setMeasuredDimension(viewWidth, viewHeight);
	}
	
	public void setChangeAngle(int percent){
		targetAngle = 0;
		sweepAngle = 0;
		// Integer math truncates: 25 gives 90 degrees, and 33 gives 118.
		targetAngle = percent * 360 / 100;
		
		PieChartOneColorAnimator animator = new PieChartOneColorAnimator(this);
		postDelayed(animator, 1000);
	}

}
