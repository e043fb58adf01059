package vitamins.samsung.activity.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import vitamins.samsung.activity.R;
import vitamins.samsung.activity.app.AppUtils;
import vitamins.samsung.activity.util.DisplayUtil;

/**
 * ImageView that pans and pinch-zooms through baseMatrix and draws finger images at the touch
 * positions.
 */
public class MultiTouchImageView extends ImageView implements View.OnTouchListener {	

	private Context context;

	//Class Variables
	//Utility class reference
	private AppUtils imageHelper = AppUtils.getInstance();

	//Matrices (Used for Scaling & Translations)
	private Matrix baseMatrix = new Matrix();	//Stores scaling & translations
	/**
	 * Snapshot taken at gesture start; pinch scaling is always applied to this, not to the running
	 * matrix.
	 */
	private Matrix savedMatrix = new Matrix();	//Internal matrix of saved states during operation
	/**
	 * Last state accepted by fitMatrix, used to roll back an over-zoom.
	 */
	private Matrix lastMatrix = new Matrix();	//Stores previous matrix states
	
	//Touch states
	private static final int NONE = 0;
	private static final int DRAG_1 = 1;
	private static final int PINCH_2 = 2;
	private int touchMode = NONE;
	
	//Points
	private PointF startPoint = new PointF();
	private PointF midPoint = new PointF();
	/**
	 * Finger spacing at second-finger down; the pinch scale is the current spacing divided by
	 * this.
	 */
	private float oldDistance = 1f;	
	
	//Track if image fit is needed
	private boolean fitPending = false;

	private Bitmap canvasBitmap;	
	private Paint bitmapPaint;

	ImageView linkedView = null;

	private Paint textPaint;	//Text style paint
	
	/**
	 * -100 keeps the pointer images off screen until a touch sets real positions.
	 */
	float pointerX1 = -100;	//Drawing positions of the pointer images
	float pointerY1 = -100;
	float pointerX2 = -100;
	float pointerY2 = -100;
	
	private boolean pinching = false;
	private boolean touchReleased = false;	
	
	private Bitmap firstPointerBitmap;
	private Bitmap secondPointerBitmap;
	private Bitmap thirdPointerBitmap;
	
	//debug text
	int debugDrawn = 0;
	int touchX = 0;
	int touchY = 0;
	int touchX2 = 0;
	int touchY2 = 0;

	/**
	 * The three-argument constructor, which every constructor reaches, creates the overlay bitmap,
	 * the paints and the pointer bitmaps.
	 */
	public MultiTouchImageView(Context context) {
		this(context, null);
		this.setOnTouchListener(this);
		
		this.context = context;

		//Use matrix scaling for the image
		this.setScaleType(ScaleType.MATRIX);
		
	}

