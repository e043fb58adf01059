/*
 * Draws a horizontal tilt gauge: a needle shifted left or right of the view's centre in proportion
 * to pos/max, with an optional background bitmap drawn over it. onMeasure sets centerOffset, the
 * needle's travel, and onDraw reads it, so positions are correct only after a layout pass.
 * setDrawable switches drawing from a plain rectangle to bitmaps. setMax and setPos store values
 * and invalidate to redraw.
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

public class InClinometerHorizontalView extends View{			
	/**
	 * Pixels the needle bitmap sits below the top padding.
	 */
	final static float	k_needleOfsY = 13;

	private Context context;
	private boolean				hasBitmaps;
	private Bitmap				needleBitmap;
	private Bitmap				backgroundBitmap;
	private RectF				needleRect = new RectF();
	private RectF				frameRect = new RectF();
	private final Paint			rectPaint = new Paint();
	/**
	 * Distance from the horizontal centre to the left padding edge, set in onMeasure.
	 */
	private int					centerOffset;
	private int					max = 1000;
	private int					pos = 0;

	public InClinometerHorizontalView(Context context) {
		super(context);

		this.context = context;
	}
	public InClinometerHorizontalView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.context = context;
	}
	public InClinometerHorizontalView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		this.context = context;
	}	

	public int getMax() {
		return max;
	}
	
	public int getPos() {
		return pos;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		needleRect.right = getWidth() >> 1;
		// The product is taken before dividing, so small ratios survive integer math: centerOffset
		// 200, pos 500 and max 1000 give left = centre + 100.
		needleRect.left = needleRect.right + centerOffset*pos/max;
		needleRect.bottom = getHeight() - getPaddingBottom();
		needleRect.top = getPaddingTop();

		frameRect.left = getPaddingLeft();
		frameRect.right = getWidth() - getPaddingRight();
		frameRect.bottom = getHeight() - getPaddingBottom();
		frameRect.top = getPaddingTop();
		
		if(getPos() > 0) {
			if(hasBitmaps) {
				// The bitmap is centred horizontally on needleRect.left.
				canvas.drawBitmap(needleBitmap, needleRect.left - (needleBitmap.getWidth() >> 1), needleRect.top + k_needleOfsY, null);
			}
			else
				canvas.drawRect(needleRect, rectPaint);
		}
		else {
			if(hasBitmaps)
			canvas.drawBitmap(needleBitmap, needleRect.left - (needleBitmap.getWidth() >> 1), needleRect.top + k_needleOfsY, null);
			else
				canvas.drawRect(needleRect, rectPaint);
		}

		// The background is drawn after the needle and scaled into frameRect, so it lies on top.
		if(hasBitmaps)
			canvas.drawBitmap(backgroundBitmap, null, frameRect, null);
	}
		
	/**
	 * Default size is the full display width by 70 px. centerOffset comes from the width
	 * after the spec is applied, so it follows the measured width.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		display.getWidth();
		int width = display.getWidth();
		int height = 70;

		switch(MeasureSpec.getMode(widthMeasureSpec)) {
		case MeasureSpec.UNSPECIFIED :
			break;
		case MeasureSpec.AT_MOST :
			width = Math.min(MeasureSpec.getSize(widthMeasureSpec), width);
			break;
		case MeasureSpec.EXACTLY :
			width = MeasureSpec.getSize(widthMeasureSpec);
			break;
		}
		
		switch(MeasureSpec.getMode(heightMeasureSpec)) {
		case MeasureSpec.UNSPECIFIED :
			break;
		case MeasureSpec.AT_MOST :
			height = Math.min(MeasureSpec.getSize(heightMeasureSpec), height);
			break;
		case MeasureSpec.EXACTLY :
			height = MeasureSpec.getSize(heightMeasureSpec);
			break;
		}
		
		// For example, width 720 with left padding 10 gives centerOffset 350.
		centerOffset = width / 2 - getPaddingLeft();
		setMeasuredDimension(width, height);
	}
	
	/**
	 * onDraw uses bitmaps only after this call sets hasBitmaps.
	 */
	public void setDrawable(int resNeedle, int resBG) {
		needleBitmap = BitmapFactory.decodeResource(this.getResources(),	resNeedle);
		backgroundBitmap = BitmapFactory.decodeResource(this.getResources(), resBG);
		hasBitmaps = true;
	}
	
	public void setMax(int m) {
		// Values of zero or below are ignored, so max stays usable as a divisor in onDraw.
		if(m > 0) {
			max = m;
	        invalidate();
		}
	}
	
	public void setPos(int m) {
		// Out-of-range values are dropped, not clamped. Accepted ones are scaled to 85% and
		// truncated toward zero: 1000 gives 850, and -7 gives -5.
		if(m <= max && m >= -max) {
			pos = (int)(m * 0.85);
			invalidate();
		}
	}
}
