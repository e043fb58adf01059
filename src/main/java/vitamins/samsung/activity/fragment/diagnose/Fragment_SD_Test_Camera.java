/*
 * Runs a camera check screen: a live preview, a front/back switch, a shutter, and a still of the
 * captured picture with end-test and retry buttons. Switching cameras reopens the camera on an
 * AsyncTask and swaps the CameraPreview inside layout_camera. A picture goes from jpegCallback to
 * SaveImageThread, which downscales and rotates it off the UI thread, then to imageListener, which
 * shows it on the UI thread. ORIENTATION, selcaChecked and checkOrientation are shared between the
 * UI thread and that worker thread. The toggle and shutter listeners are detached during focus,
 * capture and camera switches, and reattached by callbacks.
 */
package vitamins.samsung.activity.fragment.diagnose;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import java.util.concurrent.atomic.AtomicReference;
import java.util.LinkedHashMap;

import vitamins.samsung.activity.R;
import vitamins.samsung.activity.callback.TaskListener;
import vitamins.samsung.activity.common.menu.MenuEntry;
import vitamins.samsung.activity.common.menu.TestType;
import vitamins.samsung.activity.fragment.CustomFragment;
import vitamins.samsung.activity.util.CameraPreview;
import vitamins.samsung.activity.util.Logger;
import vitamins.samsung.activity.util.PreviewListener;

/**
 * Acts as its own click, toggle and preview listener, so the listeners can be detached and
 * reattached by passing this or null.
 */
public class Fragment_SD_Test_Camera extends CustomFragment implements OnClickListener, android.widget.CompoundButton.OnCheckedChangeListener, PreviewListener {

	// view
	private View baseView;
	private Button btn_confirm;
	private Button btn_cancel;
	Button btn_shutter;
	FrameLayout layout_camera;
	private RelativeLayout layout_preview;
	private ImageView img_camera;
	private ImageView img_camera_land;

	private SurfaceView surfaceView;
	private SurfaceView surfaceView_front;

	// preview
	CameraPreview preview; 

	// device camera
	private Camera camera;
	ToggleButton toggle_selca;

	// global value
	private int menuType = 0;
	private CameraOrientationEventListener orientationListener;
	/**
	 * Set by SaveImageThread before the bitmap is delivered; true selects img_camera, false
	 * selects img_camera_land in setPreviewImage.
	 */
	boolean checkOrientation = false;
	/**
	 * Mirrors the toggle: true means the front camera is in use. onResume and SaveImageThread read
	 * it.
	 */
	boolean selcaChecked = false;

	/**
	 * Written by CameraOrientationEventListener and read by the capture path; holds only 0, 90 or
	 * 270.
	 */
	int ORIENTATION = 0;
	private final static int ORIENTATION_0 = 0;
	private final static int ORIENTATION_270 = 270;
	private final static int ORIENTATION_90 = 90;	
	/**
	 * Target for the longer side of a decoded picture; the power-of-two sampling in getResizeImage
	 * only comes near it.
	 */
	private final int IMAGE_MAX_SIZE = 960;

	// listener
	private TaskListener surfaceChangedListener = new TaskListener() {
		// Receives the Boolean from SurfaceChangedTask on the UI thread: true adds the newly built
		// preview, false leaves the screen.
		@Override
		public void onEndTask(Object obj) {
			Boolean isPreview = (Boolean) obj;
			if (isPreview) {
				Logger.logDebug("=====onEndTask=====");
				// Walks backwards so removing a child does not shift the indices still to be
				// visited; every older CameraPreview is dropped before the new one is added.
				for (int i = layout_camera.getChildCount() - 1; i >= 0; i--) {
					if (layout_camera.getChildAt(i) instanceof CameraPreview) {
						layout_camera.removeViewAt(i);
					}
				}
				layout_camera.addView(preview);
			} else {
				activity.onBackPressed();
			}
		}

	};

	/**
	 * Returns from the still view to the live view, used by the retry button and after a failed
	 * decode.
	 */
	private void cameraOn() {
		// An existing camera was only stopped by setPreviewImage, so restarting its preview is
		// enough.
		if (camera != null) {
			camera.startPreview();
		} else {
			camera = Camera.open();
			camera.startPreview();
			camera.setDisplayOrientation(90);

			// Camera.open() with no id opens the first back-facing camera, so a fresh open here is
			// always the back camera.
			preview.setCamera(camera);
			toggle_selca.setOnCheckedChangeListener(this);
			btn_shutter.setOnClickListener(this);
		}

		// Front-camera detection needs the Gingerbread camera-info API; older releases hide the
		// switch.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {

			if (isCheckFrontCamera()) {
				toggle_selca.setVisibility(View.VISIBLE);
			}else{
				toggle_selca.setVisibility(View.GONE);
			}

		}else{
			toggle_selca.setVisibility(View.GONE);
		}

