/*
 * Shows a camera preview on a SurfaceView supplied by the caller and centres it instead of
 * stretching it. setCamera stores the camera, binds it to the surface holder, reads its supported
 * preview sizes and requests a layout. onMeasure then picks the supported size closest to the
 * measured box, and onLayout centres the first child at that size's aspect ratio. The surface
 * callbacks bind, restart and stop the preview, and do nothing until a non-null camera has been
 * set. The optional PreviewListener hears when surfaceChanged has tried to restart the preview and
 * gets the result of every layout pass.
 */
package vitamins.samsung.activity.util;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public class CameraPreview extends ViewGroup implements
		SurfaceHolder.Callback {
	private final String tag = "Preview";
	
	public SurfaceView surfaceView; // SurfaceView
	public SurfaceHolder holder; // SurfaceHolder
	/**
	 * Chosen by onMeasure and used by onLayout. It is null until supported sizes are known, and
	 * then onLayout fits the child to the box's own ratio.
	 */
	Camera.Size previewSize;
	List supportedPreviewSizes;
	Camera camera;
	/**
	 * Passed to the listener at the end of every onLayout. It is false only for a pass whose
	 * bounds changed and that repositioned a child.
	 */
	private boolean laidOut = true;
	public PreviewListener listener;
	
	public CameraPreview(Context ctx, SurfaceView surfaceView) {
		super(ctx);
		Logger.logDebug("**********CameraPreview***********");
		
		this.surfaceView = surfaceView;
		holder = this.surfaceView.getHolder();
		holder.addCallback(this);
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}
	
	/**
	 * Prefers sizes within 0.1 of the target width/height ratio and, among those, the one whose
	 * height is closest to h. Because the test is strict, the first of several equal candidates
	 * wins. For a 1280x720 target with sizes 1920x1080, 1280x720 and 640x480, 640x480 is outside
	 * the tolerance (1.33 against 1.78), and 1280x720 wins with a height gap of 0. A null list
	 * returns null.
	 */
	private Camera.Size getOptimalPreviewSize(List sizes, int w, int h) {
		Logger.logDebug("**********getOptimalPreviewSize***********");
		final double ASPECT_TOLERANCE = 0.1;
		double targetRatio = (double) w / h;
		if (sizes == null)
			return null;

		Camera.Size optimalSize = null;
		double minDiff = Double.MAX_VALUE;

		int targetHeight = h;

		// Try to find an size match aspect ratio and size
		for (Object size2 : sizes) {
			Camera.Size size = (Camera.Size) size2;
			double ratio = (double) size.width / size.height;
			if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE)
				continue;
			if (Math.abs(size.height - targetHeight) < minDiff) {
				optimalSize = size;
				minDiff = Math.abs(size.height - targetHeight);
			}
		}

		// Cannot find the one match the aspect ratio, ignore the requirement
		if (optimalSize == null) {
			minDiff = Double.MAX_VALUE;
			for (Object size2 : sizes) {
				Camera.Size size = (Camera.Size) size2;
				if (Math.abs(size.height - targetHeight) < minDiff) {
					optimalSize = size;
					minDiff = Math.abs(size.height - targetHeight);
				}
			}
		}
		return optimalSize;
	}
	
	/**
	 * Reports success instead of throwing, so surfaceChanged can move on to the next preview size.
	 */
	private boolean startPreview() {
		boolean _startPrivew;
		try {
			camera.startPreview();
			_startPrivew = true;
		} catch (Exception e) {
			e.printStackTrace();
			_startPrivew = false;
		}
		
		return _startPrivew;
	}
	
	public SurfaceHolder getHolder() {
		return holder;
	}
	
	/**
	 * A null camera only clears the field; sizes read from an earlier camera stay in
	 * supportedPreviewSizes.
	 */
	public void setCamera(Camera camera) {		
		Logger.logDebug("**********setCamera***********");
		this.camera = camera;

		if (this.camera != null) {
			
			/*********** Begin SurfaceControl ***********/
			if (this.camera != null) {
				try {
					this.camera.setPreviewDisplay(holder);
				} catch (IOException e) {
					e.printStackTrace();
				} 
			}
			/*********** End SurfaceControl ***********/
			
			
			supportedPreviewSizes = camera.getParameters()
					.getSupportedPreviewSizes();
			Logger.logDebug("**********mSupportedPreviewSizes ***********" + supportedPreviewSizes.size());
			// Forces a new measure pass so onMeasure can pick previewSize from the sizes just
			// read.
			requestLayout();
			
			Camera.Parameters parameters = this.camera.getParameters();
			List focusModes = parameters.getSupportedFocusModes();
			
			Logger.logDebug("**********focusModes ***********" + focusModes);
			// Autofocus is set only when the camera lists it; otherwise the focus mode is left
			// unchanged.
			if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
				this.camera.setParameters(parameters);
			}
		}
		
		Logger.logDebug("**********FOCUS_MODE_AUTO***********");

	}
	
	public void setListener(PreviewListener listener){
		this.listener = listener;
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r,
			int b) {
		Logger.logDebug("**********onLayout***********");
		laidOut = true;
		if (changed && getChildCount() > 0) {
			laidOut = false;
			final View child = getChildAt(0);
			final int width = r - l;
			final int height = b - t;

			int previewWidth = width;
			int previewHeight = height;
			if (previewSize != null) {
				previewWidth = previewSize.width;
				previewHeight = previewSize.height;
			}

			// Compares the box's ratio with the preview's by cross-multiplying, which keeps the
			// arithmetic in integers. A 1080x1920 box with a 1280x720 preview gives 777600 against
			// 2457600. The child therefore spans the full width and 720 * 1080 / 1280 = 607 pixels
			// of height, placed from 656 to 1263.
			if (width * previewHeight > height * previewWidth) {
				final int scaledChildWidth = previewWidth * height
						/ previewHeight;
				child.layout((width - scaledChildWidth) / 2, 0,
						(width + scaledChildWidth) / 2, height);
			} else {
				final int scaledChildHeight = previewHeight * width
						/ previewWidth;
				child.layout(0, (height - scaledChildHeight) / 2, width,
						(height + scaledChildHeight) / 2);
			}
		}

		if(listener != null) {
			listener.onLayoutListener(laidOut);
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Logger.logDebug("**********onMeasure***********");
		// We purposely disregard child measurements because act as a
		// wrapper to a SurfaceView that centers the camera preview instead
		// of stretching it.
		final int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		final int height = resolveSize(getSuggestedMinimumHeight(),
				heightMeasureSpec);
		setMeasuredDimension(width, height);

		if (supportedPreviewSizes != null) {
			previewSize = getOptimalPreviewSize(supportedPreviewSizes, width,
					height);
		}
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		Logger.logDebug("**********surfaceChanged***********");
		if (camera != null) {
			
			Camera.Parameters parameters = camera.getParameters();
			// The preview is stopped so its size can be changed; each attempt below starts it
			// again.
			camera.stopPreview();

			/********** Begin SurfaceControl ***********/
			// Try each supported preview size until the preview starts
			Iterator localIter = parameters.getSupportedPreviewSizes().iterator();
			// Tries sizes in the order the camera lists them and keeps the first that starts. The
			// surface's w and h are not used. If no size starts, the preview stays stopped.
			while(localIter.hasNext()) {
				Camera.Size _size = (Camera.Size) localIter.next();
				
				parameters.set("orientation", "portrait");
				parameters.setPreviewSize(_size.width, _size.height);
				camera.setParameters(parameters);
				
				if(startPreview()) {
					break;
				}
			}
			/********** End SurfaceControl ***********/
			
			if(listener != null) {
				// Called whether or not any size started.
				listener.onCreatedListener();
			}
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Logger.logDebug("**********surfaceCreated***********");
		try {
			if (camera != null) {
				// Binds the new surface when a camera is already set; setCamera binds it when the
				// camera arrives later.
				camera.setPreviewDisplay(holder);
			}
		} catch (IOException exception) {
			Log.e(tag, "IOException caused by setPreviewDisplay()", exception);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Logger.logDebug("**********surfaceDestroyed***********");
		if (camera != null) {
			camera.stopPreview();
		}		
	}
}
