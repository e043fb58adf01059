/*
 * Draws a vertical tilt gauge: a needle moved up or down from the vertical centre in proportion to
 * pos/max, with an optional background bitmap drawn over it. onMeasure sets halfHeight, which
 * onDraw uses as the needle's travel, so a draw before the first measure uses its initial 0.
 * setDrawable switches from a rectangle to bitmaps. setMax and setPos validate their input and
 * invalidate.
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

public class InClinometerVerticalView extends View{			
	private Context context;
	
	private Bitmap				needleBitmap;
	private Bitmap				backgroundBitmap;
	private RectF				needleRect = new RectF();
	private RectF				frameRect = new RectF();
	private int					max = 1000;
	private int					pos = 0;
	/**
	 * Half of the measured height, used by onDraw as the needle's travel.
	 */
	private int					halfHeight = 0;
	private boolean				hasBitmaps = false;

	public InClinometerVerticalView(Context context) {
		super(context);

		this.context = context;
	}
	public InClinometerVerticalView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.context = context;
	}
	public InClinometerVerticalView(Context context, AttributeSet attrs, int defStyle) {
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
		needleRect.right = getWidth() - getPaddingRight();
		needleRect.left = getPaddingLeft();
		needleRect.bottom = halfHeight;
		// A positive pos raises the needle above the centre. With height 400 (halfHeight 200), top
		// padding 20, pos 500 and max 1000: top = 200 - 180*500/1000 = 110.
		needleRect.top = (getHeight() >> 1) - ((halfHeight - getPaddingTop()) * pos/max);
		
		frameRect.left = getPaddingLeft();
		frameRect.right = getWidth() - getPaddingRight();
		frameRect.bottom = getHeight() - getPaddingBottom();
		frameRect.top = getPaddingTop();
		
		if (getPos() > 0) {
			Paint paint = new Paint();
			if(hasBitmaps) {
				// The bitmap sits 15 px right of the left padding and is centred vertically on
				// needleRect.top.
				canvas.drawBitmap(needleBitmap, needleRect.left + 15, needleRect.top - (needleBitmap.getHeight() >> 1), paint);
			}
			else {
				canvas.drawRect(needleRect, paint);
			}
		} else {			
			Paint paint = new Paint();
			if(hasBitmaps) {
				canvas.drawBitmap(needleBitmap, needleRect.left + 15, needleRect.top - (needleBitmap.getHeight() >> 1), paint);
			}
			else {
				canvas.drawRect(needleRect, paint);
			}
		}

		// The background is drawn last, scaled into frameRect, and covers the needle.
		if(hasBitmaps)
			canvas.drawBitmap(backgroundBitmap, null, frameRect, null);
	}
		
	/**
	 * Default size is 100 px by half the display height. halfHeight is half the measured height,
	 * taken after the spec is applied.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		display.getWidth();

		int width = 100;
		int height = display.getHeight() >> 1;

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
			
		// For example, a measured height of 640 gives halfHeight 320.
		halfHeight = height >> 1;
		setMeasuredDimension(width, height);
	}
	
	public void setDrawable(int resNeedle, int resBG) {
		needleBitmap = BitmapFactory.decodeResource(this.getResources(),	resNeedle);
		backgroundBitmap = BitmapFactory.decodeResource(this.getResources(), resBG);
		// Until this is called, onDraw draws only needleRect with a default Paint.
		hasBitmaps = true;
	}
	
	public void setMax(int m) {
		// Non-positive limits are ignored, so onDraw never divides by zero.
		if(m > 0) {
			max = m;
	        invalidate();
		}
	}
	
	public void setPos(int m) {
		// Values beyond ±max are dropped. Accepted values are stored at 85% and truncated, e.g.
		// 600 becomes 510.
		if(m <= max && m >= -max) {
			pos = (int)(m * 0.85);
			invalidate();
		}
	}
}