		btn_shutter.setVisibility(View.VISIBLE);
		layout_camera.setVisibility(View.VISIBLE);
		layout_preview.setVisibility(View.GONE);

		// Reattaches both listeners even when the camera already existed, since capture detached
		// them.
		toggle_selca.setOnCheckedChangeListener(this);
		btn_shutter.setOnClickListener(this);
	}

	/**
	 * Reads the size first and, for pictures of at least 1280x720 pixels, decodes at a
	 * power-of-two reduction nearest to IMAGE_MAX_SIZE. For 1920x1080: log(960/1920)/log(0.5) = 1,
	 * so inSampleSize is 2 and the result is 960x540. For 4000x3000: log(0.24)/log(0.5) ≈ 2.06,
	 * rounded to 2, giving 4 and 1000x750. Returns null for null data or when BitmapFactory cannot
	 * decode the bytes.
	 */
	final Bitmap getResizeImage(byte[] data) {
		Bitmap dstBit = null;

		if (data != null) {
			
			int[] imgSize = getBitmapSize(data);
			int w = imgSize[0];
			int h = imgSize[1];
			
			BitmapFactory.Options option = new BitmapFactory.Options();

			// A size of 0x0 from a failed bounds read gives a product of 0, so no sampling is set.
			if (w * h >= 921600) {// 1280x720
				int scaleSize = (int)(Math.max(w, h));
				scaleSize = (int)(Math.round(Math.log((double) IMAGE_MAX_SIZE / scaleSize) / Math.log(0.5)));				
				scaleSize = (int)(Math.pow(2, scaleSize));				
				option.inSampleSize = scaleSize;
				Logger.logDebug("Sample size : " + scaleSize);
			}

			option.inPurgeable = true;
			option.inDither = true;
			// RGB_565 stores 2 bytes per pixel instead of 4, halving the bitmap's memory.
			option.inPreferredConfig = Bitmap.Config.RGB_565;
			option.inDensity = 320;
			option.inScaled = true;

			dstBit = BitmapFactory.decodeByteArray(data, 0, data.length, option);
		}

		return dstBit;
	}

	/**
	 * True as soon as any camera reports front facing; false on releases without the camera-info
	 * API.
	 */
	@SuppressLint("NewApi")
	private boolean isCheckFrontCamera(){
		boolean ret = false;
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			int cnt = Camera.getNumberOfCameras();
			for (int idx = 0; idx < cnt; idx++) {
				Camera.CameraInfo info = new Camera.CameraInfo();
				Camera.getCameraInfo(idx, info);
				if (Camera.CameraInfo.CAMERA_FACING_FRONT == info.facing ) {
					ret = true;
					break;
				}
			}
		}

		return ret;
	}

	/**
	 * Returns the index of the first camera with the given facing. When none matches, the facing
	 * constant itself is returned and used as the id.
	 */
	@SuppressLint("NewApi")
	private int findCameraId(int facing) {
		int cnt = Camera.getNumberOfCameras();
		for (int idx = 0; idx < cnt; idx++) {
			Camera.CameraInfo info = new Camera.CameraInfo();
			Camera.getCameraInfo(idx, info);
			if (info.facing == facing) {
				return idx;
			}
		}
		return facing;
	}

	/**
	 * Called from SurfaceChangedTask's background thread. Builds a new CameraPreview on the
	 * surface for the chosen side, opens that camera, rotates its display by 90 degrees and starts
	 * it. Failures are logged and rethrown so the task can report false.
	 */
	@SuppressLint("NewApi")
	final void openCamera(boolean isFront) {

		// The old camera is stopped, detached from the preview and released before another is
		// opened, so the preview never keeps a released camera.
		if (camera != null) {
			camera.stopPreview();
			preview.setCamera(null);
			camera.release();
			camera = null;
		}

		try {
			Logger.logDebug("=======openFrontCamera========");

			int cameraType = 0;

			if (isFront) {				
				cameraType = Camera.CameraInfo.CAMERA_FACING_FRONT;

				preview = new CameraPreview(activity, surfaceView_front);
				preview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
				preview.setKeepScreenOn(true);
			} else {
				cameraType = Camera.CameraInfo.CAMERA_FACING_BACK;

				preview = new CameraPreview(activity, surfaceView);
				preview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
				preview.setKeepScreenOn(true);
			}

			// Camera ids are looked up by facing, not assumed, since the front camera's index
			// differs between devices.
			camera = Camera.open(findCameraId(cameraType));
			camera.setDisplayOrientation(90);
			preview.setCamera(camera);

			camera.startPreview();

			preview.setListener(this);

		} catch (RuntimeException e) {
			e.printStackTrace();
			Logger.logDebug("Camera failed to open: " + e.getLocalizedMessage());

			throw e;
		}

		Logger.logDebug("=======Change Camera========");
	}

	/**
	 * Passes the bitmap on the calling thread; imageListener moves the display work to the UI
	 * thread.
	 */
	final void returnResult(TaskListener listener, Bitmap retBit) {
		if (listener != null) {
			listener.onEndTask(retBit);
		}
	}

	Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {
		public void onShutter() {

		}
	};

	Camera.PictureCallback rawCallback = new Camera.PictureCallback() {
		public void onPictureTaken(byte[] data, Camera camera) {

		}
	};

	/**
	 * Only the JPEG data is used; SaveImageThread starts itself in its constructor, so creating it
	 * is enough.
	 */
	Camera.PictureCallback jpegCallback = new Camera.PictureCallback() {
		public void onPictureTaken(byte[] data, Camera cam) {
			new SaveImageThread(imageListener, data);
			Logger.logDebug("onPictureTaken - jpeg");
		}
	};	

	/**
	 * Focuses without taking a picture, used on resume and when a surface is tapped.
	 */
	private void setAutofoucus(){
		Logger.logDebug("======= ORIENTATION ======>   "+ String.valueOf(ORIENTATION));

		try{
			// Detached first so no picture or camera switch can start while the lens is moving;
			// the focus callback reattaches them.
			btn_shutter.setOnClickListener(null);
			toggle_selca.setOnCheckedChangeListener(null);

			boolean isSupport = activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS);
			Logger.logInfo("isSupport : " + isSupport);

			if (isSupport) {
				camera.autoFocus(new Camera.AutoFocusCallback() {
					public void onAutoFocus(boolean success, Camera camera) {
						btn_shutter.setOnClickListener(Fragment_SD_Test_Camera.this);
						toggle_selca.setOnCheckedChangeListener(Fragment_SD_Test_Camera.this);
					}
				});
			} 

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Needs preview, so it must run after setLayout. A type of 0 from the bundle falls back to the
	 * camera test's code.
	 */
	private void setInit() {
		menuType = (int)getBundle("type", Integer.class);
		if(menuType == 0){
			menuType = TestType.CAMERA.getCode();
		}

		globalValue.insertLog(MenuEntry.SD_TEST_CAMERA, null, "");
		globalValue.sendAnalyticsEvent(MenuEntry.SD_TEST_CAMERA, null, "" ,"");
		orientationListener = new CameraOrientationEventListener(activity);
		orientationListener.enable();

		// Lets the preview call onLayoutListener and onCreatedListener on this fragment.
		preview.setListener(this);
	}

	/**
	 * Binds the views and builds the first preview on the back-camera surface; the camera itself
	 * is opened later, in onResume.
	 */
	private void setLayout(View rootView) {
		surfaceView = (SurfaceView) rootView.findViewById(R.id.surfaceView);
		surfaceView.setOnClickListener(this);

		surfaceView_front = (SurfaceView) rootView.findViewById(R.id.surfaceView_front);
		surfaceView_front.setOnClickListener(this);

		preview = new CameraPreview(activity, surfaceView);
		preview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		preview.setKeepScreenOn(true);

		layout_camera = (FrameLayout) rootView.findViewById(R.id.layout_camera);
		// This preview is the one surfaceChangedListener later removes when the camera is
		// switched.
		layout_camera.addView(preview);

		layout_preview = (RelativeLayout) rootView.findViewById(R.id.layout_preview);
		img_camera = (ImageView) rootView.findViewById(R.id.img_camera);
		img_camera_land = (ImageView) rootView.findViewById(R.id.img_camera_land);

		btn_confirm = (Button) rootView.findViewById(R.id.btn_confirm);
		btn_confirm.setText(activity.strings.lookupTextOrPlaceholder("end_test"));
		btn_confirm.setOnClickListener(this);
		btn_cancel = (Button) rootView.findViewById(R.id.btn_cancel);
		btn_cancel.setText(activity.strings.lookupTextOrPlaceholder("retry"));
		btn_cancel.setOnClickListener(this);

		toggle_selca = (ToggleButton) rootView.findViewById(R.id.toggle_selca);
		toggle_selca.setOnCheckedChangeListener(this);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			if (!isCheckFrontCamera()) {
				toggle_selca.setVisibility(View.GONE);
			}
		}else {
			toggle_selca.setVisibility(View.GONE);
		}	

		btn_shutter = (Button) rootView.findViewById(R.id.btn_shutter);
		btn_shutter.setOnClickListener(this);
	}

	/**
	 * Stops the live preview and shows the captured still in the image view matching
	 * checkOrientation, hiding the shutter and switch until retry.
	 */
	final void setPreviewImage(Bitmap bmp) {
		Logger.logInfoTag("", "==============camera============== + +  "+camera);

		if (camera != null) {
			camera.stopPreview();
		}
		layout_preview.setVisibility(View.VISIBLE);
		layout_camera.setVisibility(View.GONE);

		btn_shutter.setVisibility(View.GONE);

		toggle_selca.setVisibility(View.GONE);

		// checkOrientation was set by SaveImageThread before this runs, since it is set before
		// returnResult.
		if(checkOrientation){
			img_camera.setImageBitmap(bmp);

			img_camera.setVisibility(View.VISIBLE);
			img_camera_land.setVisibility(View.GONE);
		}else{
			img_camera_land.setImageBitmap(bmp);

			img_camera.setVisibility(View.GONE);
			img_camera_land.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Swaps the toggle's drawable, shows the surface for the chosen side and reopens the camera
	 * off the UI thread. Both listeners stay detached until the new preview triggers
	 * onLayoutListener with true.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// 전/후면 카메라 전환

		toggle_selca.setOnCheckedChangeListener(null);
		btn_shutter.setOnClickListener(null);
		// Recorded before the reopen so onResume and SaveImageThread pick the matching camera and
		// rotation.
		selcaChecked = isChecked;
		if (isChecked) {
			toggle_selca.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.camera_select_2));
			// change front
			surfaceView.setVisibility(View.GONE);
			surfaceView_front.setVisibility(View.VISIBLE);

			new SurfaceChangedTask(surfaceChangedListener, isChecked).execute();

		} else {
			toggle_selca.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.camera_select_1));
			// change back
			surfaceView.setVisibility(View.VISIBLE);
			surfaceView_front.setVisibility(View.GONE);

			new SurfaceChangedTask(surfaceChangedListener, isChecked).execute();
		}
	}

	/**
	 * Dispatches the end-test, retry, shutter and surface-tap actions.
	 */
	@Override
	public void onClick(View v) {
		if (v == btn_confirm) {

			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();	
			map.put("type", menuType);
			activity.fragmentNavigator.openMenu(MenuEntry.SD_TEST_CONFIRM,map);

		}else if (v == btn_cancel) {
			cameraOn();

		}else if (v == btn_shutter) {
			Logger.logDebug("======= ORIENTATION ======>   "+ String.valueOf(ORIENTATION));

			try{
				// Detached so repeated presses cannot fire a second takePicture while one is in
				// progress.
				btn_shutter.setOnClickListener(null);
				toggle_selca.setOnCheckedChangeListener(null);

				boolean isSupport = activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS);
				Logger.logInfo("isSupport : " + isSupport);

				// Focus before capture is used only for the back camera, whose surface is the
				// visible one; the front camera captures at once.
				if (isSupport & surfaceView.getVisibility() == View.VISIBLE) {
					camera.autoFocus(new Camera.AutoFocusCallback() {
						public void onAutoFocus(boolean success, Camera camera) {
							if (success) {

								camera.takePicture(shutterCallback, rawCallback, jpegCallback);
							} else {
								// A failed focus takes no picture and hands control back so the
								// user can press again.
								btn_shutter.setOnClickListener(Fragment_SD_Test_Camera.this);
								toggle_selca.setOnCheckedChangeListener(Fragment_SD_Test_Camera.this);
							}
						}
					});
				} else {
					// Without autofocus, or on the front camera, the picture is taken immediately.
					camera.takePicture(shutterCallback, rawCallback, jpegCallback);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}else if (v == surfaceView | v == surfaceView_front) {
			
			// A tap on either surface refocuses without capturing.
			setAutofoucus();

		}
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		baseView = inflater.inflate(R.layout.fragment_sd_test_camera, null);

		// set global
		setLayout(baseView);
		// setLayout creates preview, which setInit uses, so this order is required.
		setInit();

		return baseView;
	}

	/**
	 * Releases the camera so other apps can open it; the preview stays and gets a camera again in
	 * onResume.
	 */
	@Override
	public void onPause() {
		// release resource
		orientationListener.disable();
		// Same stop, detach, release, clear order as in openCamera.
		if (camera != null) {
			camera.stopPreview();
			preview.setCamera(null);
			camera.release();
			camera = null;
		}

		super.onPause();
	}

	/**
	 * Reopens the camera, rebinds it to the existing preview, restores the listeners and starts a
	 * focus. If opening fails, the screen is left via onBackPressed.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onResume() {
		orientationListener.enable();

		try {
			
			Logger.logDebug("freeMemory : " + Runtime.getRuntime().freeMemory());
			
			// Reopens the camera that was selected before the pause.
			camera = selcaChecked ? Camera.open(findCameraId(Camera.CameraInfo.CAMERA_FACING_FRONT)) : Camera.open();
			camera.setDisplayOrientation(90);
			preview.setCamera(camera);
			toggle_selca.setOnCheckedChangeListener(this);
			btn_shutter.setOnClickListener(this);

			setAutofoucus();

		} catch (Exception e) {
			e.printStackTrace();
			activity.onBackPressed();
		}

		super.onResume();
	}

	/**
	 * Runs openCamera off the UI thread and delivers success or failure to the listener on the UI
	 * thread.
	 */
	class SurfaceChangedTask extends AsyncTask<Boolean, Integer, Boolean> {

		private TaskListener endTask;
		private boolean changePreview = false;

		public SurfaceChangedTask(TaskListener endTask, boolean changePreview) {
			super();

			this.endTask = endTask;
			this.changePreview = changePreview;
		};

		@Override
		protected Boolean doInBackground(Boolean... values) {
			try {
				// changePreview true opens the front camera, false the back one.
				openCamera(changePreview);
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}

			return true;
		}

		@Override
		protected void onPostExecute(Boolean isSuccess) {

			if(endTask != null){
				endTask.onEndTask(isSuccess);
			}

			super.onPostExecute(isSuccess);
		}

	}

	/**
	 * Decodes, downscales and rotates the JPEG on its own thread, then passes the result to
	 * endTask, or null when decoding fails.
	 */
	class SaveImageThread extends Thread{

		private TaskListener endTask;
		private byte[] data;

		public SaveImageThread(TaskListener endTask, byte[] data) {
			super();

			this.endTask = endTask;
			this.data = data;
			// Starts in the constructor, so the caller never calls start.
			this.start();
		}

		@Override
		public void run() {
			super.run();

			try{

				Logger.logDebug("freeMemory22 : " + Runtime.getRuntime().freeMemory());
				
				// Reads ORIENTATION and selcaChecked as they are when the picture arrives, not
				// when the shutter was pressed. The bitmaps are held strongly: nothing else holds
				// them, so a weak reference could be cleared before get().
				AtomicReference<Bitmap> source = new AtomicReference<Bitmap>(getResizeImage(data));

				if(source.get() == null){
					// A null result means decoding failed. imageListener ignores null, so the
					// camera view is restarted here.
					returnResult(endTask, null);
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							cameraOn();
						}
					});
					return;
				}
				Bitmap retBit = source.get();
				int width = retBit.getWidth();
				int height = retBit.getHeight();

				Logger.logDebug("Bitmap width : " + retBit.getWidth() + ", height : " + retBit.getHeight());

				Logger.logDebug("freeMemory33 : " + Runtime.getRuntime().freeMemory());
				// Back camera: ORIENTATION 0 rotates by 90 degrees and marks the result portrait,
				// 90 rotates by 180, and 270 keeps the picture as it is.
				if(selcaChecked == false){
					// back camera
					if(ORIENTATION != ORIENTATION_270){
						Matrix matrix = new Matrix();		
						if(ORIENTATION == ORIENTATION_0){							
							matrix.setRotate(90, retBit.getWidth(), retBit.getHeight());
							checkOrientation = true;
						}else if(ORIENTATION == ORIENTATION_90){							
							matrix.setRotate(180, retBit.getWidth(), retBit.getHeight());
							checkOrientation = false;
						}
						// createBitmap can return the source itself, so the source is recycled
						// only when a new bitmap was made.
						source = new AtomicReference<Bitmap>(Bitmap.createBitmap(retBit, 0, 0, width, height, matrix, false));

						if(source.get() != retBit){
							retBit.recycle();
							retBit = null;
						}
						returnResult(endTask, source.get());
					}
					else if(ORIENTATION == ORIENTATION_270){
						checkOrientation = false;
						// A null matrix copies the picture without rotation.
						source = new AtomicReference<Bitmap>(Bitmap.createBitmap(retBit, 0, 0, width, height, null, false));

						if(source.get() != retBit){
							retBit.recycle();
							retBit = null;
						}
						returnResult(endTask, source.get());
					}
				}else {

					// Front camera: the same cases as the back camera but with negative angles,
					// since the front sensor's picture is rotated the other way.
					if(ORIENTATION != ORIENTATION_270){
						Matrix matrix = new Matrix();		
						if(ORIENTATION == ORIENTATION_0){							
							matrix.setRotate(-90, retBit.getWidth(), retBit.getHeight());
							checkOrientation = true;							
						}else if(ORIENTATION == ORIENTATION_90){							
							matrix.setRotate(-180, retBit.getWidth(), retBit.getHeight());
							checkOrientation = false;
						}
						source = new AtomicReference<Bitmap>(Bitmap.createBitmap(retBit, 0, 0, width, height, matrix, false));

						if(source.get() != retBit){
							retBit.recycle();
							retBit = null;
						}
						returnResult(endTask, source.get());
					}
					if(ORIENTATION == ORIENTATION_270){
						checkOrientation = false;
						source = new AtomicReference<Bitmap>(Bitmap.createBitmap(retBit, 0, 0, width, height, null, false));

						if(source.get() != retBit){
							retBit.recycle();
							retBit = null;
						}
						returnResult(endTask, source.get());
					}
				}

			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * Ignores null; a bitmap is shown via setPreviewImage on the UI thread, since it arrives on
	 * SaveImageThread.
	 */
	TaskListener imageListener = new TaskListener() {

		@Override
		public void onEndTask(Object obj) {
			final Bitmap bmp = (Bitmap) obj;
			if (bmp != null) {

				Logger.logDebug("freeMemory44 : " + Runtime.getRuntime().freeMemory());
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						setPreviewImage(bmp);
					}
				});
			}
		}
	};

	@Override
	public void onCreatedListener() {

		Logger.logDebug("   onCreatedListener   ");


	}

	/**
	 * Decodes only the header, so no pixels are allocated. Returns {width, height}, or {0, 0} when
	 * decoding throws.
	 */
	public int[] getBitmapSize(byte[] data){       
		int[] bitmapSize = new int[2];
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, options);

			bitmapSize[0] = options.outWidth;
			bitmapSize[1] = options.outHeight;

		}catch(Exception e){
			bitmapSize[0] = 0;
			bitmapSize[1] = 0;
		}
		return bitmapSize;
	}

	/**
	 * Reattaches the toggle and shutter listeners once the preview reports true, ending the lock
	 * set in onCheckedChanged.
	 */
	@Override
	public void onLayoutListener(boolean autoLayout) {
		Logger.logDebug("   onLayoutListener    :    "+autoLayout);

		if(autoLayout){
			// add listenr
			toggle_selca.setOnCheckedChangeListener(this);
			btn_shutter.setOnClickListener(this);
		}
	}

	/** get rotation event*/
	class CameraOrientationEventListener extends OrientationEventListener {

		public CameraOrientationEventListener(Context context) {
			super(context);
		}

		/**
		 * Buckets the sensor angle into ORIENTATION. Phones: below 50, 140–229 and 320 and up give
		 * 0; 50–139 gives 90; 230–319 gives 270. Tablets use only 270 and 0 on the same bounds. An
		 * unknown angle of -1, when the device lies flat, falls under 50: 0 on phones, 270 on
		 * tablets.
		 */
		@Override
		public void onOrientationChanged(int orientation) {

			if (activity.tablet) {

				if (orientation < 50) {
					ORIENTATION = 270;
				}else if (orientation < 140) {
					ORIENTATION = 0;
				}else if (orientation < 230) {
					ORIENTATION = 270;
				}else if (orientation < 320) {
					ORIENTATION = 0;
				}else {
					ORIENTATION = 270;
				}

			}else {

				if (orientation < 50) {
					ORIENTATION = 0;
				}else if (orientation < 140) {
					ORIENTATION = 90;
				}else if (orientation < 230) {
					ORIENTATION = 0;
				}else if (orientation < 320) {
					ORIENTATION = 270;
				}else {
					ORIENTATION = 0;
				}
			}
		} 
	}
}
