/*
 * ImageView that lets the user drag the image with one finger and pinch-zoom it with two, by
 * applying its own Matrix under MATRIX scale type. onTouch rebuilds the matrix from a snapshot
 * taken at gesture start. fitToView then clamps translation, caps the scale and re-centres small
 * images before the matrix is applied. Whenever a new image is set, and on first layout, applyFit
 * runs fitToView and centerImage so the picture starts scaled to fit and centred. baseMatrix keeps
 * the last fitted result as a fallback when zoom goes too far.
 */
package vitamins.samsung.activity.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class ZoomImageView extends ImageView implements View.OnTouchListener {
	// matrix for translating and scale image
	private Matrix matrix = new Matrix();
	/**
	 * Snapshot of matrix at gesture start; each move applies its total offset or scale to this
	 * snapshot, so changes never accumulate event by event.
	 */
	private Matrix savedMatrix = new Matrix();
	/**
	 * Last matrix accepted by fitToView, used to restore scale and position when zoom passes 10.
	 */
	private Matrix baseMatrix = new Matrix();
	

	// touch states
	private final int modeNone = 0;
	private final int modeDrag = 1;
	private final int modeZoom = 2;
	private int mode = modeNone;
	
	// starting positions
	private PointF startPoint = new PointF();
	private PointF midPoint = new PointF();
	
	// zoom variables
	private float oldDist = 1f;
	
	// layout flag
	private boolean laidOut = false;

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		ImageView view = (ImageView) v;
		
		// Masking strips the pointer index bits, so a second finger's down and up match
		// ACTION_POINTER_DOWN and ACTION_POINTER_UP.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		
		// touch started
        case MotionEvent.ACTION_DOWN:
            savedMatrix.set(matrix);
            startPoint.set(event.getX(), event.getY());
            mode = modeDrag;
            break;
            
            // touch ended
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_POINTER_UP:
        	// Lifting any finger ends the gesture; moves by a remaining finger do nothing until a
        	// new ACTION_DOWN.
        	mode = modeNone;
        	break;
            
            // multiple touches
        case MotionEvent.ACTION_POINTER_DOWN:
        	oldDist = spacing(event);
			
			// Fingers closer than 10 px do not start a zoom, which also keeps the later division
			// by oldDist away from tiny values.
			if (oldDist > 10f) 
			{
                savedMatrix.set(matrix);
                midPointOf(midPoint, event);
                mode = modeZoom;
			}
			break;
            
           // drag (translate) or zoom image
        case MotionEvent.ACTION_MOVE:
        	if (mode == modeDrag) {
        		matrix.set(savedMatrix);
        		matrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
			}
			else if (mode == modeZoom) {
				float newDist = spacing(event);
				
				if (newDist > 10f) 
				{
                    matrix.set( savedMatrix );
                    // Fingers that start 200 px apart and are now 300 px apart give a scale of 1.5
                    // around the midpoint saved at pointer down.
                    float scale = (newDist / oldDist);
                    matrix.postScale(scale, scale, midPoint.x, midPoint.y);
				}
			}
			break;
        }
		
		// Runs on every event, including down and up, so the image is clamped and re-centred
		// continually.
		fitToView( matrix, view );
	    view.setImageMatrix(matrix);  
	    
		// Consuming every event keeps the rest of the gesture coming to this listener.
		return true;  
	}
	
	/**
	 * Determine the space between fingers.
	 */
	private float spacing(MotionEvent event) {
		// Needs at least two pointers; points (0,0) and (30,40) give 50.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		
		return FloatMath.sqrt(x*x + y*y);
	}
	
	/**
	 * Pointers at (100,200) and (300,400) give (200,300).
	 */
	private void midPointOf(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x/2, y/2);
	}
	
	public ZoomImageView(Context context) {
		this(context, null);
	}
	
	public ZoomImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}	
	public ZoomImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOnTouchListener(this);
		// MATRIX scale type makes the view draw with the matrix passed to setImageMatrix.
		setScaleType(ScaleType.MATRIX);
	}
	
	protected void applyFit() {
		this.fitToView(matrix, this);
	    this.setImageMatrix(matrix);
	    centerImage();
	}	
	
	// ============================================
	// View element lifecycle callback hooks
	// ============================================
	
	public void centerImage()
	{
		// Keeps the current scale, drops the translation, shrinks the image to fit if it is larger
		// than the view in either dimension, then centres it. A 2000x1000 image in a 1000x800 view
		// is wider, so it scales by 0.5 to 1000x500. x stays 0 and y becomes (800 - 500) / 2 =
		// 150.
		float[] values = new float[9];
		this.matrix.getValues(values);
		
		int viewWidth = this.getWidth();
		int viewHeight = this.getHeight();
		
		// get image in view
		Drawable d = this.getDrawable();
		if (d != null)
		{
			// image size (without scaling)
			int intrinsicHeight = d.getIntrinsicHeight();
			int intrinsicWidth = d.getIntrinsicWidth();			
			int drawableWidth = d.getIntrinsicWidth();
			int drawableHeight = d.getIntrinsicHeight();
			
			// scaled image size
			int scaleWidth = (int)(drawableWidth * values[Matrix.MSCALE_X]);
			int scaleHeight = (int)(drawableHeight * values[Matrix.MSCALE_Y]);
			
			// reset translation before centering
			values[Matrix.MTRANS_X] = 0;
			values[Matrix.MTRANS_Y] = 0;
			
	    	if (intrinsicWidth > viewWidth || intrinsicHeight > viewHeight) {
	    		boolean isVertImage = (intrinsicWidth < intrinsicHeight) ? true : false;
	    		
	    		// set the scale again
	    		if (!isVertImage) {
	    			// wider
	    			values[Matrix.MSCALE_X] = (float)viewWidth / intrinsicWidth;
	    			values[Matrix.MSCALE_Y] = (float)viewWidth / intrinsicWidth;
	    		}
	    		if (isVertImage) {
	    			// taller
	    			values[Matrix.MSCALE_X] = (float)viewHeight / intrinsicHeight;
	    			values[Matrix.MSCALE_Y] = (float)viewHeight / intrinsicHeight;
	    		}
	    		scaleWidth = (int)(intrinsicWidth * values[Matrix.MSCALE_X]);
	    		scaleHeight = (int)(intrinsicHeight * values[Matrix.MSCALE_Y]);
	    		
	    		// image too large
	    		if (scaleWidth > viewWidth) {
	    			values[Matrix.MSCALE_X] = (float)viewWidth / intrinsicWidth;
	    			values[Matrix.MSCALE_Y] = (float)viewWidth / intrinsicWidth;
	    		}
	    		if (scaleHeight > viewHeight) {
	    			values[Matrix.MSCALE_X] = (float)viewHeight / intrinsicHeight;
	    			values[Matrix.MSCALE_Y] = (float)viewHeight / intrinsicHeight;
	    		}
	    	}
			
			
			// scaled image size
			scaleWidth = (int)(drawableWidth * values[Matrix.MSCALE_X]);
			scaleHeight = (int)(drawableHeight * values[Matrix.MSCALE_Y]);
			
			// check x and y to center the image
			if (scaleWidth < viewWidth) { values[Matrix.MTRANS_X] = ( ((float)viewWidth / 2) - ((float)scaleWidth / 2) ); }
			if (scaleHeight < viewHeight) { values[Matrix.MTRANS_Y] = ( ((float)viewHeight / 2) - ((float)scaleHeight / 2) ); }
			
			this.matrix.setValues(values);
		    this.setImageMatrix(matrix);
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		
		// A new image may be set before the view has a size, so the fit is repeated once on the
		// next layout.
		if(!laidOut)
		{
			this.applyFit();
		    laidOut = true;
		}
	}
	
	// ============================================
	// ImageView override methods with corresponding actions
	// ============================================
	
	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		
		// Clearing the flag makes the next layout fit this image again with the view's real size.
		laidOut = false;
		this.applyFit();
	}
	
	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		
		laidOut = false;
		// The parent constructor may call this before the fields are initialized.
		if (matrix != null) {
			this.applyFit();
		}
	}
	
	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		
		laidOut = false;
		this.applyFit();
	}
	
	// ============================================
	// Helper functions
	// ============================================

	/**
	 * Retrieve image information for scaling and translation.
	 * 
	 * @param m Matrix to scale and translate.
	 * @param v Display view for image.
	 */	
	private void fitToView(Matrix m, ImageView v) {
	    //Get image matrix values and place them in an array
	    float[] f = new float[9];
	    // Works on a copy of m's values and writes them back into m at the end, so the caller's
	    // matrix is changed in place.
	    m.getValues(f);
	    
	    float[] baseF = new float[9];
	    this.baseMatrix.getValues(baseF);
	    
	    //Get the view dimensions
	    int viewWidth = v.getWidth();
	    int viewHeight = v.getHeight();  

	    //Get image in view
		Drawable d = v.getDrawable();
		if (d != null)
		{
			//Calculate the actual dimensions
			int intrinsicHeight = d.getIntrinsicHeight();
			int intrinsicWidth = d.getIntrinsicWidth();
			int drawableWidth = intrinsicWidth;
 			int drawableHeight = intrinsicHeight;
		    
	        //Calculate the scaled dimensions
	        int scaleWidth = (int)(drawableWidth * f[Matrix.MSCALE_X]);
	        int scaleHeight = (int)(drawableHeight * f[Matrix.MSCALE_Y]);
	        
	    	//Clamp the translation to keep the image within the bounds of the ImageView.	    		
			if (f[Matrix.MTRANS_X] < -(scaleWidth - viewWidth)) {
				f[Matrix.MTRANS_X] = -(scaleWidth - viewWidth);
	        }
			if (f[Matrix.MTRANS_Y] < -(scaleHeight - viewHeight)) {
				f[Matrix.MTRANS_Y] = -(scaleHeight - viewHeight);
	        }
			if (f[Matrix.MTRANS_X] > 0) {
				f[Matrix.MTRANS_X] = 0;
	        }
			if (f[Matrix.MTRANS_Y] > 0) {
				f[Matrix.MTRANS_Y] = 0;
	        }
			
			// scaling verification
			if ((f[Matrix.MSCALE_X] > 10) || (f[Matrix.MSCALE_Y] > 10)) {
				f[Matrix.MSCALE_X] = baseF[Matrix.MSCALE_X];
				f[Matrix.MSCALE_Y] = baseF[Matrix.MSCALE_Y];				
				f[Matrix.MTRANS_X] = baseF[Matrix.MTRANS_X];
				f[Matrix.MTRANS_Y] = baseF[Matrix.MTRANS_Y];
			}
			
			// An image smaller than the view in both dimensions is scaled up to fit. 400x300 in a
			// 1000x800 view is wider, so 2.5 gives 1000x750, which fits.
			if ((scaleWidth < viewWidth) && (scaleHeight < viewHeight)) {		
				// fit to image area
				boolean isVertImage = (intrinsicWidth < intrinsicHeight) ? true : false;
				if (!isVertImage)
					f[Matrix.MSCALE_X] = f[Matrix.MSCALE_Y] = (float)viewWidth / intrinsicWidth;
				if (isVertImage)
					f[Matrix.MSCALE_X] = f[Matrix.MSCALE_Y] = (float)viewHeight / intrinsicHeight;
							
				// adjust size and position
				scaleWidth = (int)(intrinsicWidth * f[Matrix.MSCALE_X]);
				scaleHeight = (int)(intrinsicHeight * f[Matrix.MSCALE_Y]);
				if (scaleWidth > viewWidth) { f[Matrix.MSCALE_X] = f[Matrix.MSCALE_Y] = (float)viewWidth / intrinsicWidth; }
				if (scaleHeight > viewHeight) { f[Matrix.MSCALE_X] = f[Matrix.MSCALE_Y] = (float)viewHeight / intrinsicHeight; }
			}
			
			// set image position in the center
			scaleWidth = (int)(intrinsicWidth * f[Matrix.MSCALE_X]);
	        scaleHeight = (int)(intrinsicHeight * f[Matrix.MSCALE_Y]);
			// On any axis where the image is narrower than the view, centring replaces the clamped
			// translation; 750 px high in an 800 px view gives y = 25.
			if (scaleWidth < viewWidth) { f[Matrix.MTRANS_X] = (float)viewWidth / 2 - (float)scaleWidth / 2;  }
			if (scaleHeight < viewHeight) { f[Matrix.MTRANS_Y] = (float)viewHeight / 2 - (float)scaleHeight / 2; }		
			
			
	    	//Set the scale with the scaleFactor.
	    	m.setValues(f);
	        // Updated on each call, so the fallback is always the most recent fitted state.
	        baseMatrix.set(m);

		}
	}
}
