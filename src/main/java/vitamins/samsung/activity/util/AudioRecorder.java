/*
 * Records microphone audio into an MPEG-4 file under the app data folder's record subdirectory.
 * startRecording releases any earlier recorder, builds the path, configures a fresh MediaRecorder
 * and starts it. stopRecording stops and releases it, so the two are meant to be called in pairs.
 * Both report success as a boolean and leave the recorder field null after a failure.
 */
package vitamins.samsung.activity.util;

import android.content.Context;
import android.media.MediaRecorder;

import java.io.File;

import vitamins.samsung.activity.app.AppData;

public class AudioRecorder {
	// string for audio recording output file
	private String outputPath;
	// media recorder
	private MediaRecorder recorder;
	
	private AppData appData = AppData.getInstance();
	
	// ============================================
	// Operations
	// ============================================
	
	private void setOutputPath(String outputPath) {
		this.outputPath = outputPath;
	}
	
	/**
	 * Every call yields the same file name, so each new recording overwrites the previous one. The
	 * returned path is joined by plain concatenation, so folderName must end with a separator to
	 * match the directory created here.
	 */
	private String buildOutputPath() {
		// verify or create destination directory
		File storageDir = new File(appData.folderName, "record/");
		if (!storageDir.exists()) {
			storageDir.mkdirs();
		}
		
		// compose sound file path
		return appData.folderName + "record/test_record.mp4";
	}
	
	public AudioRecorder( Context context) {
	}
	
	public boolean startRecording() {
		try
		{
			if (recorder != null) {
				recorder.release();
			}
			recorder = new MediaRecorder();
			setOutputPath(buildOutputPath());
			
			// Source, format, encoder and output file are set in this order before prepare, the
			// order MediaRecorder requires.
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(getOutputPath());
			
			recorder.prepare();
			recorder.start();
		}
		catch (Exception e)
		{
			// Frees the half-built recorder and clears the field, so a later stopRecording returns
			// false instead of stopping nothing.
			if (recorder != null) {
				recorder.release();
				recorder = null;
			}
			return false;
		}
		return true;
	}
	
	public boolean stopRecording() {
		boolean isStoped = false;
		
		if (recorder != null) {
			try {
				// If any step throws, false is returned and the recorder is still released.
				recorder.stop();
				recorder.reset();
				recorder.release();
				
				recorder = null;
				isStoped = true;
			} catch (Exception e) {
				recorder.release();
				recorder = null;
			}
		}
		return isStoped;
	}
	
	public String getOutputPath() {
		return outputPath;
	}
	
}
