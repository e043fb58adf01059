/*
 * Runs a video recording check: a camera preview is shown, a clip is recorded to an MP4 file on
 * external storage, and its thumbnail is shown for review. From review the user can open the clip
 * in an external viewer, retry (the file is deleted and the preview returns), or end the test (the
 * file is deleted and the confirm menu opens with the test type). Switching between back and front
 * cameras runs openCamera on an AsyncTask, and surfaceChangedListener then puts the new preview
 * into the layout. The flags prRecordInProcess, prRecordInStop and selcaChecked, plus attaching
 * and detaching button listeners, block taps while a transition is running. onResume opens the
 * camera; onPause waits for any pending switch, then releases the recorder and the camera.
 */
package vitamins.samsung.activity.fragment.diagnose;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.media.CamcorderProfile;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;
import android.widget.VideoView;

import java.io.File;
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
 * The class is its own listener for clicks, toggle changes, media preparation and preview layout
 * results.
 */
@SuppressWarnings("deprecation")
public class Fragment_SD_Test_Video extends CustomFragment implements MediaPlayer.OnPreparedListener, View.OnClickListener, OnCheckedChangeListener, PreviewListener {

	private View baseView;
	
	private ImageView img_play_video, img_video;
	FrameLayout layout_video;
	private RelativeLayout layout_preview;
	private VideoView viewer_video;

	/**
	 * Test type code that is passed on to the confirm menu; 0 means the bundle gave none, and
	 * setInit then substitutes the video code.
	 */
	private int menuType = 0;

	private Button btn_cancel, btn_confirm;
	Button btn_recording_play, btn_recording_stop;

	private ToggleButton toggle_selca;

	/**
	 * prRecordedFile is the latest clip; it is deleted on confirm, on retry and in onDestroyView.
	 */
	private File fileVideoDir, prRecordedFile;
	/**
	 * This first instance is replaced by a new recorder each time startRecording runs.
	 */
	private MediaRecorder prMediaRecorder = new MediaRecorder();
	CameraPreview preview;
	private SurfaceView surfaceView, surfaceView_front;

	/**
	 * prRecordInProcess is true from a successful start until stop or release; prRecordInStop
	 * ignores repeated stop taps; selcaChecked picks the front camera and the 270 orientation
	 * hint.
	 */
	private boolean prRecordInProcess = false, prRecordInStop = false, selcaChecked = false;

	private Uri videoUri;

	private Camera camera;
	/**
	 * Ends with a slash, so file names are appended directly.
	 */
	private String videoFilePath;
	/**
	 * Most recent camera-switch task, kept so onPause can wait for it.
	 */
	private SurfaceChangedTask surfaceChangedTask;

	/**
	 * Creates the recording directory if it is missing; the result of mkdirs is not checked.
	 */
	private void FileDir() {
		fileVideoDir = new File(videoFilePath);
		if (!fileVideoDir.exists())
			fileVideoDir.mkdirs();
	}

	/**
	 * Returns from review to recording mode after a retry. It needs a non-null camera from
	 * onResume or openCamera, and the stop button stays without a listener until startRecording
	 * arms it.
	 */
	private void cameraOn() {

		camera.startPreview();
		if (android.os.Build.VERSION.SDK_INT >= 9 && isCheckFrontCamera())
			toggle_selca.setVisibility(View.VISIBLE);
		else
			toggle_selca.setVisibility(View.GONE);
		btn_recording_play.setVisibility(View.VISIBLE);
		btn_recording_stop.setVisibility(View.GONE);
		layout_video.setVisibility(View.VISIBLE);
		layout_preview.setVisibility(View.GONE);
		btn_recording_stop.setOnClickListener(null);
		prRecordInProcess = false;
	}

	@SuppressLint("NewApi")
	private boolean isCheckFrontCamera() {
		if (android.os.Build.VERSION.SDK_INT >= 9) {
			int numberOfCameras = Camera.getNumberOfCameras();
			for (int i = 0; i < numberOfCameras; i++) {
				CameraInfo camInfo = new CameraInfo();
				Camera.getCameraInfo(i, camInfo);
				if (CameraInfo.CAMERA_FACING_FRONT == camInfo.facing) {
					return true;
				}
			}
		}
		return false;
	}