	//Various constructors
	public MultiTouchImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}	
	public MultiTouchImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		//Set the touch listener for the ImageView
		this.setOnTouchListener(this);

		//Use matrix scaling for the image
		this.setScaleType(ScaleType.MATRIX);

		//Create the canvas bitmap
		canvasBitmap = Bitmap.createBitmap(DisplayUtil.getScreenWidth(context),DisplayUtil.getScreenHeight(context), Bitmap.Config.ARGB_8888);
		//Create a new paint object for drawing bitmaps
		bitmapPaint = new Paint(Paint.DITHER_FLAG);
		//Set paint properties for rendering text 
		textPaint = new Paint();
		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(20.0f);

		//Load the pointer images, falling back to the bundled resources
		firstPointerBitmap = imageHelper.helper.cacheDrawableBitmap( context, "multi_touch_01_p", context.getResources().getDrawable(R.drawable.multi_touch_01_p));
		// A null from the helper falls back to decoding the bundled resource.
		if(firstPointerBitmap == null){
			firstPointerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.multi_touch_01_p);
		}

		secondPointerBitmap = imageHelper.helper.cacheDrawableBitmap( context, "multi_touch_02_p", context.getResources().getDrawable(R.drawable.multi_touch_02_p));
		if(secondPointerBitmap == null){
			secondPointerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.multi_touch_02_p);
		}

		thirdPointerBitmap = imageHelper.helper.cacheDrawableBitmap( context, "multi_touch_03_p", context.getResources().getDrawable(R.drawable.multi_touch_03_p));
		if(thirdPointerBitmap == null){
			thirdPointerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.multi_touch_03_p);
		}
	}   

	// Utility Functions

	//Get the spacing between two points (used for pinch recognition)
	private float spacing(MotionEvent event){
		// Reads pointer indices 0 and 1, so the event must carry at least two pointers.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);	
		return FloatMath.sqrt(x * x + y * y);
	}

	//Set the pointer points (used for finger position)
	private void setPoints(float x1, float y1, float x2, float y2){
		this.pointerX1 = x1;
		this.pointerY1 = y1;
		this.pointerX2 = x2;
		this.pointerY2 = y2;
	}

	//Draw a pair of pointer images along with the touch coordinates
	private void drawPointers(Bitmap p1, Bitmap p2, Canvas c){
		//Draw the pointer bitmaps		
		c.drawBitmap(p1, pointerX1 - (p1.getWidth() / 2), pointerY1 - (p1.getHeight() / 2), bitmapPaint);		
		c.drawBitmap(p2, pointerX2 - (p2.getWidth() / 2), pointerY2 - (p2.getHeight() / 2), bitmapPaint);		

		//Print the touch coordinates
		if(debugDrawn != 0){
			c.drawText("X: " +  touchX + ", Y: " + touchY, 0, (this.getHeight() - 40), textPaint );
			c.drawText("X: " +  touchX2 + ", Y: " + touchY2, 0, (this.getHeight() - 20), textPaint );
		}else{
			debugDrawn = 1;
		}
	}

	//Matrix utilities function to fit-center an image
	//to a given image view. (Used on matrices only)
	//@param m The matrix to adjust 
	//@param iv The current image view reference
	private void fitMatrix(Matrix m, ImageView iv){
		// Matrix value indices: 0 and 4 are X/Y scale, 2 and 5 are X/Y translation.
		float[] m_values = new float[9];
		m.getValues(m_values);

		float[] last_m_values = new float[9];
		lastMatrix.getValues(last_m_values);
		
		//Get the bounds of the current view and center of same view
		int viewWidth = iv.getWidth();
		int viewHeight = iv.getHeight();

		Drawable ivDrawable = iv.getDrawable();
		if(ivDrawable != null){
			//Get the image bounds to fit
			int dwidth = ivDrawable.getIntrinsicWidth();
			int dheight = ivDrawable.getIntrinsicHeight();

			//Take into account our current scaling from the image matrix
			int current_image_width = (int)(dwidth * m_values[0]);
			int current_image_height = (int)(dheight * m_values[4]);

			//Keep the image edges from leaving the view
			if(m_values[2] < (viewWidth - current_image_width)){
				m_values[2] = viewWidth - current_image_width;
			}
			if(m_values[5] < (viewHeight - current_image_height)){
				m_values[5] = viewHeight - current_image_height;
			}

			//Check translation bounds
			if(m_values[2] > 0) m_values[2] = 0;
			if(m_values[5] > 0) m_values[5] = 0;
			
			//prevent excessive zoom
			if((m_values[0] > 10f) || (m_values[4] > 10f)){
				m_values[0] = last_m_values[0];
				m_values[4] = last_m_values[4];
				m_values[2] = last_m_values[2];
				m_values[5] = last_m_values[5];
			}
			
			//Fit to center logic
			if((dwidth > viewWidth) || (dheight > viewHeight)){		
				if((current_image_width < viewWidth) && (current_image_height < viewHeight)){
					
					//The scaled image is smaller than the view in both directions, so fit it
					boolean isPortrait = false;
					if( dwidth < dheight){isPortrait = true;}

					if(isPortrait == false)	m_values[0] =  m_values[4] = (float)viewWidth / (float)dwidth;	//Scale to fit width
					if(isPortrait == true) m_values[0] = m_values[4] = (float)viewHeight / (float)dheight;	//Scale to fit height

					current_image_width = (int)(dwidth * m_values[0]);
					current_image_height = (int)(dheight * m_values[4]);

					//Scale down again if a bound is still exceeded
					if(current_image_width > viewWidth) m_values[0] = m_values[4] = (float)viewWidth / (float)dwidth;
					if(current_image_height > viewHeight) m_values[0] = m_values[4] = (float)viewHeight / (float)dheight;
				}
			}else{
				//Set a minimum scale to 1:1 of the image (We won't be scaling down below this amount)
				if(m_values[0] < 1f) m_values[0] = 1f;
				if(m_values[4] < 1f) m_values[4] = 1f;				
			}
			
			//Center the image if it is not larger than the view bounds
			current_image_width = (int)(dwidth * m_values[0]);
			current_image_height = (int)(dheight * m_values[4]);
			// Centering runs after the clamps and overrides them on any axis where the image is
			// smaller than the view.
			if(current_image_width < viewWidth) m_values[2] = ((float)viewWidth / 2) - ((float)current_image_width / 2);
			if(current_image_height < viewHeight) m_values[5] = ((float)viewHeight / 2) - ((float)current_image_height / 2);

			//Update operation state
			m.setValues(m_values);
			// Only states that passed the checks reach lastMatrix, and only when a drawable
			// exists.
			lastMatrix.set(m);
		}
	}   

	// Utility function to calculate the midpoint of a given event
	private void computeMidPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	//Functions to apply the current image matrix and
	//center the image post calculation
	protected void applyMatrix(){
		//Handle the fit
		fitMatrix(baseMatrix, this);
		this.setImageMatrix(baseMatrix);
		this.centerImage();
	}    

	/**
	 * Drops translation and, for images larger than the view, the current zoom too, leaving a
	 * fitted, centered image; smaller images keep their scale.
	 */
	public void centerImage(){
		float[] m_values = new float[9];
		baseMatrix.getValues(m_values);

		//Get the bounds of the current view and center of same view
		int viewWidth = getWidth();
		int viewHeight = getHeight();

		Drawable ivDrawable = getDrawable();
		if(ivDrawable != null){
			//Get the image bounds to fit
			int dwidth = ivDrawable.getIntrinsicWidth();
			int dheight = ivDrawable.getIntrinsicHeight();

			//Take into account our current scaling from the image matrix
			int current_image_width = (int)(dwidth * m_values[0]);
			int current_image_height = (int)(dheight * m_values[4]);

			//We need to reset the current translation offset to 0 and establish a new one
			m_values[2] = 0;
			m_values[5] = 0;

			if((dwidth > viewWidth) || (dheight > viewHeight)){
		
				boolean isPortrait = false;
				if( dwidth < dheight){isPortrait = true;}

				if(isPortrait == false){
					//Scale to fit width
					m_values[0] = m_values[4] = (float)viewWidth / (float)dwidth;	
				}
				if(isPortrait == true){
					//Scale to fit height
					m_values[0] = m_values[4] = (float)viewHeight / (float)dheight;
				}

				//Determine updated scaling parameter
				current_image_width = (int)(dwidth * m_values[0]);
				current_image_height = (int)(dheight * m_values[4]);

				//Scale down again if a bound is still exceeded
				if(current_image_width > viewWidth) m_values[0] = m_values[4] = (float)viewWidth / (float)dwidth;
				if(current_image_height > viewHeight) m_values[0] = m_values[4] = (float)viewHeight / (float)dheight;
			}

			//Center the image if it is not larger than the view bounds
			current_image_width = (int)(dwidth * m_values[0]);
			current_image_height = (int)(dheight * m_values[4]);
			if(current_image_width < viewWidth) m_values[2] = ((float)viewWidth / 2) - ((float)current_image_width / 2);
			if(current_image_height < viewHeight) m_values[5] = ((float)viewHeight / 2) - ((float)current_image_height / 2);

			//Update operation state
			baseMatrix.setValues(m_values);
			this.setImageMatrix(baseMatrix);
		}
	}
	
	@Override
	protected void onDraw (Canvas canvas) {
		//Draw the view
		super.onDraw(canvas);
	
		//Clear the canvas
		canvas.drawColor(Color.TRANSPARENT);
		
		//Draw the according image (based on events)
		if(pinching == true && touchReleased == false){
			drawPointers(firstPointerBitmap, secondPointerBitmap, canvas);
		}else if(pinching == false && touchReleased == false){		
			if(touchMode == DRAG_1){
				//Draw the pointer bitmap		
				canvas.drawBitmap(firstPointerBitmap, pointerX1 - (firstPointerBitmap.getWidth() / 2), pointerY1 - (firstPointerBitmap.getHeight() / 2), bitmapPaint);		

				//Print the touch coordinates
				if(debugDrawn != 0){
					canvas.drawText("X: " +  touchX + ", Y: " + touchY, 0, (this.getHeight() - 40), textPaint );
				}else{
					debugDrawn = 1;
				}
			}else{
				drawPointers(firstPointerBitmap, thirdPointerBitmap, canvas);
			}
		}else if(touchReleased == true){
			if(touchMode == DRAG_1){
				canvas.drawBitmap(thirdPointerBitmap, pointerX1 - (thirdPointerBitmap.getWidth() / 2), pointerY1 - (thirdPointerBitmap.getHeight() / 2), bitmapPaint);				
				//Print the touch coordinates
				if(debugDrawn != 0){
					canvas.drawText("X: " +  touchX + ", Y: " + touchY, 0, (this.getHeight() - 40), textPaint );
				}else{
					debugDrawn = 1;
				}
			}else if(touchMode == PINCH_2){
				drawPointers(thirdPointerBitmap, thirdPointerBitmap, canvas);
			}
		}
	
		// The overlay bitmap is drawn last, above the image and the pointer images.
		canvas.drawBitmap(canvasBitmap, 0, 0, bitmapPaint);
	}

	//Tracked layout changes
	@Override
	protected void onLayout (boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Fits only on the first layout after an image is set; the setImage methods clear the
		// flag.
		if(!fitPending){
			applyMatrix();
			fitPending = true;
		}
	}

	//Touch state machine
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ImageView mv  = (ImageView) v;
	
		// Pointer 0 coordinates are recorded for every action, including ups.
		touchX = (int)event.getX(0);
		touchY = (int)event.getY(0);

		//Process image view touch event
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN: 
			savedMatrix.set(baseMatrix);
			startPoint.set(event.getX(), event.getY());
			//set the finger points
			setPoints(event.getX(0), event.getY(0), -100, -100);	
			invalidate();
			
			pinching = false;
			touchReleased = false;
			touchMode = DRAG_1;	
			break;
		// pinching is set together with touchReleased so onDraw takes the released branch.
		case MotionEvent.ACTION_UP:
			pinching = true;
			touchReleased = true;	
			invalidate();
			break;
		case MotionEvent.ACTION_POINTER_UP: 
			//Swap the points if the first pointer was lifted
			if((event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) == 0){
				setPoints(pointerX2, pointerY2, pointerX1, pointerY1);
			}else{
				setPoints(pointerX1, pointerY1, pointerX2, pointerY2);
			}
			pinching = false;
			touchReleased = false;
			// PINCH_2 with pinching false draws the first and third images, and later moves update
			// only slot 1.
			touchMode = PINCH_2;
			invalidate();
			break;
		case MotionEvent.ACTION_POINTER_DOWN: 
			//check if we are two-finger pinching
			oldDistance = spacing(event);

			//Grab the 2nd point coordinates
			touchX2 = (int)event.getX(1);
			touchY2 = (int)event.getY(1);
			setPoints(event.getX(0), event.getY(0), event.getX(1), event.getY(1));	//set the finger points
			invalidate();

			pinching = true;
			touchReleased = false;
			// Below 10 px the ratio newDist / oldDistance would jump sharply, so the pinch is not
			// started.
			if(oldDistance > 10f){ 
				savedMatrix.set(baseMatrix);
				computeMidPoint(midPoint, event);
				touchMode = PINCH_2;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			//handle drag
			if((touchMode == PINCH_2) && pinching){
				//Grab the 2nd point coordinates
				touchX2 = (int)event.getX(1);
				touchY2 = (int)event.getY(1);

				//Update drawing points
				setPoints(event.getX(0), event.getY(0), event.getX(1), event.getY(1));	//set the finger points
				invalidate();

				//Look for pinching
				float newDist = spacing(event);
				if(newDist > 10f) {

					//Set the base matrix to the last saved matrix state
					baseMatrix.set(savedMatrix);

					//Attempt the scaling operation
					float scale = (newDist / oldDistance);
					baseMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
				}
			}else{
				setPoints(event.getX(0), event.getY(0), pointerX2, pointerY2);	//set the finger points
				invalidate();
			}
			break;
		}

		//Perform the matrix adjustments (if possible)
		fitMatrix(baseMatrix, mv);
		mv.setImageMatrix(baseMatrix);
		return true;
	}

	//Operation Sync Methods (Perform ImageView Updates)
	@Override
	public void setImageBitmap(Bitmap bm) {        
		super.setImageBitmap(bm);
		// Fits at once and clears the flag so the next layout, with real view sizes, fits again.
		fitPending = false;
		applyMatrix();        
	}

	@Override
	public void setImageDrawable(Drawable drawable) {         
		super.setImageDrawable(drawable);
		//Called from the superclass constructor before the fields exist; the first layout fits
		if(baseMatrix == null) return;
		fitPending = false;
		applyMatrix();
	}

	@Override
	public void setImageResource(int resId) {         
		super.setImageResource(resId);
		fitPending = false;
		applyMatrix();
	}

}
