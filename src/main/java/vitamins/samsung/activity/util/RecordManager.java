/*
 * Records microphone audio into one fixed file under the app's data folder. StartRecording
 * releases any earlier recorder, then configures a new MediaRecorder in the order it requires:
 * source, output format, encoder, output file, prepare, start. StopRecording and CancelRecording
 * end and release the recorder. Each new start overwrites the same file.
 */
package vitamins.samsung.activity.util;

import android.content.Context;
import android.media.MediaRecorder;

import java.io.File;

import vitamins.samsung.activity.global.GlobalValue;

public class RecordManager
{

	private MediaRecorder 	recorder;
	private String 			fileName;
	private GlobalValue		globalValue	= GlobalValue.getInstance();

	public RecordManager(Context context)
	{
		
	}
	
	public boolean StartRecording()
	{
		
		try
		{
			releaseRecorder();
			recorder = new MediaRecorder();

			setFileName(CreateFileName());

			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);

			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(getFileName());
			recorder.prepare();
			
			recorder.start();	
		
		}
		catch(Exception e)
		{
			releaseRecorder();
			return false;
		}
		return true;
	}
	
	public boolean StopRecording()
	{
		if (recorder != null)
		{

			try
			{
				recorder.stop();
				recorder.reset();
				recorder.release();
				recorder = null;
				return true;
			}
			catch(Exception e)
			{
				releaseRecorder();
				return false;
			}
		}
		return false;		
	
	}
	
	/**
	 * With no recording in progress, the stop call fails inside the try and the method returns
	 * false.
	 */
	public boolean CancelRecording()
	{
		try
		{
			recorder.stop();
			recorder.release();
			recorder=null;
		}
		catch(Exception e)
		{
			releaseRecorder();
			return false;
		}		
		
		return true;
	}
	
	private void releaseRecorder()
	{
		if (recorder != null)
		{
			recorder.release();
			recorder = null;
		}
	}
	
	private String CreateFileName()
	{
		String saveFolder = "record/";
		String saveFileName = "test_record.mp4";
		File dirs = new File(globalValue.folder_data, saveFolder);
		if (!dirs.exists())
		{
			dirs.mkdirs();
		}
		// The returned path is plain string concatenation, so folder_data must end with a
		// separator for the path to name a file inside the folder just created.
		return (globalValue.folder_data+saveFolder + saveFileName);
	}

	public String getFileName()
	{
		return fileName;
	}

	private void setFileName(String fileName)
	{
		this.fileName = fileName;
	}

}