	@SuppressLint("NewApi")
	private int findFrontCameraIndex() {
		CameraInfo camInfo = new CameraInfo();
		for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
			Camera.getCameraInfo(i, camInfo);
			if (CameraInfo.CAMERA_FACING_FRONT == camInfo.facing)
				return i;
		}
		return 1;
	}

	@SuppressLint("NewApi")
	final void openCamera(boolean changePreview) {
		if (camera != null) {
			camera.stopPreview();
			// lock takes the camera back after startRecording unlocked it for the MediaRecorder.
			camera.lock();
			preview.setCamera(null);
			camera.release();
			camera = null;
		}
		int cameraNumber = 0;
		try {
			Logger.logDebug("=======openFrontCamera========");
			if (changePreview) {
				// The front-facing camera index is looked up, and 0 is used for the back.
				cameraNumber = findFrontCameraIndex();
				preview = new CameraPreview(activity, surfaceView_front);
				preview.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				preview.setKeepScreenOn(true);
			} else {
				cameraNumber = 0;
				preview = new CameraPreview(activity, surfaceView);
				preview.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				preview.setKeepScreenOn(true);
			}

			camera = Camera.open(cameraNumber);
			// Rotates the preview by 90 degrees for a portrait screen.
			camera.setDisplayOrientation(90);

			preview.setCamera(camera);
			camera.startPreview();
			prRecordInProcess = false;
			preview.setListener(this);

		} catch (RuntimeException e) {
			e.printStackTrace();
			Logger.logDebug("Camera failed to open: " + e.getLocalizedMessage());
			// The exception is rethrown so that doInBackground returns false and the preview is
			// not swapped.
			throw e;
		}
		Logger.logDebug("=======Change Camera========");
	}

	final void playMedia(boolean playStart) {
		if (playStart) {
			Logger.logDebug("viewer_video.start()");
			viewer_video.start();
		} else {
			viewer_video.pause();
		}
	}

	private void releaseCamera() {
		if (camera != null) {
			camera.stopPreview();
			preview.setCamera(null);
			camera.release();
			camera = null;
		}
	}

	/**
	 * Acts only while a recording runs. MediaRecorder.stop throws when no valid data was captured,
	 * so reset and release sit in finally and still run.
	 */
	private void releaseMediaRecorder() {
		if (prRecordInProcess && prMediaRecorder != null) {
			try {
				prMediaRecorder.stop();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				prRecordInProcess = false;
				prMediaRecorder.reset();
				prMediaRecorder.release();
			}
		}
	}

	/**
	 * Must run after setLayout, because it uses toggle_selca and preview.
	 */
	private void setInit() {
		
		menuType = (Integer) getBundle("type", Integer.class);
		if (menuType == 0) menuType = TestType.VIDEO.getCode();

		globalValue.insertLog(MenuEntry.SD_TEST_VIDEO, null, "");
		globalValue.sendAnalyticsEvent(MenuEntry.SD_TEST_VIDEO, null, "", "");

		// Leaves the toggle visible only when the API level allows it and a front camera exists.
		if (Build.VERSION.SDK_INT >= 9 && isCheckFrontCamera()) {
		} else {
			toggle_selca.setVisibility(View.GONE);
		}
		preview.setListener(this);
	}

	private void setLayout(View view) {
		surfaceView = (SurfaceView) view.findViewById(R.id.surfaceView);
		surfaceView_front = (SurfaceView) view.findViewById(R.id.surfaceView_front);

		// The screen starts with a back-camera preview on surfaceView, held inside layout_video.
		preview = new CameraPreview(activity, surfaceView);
		preview.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		preview.setKeepScreenOn(true);

		layout_video = (FrameLayout) view.findViewById(R.id.layout_video);
		layout_video.addView(preview);

		layout_preview = (RelativeLayout) view.findViewById(R.id.layout_preview);

		viewer_video = (VideoView) view.findViewById(R.id.viewer_video);
		img_video = (ImageView) view.findViewById(R.id.img_video);
		img_video.setOnClickListener(this);
		img_play_video = (ImageView) view.findViewById(R.id.img_play_video);
		img_play_video.setOnClickListener(this);

		btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
		btn_confirm.setText(activity.strings.lookupTextOrPlaceholder("end_test"));
		btn_confirm.setOnClickListener(this);

		btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		btn_cancel.setText(activity.strings.lookupTextOrPlaceholder("retry"));
		btn_cancel.setOnClickListener(this);

		btn_recording_play = (Button) view.findViewById(R.id.btn_recording_play);
		btn_recording_play.setOnClickListener(this);
		btn_recording_stop = (Button) view.findViewById(R.id.btn_recording_stop);
		// The stop button gets no listener until a recording has been running for 1500 ms.
		btn_recording_stop.setOnClickListener(null);

		toggle_selca = (ToggleButton) view.findViewById(R.id.toggle_selca);
	}

	/**
	 * Switches from recording mode to review mode once recording stops, and enables the toggle and
	 * record button again.
	 */
	private void setPlayVideo() {

		layout_preview.setVisibility(View.VISIBLE);
		layout_video.setVisibility(View.GONE);
		btn_recording_stop.setVisibility(View.GONE);
		btn_recording_play.setVisibility(View.GONE);
		toggle_selca.setVisibility(View.GONE);
		toggle_selca.setOnCheckedChangeListener(this);
		btn_recording_play.setOnClickListener(this);

		Logger.logDebug("prRecordedFile.getAbsolutePath() : " + prRecordedFile.getAbsolutePath());
		// createVideoThumbnail returns null when the file cannot be decoded, which leaves the
		// image empty.
		Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(prRecordedFile.getAbsolutePath(), MediaStore.Video.Thumbnails.MINI_KIND);
		img_video.setImageBitmap(bitmap);

		prRecordInProcess = false;
		prRecordInStop = false;
	}

	@SuppressLint("NewApi")
	private void startRecording() {

		prMediaRecorder = new MediaRecorder();

		camera.stopPreview();
		camera.lock();
		try {
			// unlock must come before setCamera so the MediaRecorder can use the camera.
			camera.unlock();
			prMediaRecorder.setCamera(camera);
			prMediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
			prMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

			// setOrientationHint exists from API level 9; 270 suits the mirrored front camera and
			// 90 the back camera in portrait.
			if (android.os.Build.VERSION.SDK_INT > 8) {
				if (selcaChecked)
					prMediaRecorder.setOrientationHint(270);
				else
					prMediaRecorder.setOrientationHint(90);
			}
			// setProfile also sets the output format, so it must come after the sources and before
			// setOutputFile.
			prMediaRecorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH));
			// For a time value of 12345 the file is videoFilePath + "12345.mp4".
			prRecordedFile = new File(videoFilePath + String.valueOf(System.currentTimeMillis()) + ".mp4");
			prMediaRecorder.setOutputFile(prRecordedFile.getPath());

			prMediaRecorder.setPreviewDisplay(preview.getHolder().getSurface());
			// MediaRecorder needs prepare before start.
			prMediaRecorder.prepare();
			prMediaRecorder.start();
			prRecordInProcess = true;

			btn_recording_stop.setVisibility(View.VISIBLE);
			btn_recording_play.setVisibility(View.GONE);

			// The stop listener is attached only after 1500 ms, because stopping right after start
			// makes stop throw for lack of data.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					btn_recording_stop.setOnClickListener(Fragment_SD_Test_Video.this);
				}
			}, 1500);
		} catch (Exception e) {
			e.printStackTrace();
			try {
				// profile setup failed, configure the recorder manually
				prMediaRecorder.reset();
				prMediaRecorder.release();
				prMediaRecorder = new MediaRecorder();
				prMediaRecorder.setCamera(camera);
				prMediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
				prMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

				if (android.os.Build.VERSION.SDK_INT > 8) {
					if (selcaChecked)
						prMediaRecorder.setOrientationHint(270);
					else
						prMediaRecorder.setOrientationHint(90);
				}
				// The output format must be set after the sources and before size, rate, bit rate
				// and encoders.
				prMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
				// 640x480 at 30 frames per second and 2,000,000 bits per second, with AMR
				// narrow-band audio and H.264 video.
				prMediaRecorder.setVideoSize(640, 480);
				prMediaRecorder.setVideoFrameRate(30);
				prMediaRecorder.setVideoEncodingBitRate(2000000);
				prMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
				prMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);

				prRecordedFile = new File(videoFilePath + String.valueOf(System.currentTimeMillis()) + ".mp4");
				prMediaRecorder.setOutputFile(prRecordedFile.getPath());

				prMediaRecorder.setPreviewDisplay(preview.getHolder().getSurface());
				prMediaRecorder.prepare();
				prMediaRecorder.start();
				prRecordInProcess = true;

				btn_recording_stop.setVisibility(View.VISIBLE);
				btn_recording_play.setVisibility(View.GONE);

				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						btn_recording_stop.setOnClickListener(Fragment_SD_Test_Video.this);
					}
				}, 1500);
			} catch (Exception e1) {
				e1.printStackTrace();
				// When both setups fail, the screen is left.
				activity.onBackPressed();
			}
		}

	}

	/**
	 * Rewinds to the start only when playback has moved.
	 */
	private void stopMedia() {
		if (viewer_video.getCurrentPosition() != 0) {
			viewer_video.pause();
			viewer_video.seekTo(0);
		}
	}

	/**
	 * Reached from the stop button after the 1500 ms delay. stop, reset and release must run in
	 * that order, then the preview is stopped and the review mode is shown.
	 */
	private void stopRecording() {
		prMediaRecorder.stop();
		prMediaRecorder.reset();
		prMediaRecorder.release();

		camera.stopPreview();

		setPlayVideo();
	}

	private void videoDelete() {

		if (prRecordedFile != null && prRecordedFile.exists())
			prRecordedFile.delete();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		toggle_selca.setOnCheckedChangeListener(null);
		btn_recording_play.setOnClickListener(null);
		selcaChecked = isChecked;
		if (isChecked) {
			toggle_selca.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.video_select_2));
			surfaceView.setVisibility(View.GONE);
			surfaceView_front.setVisibility(View.VISIBLE);

			SurfaceChangedTask task = surfaceChangedTask = new SurfaceChangedTask(surfaceChangedListener, isChecked);
			task.execute();

		} else {
			toggle_selca.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.video_select_1));
			surfaceView.setVisibility(View.VISIBLE);
			surfaceView_front.setVisibility(View.GONE);

			SurfaceChangedTask task = surfaceChangedTask = new SurfaceChangedTask(surfaceChangedListener, isChecked);
			task.execute();
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.btn_confirm:
				// Deletes the clip, then opens the confirm menu with the test type.
				videoDelete();
				
				LinkedHashMap<String, Object> attrs_0 = new LinkedHashMap<String, Object>();
				attrs_0.put("type", menuType);
				activity.fragmentNavigator.openMenu(MenuEntry.SD_TEST_CONFIRM, attrs_0);
				break;

			case R.id.btn_cancel:
				// Deletes the clip, then returns to recording mode.
				videoDelete();
				cameraOn();
				break;

			case R.id.img_video:
			case R.id.img_play_video:
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// Hands the clip to any app that can view video, using a file URI built from its
				// absolute path.
				intent.setDataAndType(Uri.parse("file:///" + prRecordedFile.getAbsolutePath()), "video/*");
				activity.startActivity(intent);
				break;

			case R.id.btn_recording_play:
				// Ignored while recording. Listeners are removed so further taps and camera
				// switches cannot interfere until setPlayVideo restores them.
				if (!prRecordInProcess) {

					toggle_selca.setOnCheckedChangeListener(null);
					btn_recording_play.setOnClickListener(null);

					startRecording();
				}
				break;

			case R.id.btn_recording_stop:
				// A second tap is ignored until setPlayVideo clears prRecordInStop.
				if (!prRecordInStop) {
					prRecordInStop = true;
					stopRecording();
				}
				break;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		baseView = inflater.inflate(R.layout.fragment_sd_test_video, null);
		
		// If the storage root is "/sdcard", clips go to "/sdcard/Video/". The path must be set
		// before FileDir, and setLayout must run before setInit.
		videoFilePath = Environment.getExternalStorageDirectory() + "/Video/";
		FileDir();
		setLayout(baseView);
		setInit();
		
		return baseView;
	}

	@Override
	public void onCreatedListener() {
		Logger.logDebug("   onCreatedListener   ");
	}

	@Override
	public void onDestroyView() {
		// Recordings are not kept once the view is destroyed.
		videoDelete();
		super.onDestroyView();
	}

	@Override
	public void onLayoutListener(boolean isSuccess) {
		Logger.logDebug("   onLayoutListener    :    " + isSuccess);
		if (isSuccess) {
			toggle_selca.setOnCheckedChangeListener(this);
			btn_recording_play.setOnClickListener(this);
		}
	}

	@Override
	public void onPause() {
		// A camera switch still running in the background is waited for, so the camera it opens
		// is released here.
		if (surfaceChangedTask != null) {
			try {
				// get blocks until the background openCamera has returned.
				surfaceChangedTask.get();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The recorder is released before the camera, because the recorder uses that camera.
		releaseMediaRecorder();
		releaseCamera();
		super.onPause();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Makes playback loop. When a seek ends and the player is stopped, playMedia(false) keeps
		// it paused.
		mp.setLooping(true);

		mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
			@Override
			public void onSeekComplete(MediaPlayer mp) {
				if (!mp.isPlaying()) {
					Logger.logDebug("inside the setOnSeekCompleteListener");
					playMedia(false);
				}
				Logger.logDebug("inside------ the setOnSeekCompleteListener");
			}
		});
		mp.setOnCompletionListener(null);
		mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				Logger.logDebugTag(getClass().getName(), "percent: " + percent);
			}
		});
		viewer_video.getDuration();
		viewer_video.getCurrentPosition();
		playMedia(true);
	}

	@SuppressLint("NewApi")
	@Override
	public void onResume() {
		Logger.logDebug("freeMemory : " + Runtime.getRuntime().freeMemory());
		try {
			// The front camera is opened when it is selected; otherwise the no-argument open takes
			// the first back-facing camera. If no camera can be opened, the screen is left.
			camera = selcaChecked ? Camera.open(findFrontCameraIndex()) : Camera.open();
			camera.setDisplayOrientation(90);
			
			preview.setCamera(camera);

			if (layout_video.getVisibility() == View.VISIBLE)
				btn_recording_play.setVisibility(View.VISIBLE);
			
			// The stop button stays disarmed until a new recording starts.
			btn_recording_stop.setOnClickListener(null);
			toggle_selca.setOnCheckedChangeListener(this);
			btn_recording_play.setOnClickListener(this);
			
		} catch (Exception e) {
			activity.onBackPressed();
			e.printStackTrace();
		}
		
		super.onResume();
	}

	@Override
	public void onStop() {
		// Playback stops and both record buttons are hidden; onResume shows the record button
		// again in recording mode.
		if (viewer_video != null)
			viewer_video.stopPlayback();
		btn_recording_play.setVisibility(View.GONE);
		btn_recording_stop.setVisibility(View.GONE);
		super.onStop();
	}

	/**
	 * Runs on the UI thread through onPostExecute. It removes every CameraPreview child, going
	 * backwards so that removals do not shift indexes still to be checked, and then adds the
	 * preview made by openCamera. On failure the record button stays without a listener.
	 */
	private TaskListener surfaceChangedListener = new TaskListener() {
		@Override
		public void onEndTask(Object object) {
			// On success the old preview view is replaced by the new one, and recording is allowed again.
			if ((Boolean) object) {
				Logger.logDebug("=====onEndTask=====");
				for (int i = layout_video.getChildCount() - 1; i >= 0; i--) {
					if (layout_video.getChildAt(i) instanceof CameraPreview)
						layout_video.removeViewAt(i);
				}
				layout_video.addView(preview);
				btn_recording_play.setOnClickListener(Fragment_SD_Test_Video.this);
			}
		}
	};

	/**
	 * The switch direction comes from the constructor rather than from execute's parameters. The
	 * result is true if openCamera returns normally and false if it throws.
	 */
	private class SurfaceChangedTask extends AsyncTask<Boolean, Integer, Boolean> {
		private TaskListener endTask;
		private boolean changePreview = false;

		public SurfaceChangedTask(TaskListener endListener, boolean isChanged) {
			endTask = endListener;
			changePreview = isChanged;
		}

		@Override
		protected Boolean doInBackground(Boolean... params) {
			try {
				openCamera(changePreview);
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}

			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (endTask != null) {
				endTask.onEndTask(result);
			}
			super.onPostExecute(result);
		}
	}

}
