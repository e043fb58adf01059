/*
 * Draws a two-axis tilt indicator: a needle bitmap placed horizontally by posX/maxX and vertically
 * by posY/maxY around the view's centre. onMeasure derives halfWidth and halfHeight, which onDraw
 * uses as the travel on each axis. Without a bitmap from setDrawable, only the horizontal-axis
 * rectangle is drawn, and no background bitmap is drawn. The position setters scale their input to
 * 85% and invalidate.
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

public class InClinometerView extends View{			
	private Context context;
	
	private boolean				hasBitmap;
	private Bitmap				needleBitmap;
	private RectF				needleRect = new RectF();
	private Paint				needlePaint = new Paint();
	/**
	 * Only its top is used in drawing; it is the needle's vertical position.
	 */
	private RectF				trackRect = new RectF();
	private RectF				boundsRect = new RectF();
	/**
	 * Horizontal travel from the centre to the left padding edge, set in onMeasure.
	 */
	private int					halfWidth;
	private int					maxX = 1000;
	private int					maxY = 1000;
	private int					posX = 0;
	private int					posY = 0;
	private int					halfHeight = 0;

	public InClinometerView(Context context) {
		super(context);

		this.context = context;
	}
	public InClinometerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.context = context;
	}
	public InClinometerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		this.context = context;
	}	

	public int getMaxX() {
		return maxX;
	}
	
	public int getMaxY() {
		return maxY;
	}
	
	public int getPosX() {
		return posX;
	}
	
	public int getPosY() {
		return posY;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		needleRect.right = getWidth() >> 1;
		// For example, halfWidth 350, posX 425 and maxX 1000 give left = centre + 148 (148.75
		// truncated).
		needleRect.left = needleRect.right + halfWidth*posX/maxX;
		needleRect.bottom = getHeight() - getPaddingBottom();
		needleRect.top = getPaddingTop();
		
		trackRect.right = getWidth() - getPaddingRight();
		trackRect.left = getPaddingLeft();
		trackRect.bottom = halfHeight;
		// A positive posY moves the point up from the centre: with halfHeight 300, no padding,
		// posY 500 and maxY 1000, top = 300 - 150 = 150.
		trackRect.top = (getHeight() >> 1) - ((halfHeight - getPaddingTop()) * posY/maxY);
		
		if(getPosX() > 0 && getPosY() > 0) {
			if(hasBitmap) {
				// The bitmap is centred on the point (needleRect.left, trackRect.top).
				canvas.drawBitmap(needleBitmap, needleRect.left - (needleBitmap.getWidth() >> 1), trackRect.top - (needleBitmap.getHeight() >> 1), null);
			}
			else
				canvas.drawRect(needleRect, needlePaint);
		}
		else {
			if(hasBitmap)
			canvas.drawBitmap(needleBitmap, needleRect.left - (needleBitmap.getWidth() >> 1), trackRect.top - (needleBitmap.getHeight() >> 1), null);
			else
				canvas.drawRect(needleRect, needlePaint);
		}
	}
		
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		display.getWidth();

		// Default size is display width by half the display height. halfWidth and halfHeight come
		// from the measured size.
		int width = display.getWidth();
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
			
		// For example, width 720 with left padding 20 gives halfWidth 340, and height 500 gives
		// halfHeight 250.
		halfWidth = (width / 2) - getPaddingLeft();
		halfHeight = height >> 1;
		setMeasuredDimension(width, height);
	}
	
	/**
	 * Only the needle is decoded; hasBitmap switches onDraw to the bitmap path.
	 */
	public void setDrawable(int resNeedle) {
		needleBitmap = BitmapFactory.decodeResource(this.getResources(), resNeedle);
		hasBitmap = true;
	}
	
	public void setMaxX(int m) {
		// Non-positive limits are ignored, keeping maxX safe as a divisor.
		if(m > 0) {
			maxX = m;
	        invalidate();
		}
	}
	
	public void setMaxY(int m) {
		// Non-positive limits are ignored, keeping maxY safe as a divisor.
		if(m > 0) {
			maxY = m;
	        invalidate();
		}
	}
	
	public void setPosX(int m) {
		// Input outside ±maxX is dropped. Accepted input is stored at 85% and truncated toward
		// zero, e.g. -100 gives -85.
		if(m <= maxX && m >= -maxX) {
			posX = (int)(m * 0.85);
			invalidate();
		}
	}	
	
	public void setPosY(int m) {
		// Same rule as setPosX, checked against maxY.
		if(m <= maxY && m >= -maxY) {
			posY = (int)(m * 0.85);
			invalidate();
		}
	}	
	
}
