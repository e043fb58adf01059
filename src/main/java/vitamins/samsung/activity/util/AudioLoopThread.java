package vitamins.samsung.activity.util;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Process;

import java.lang.reflect.Array;

public class AudioLoopThread extends Thread {
	private volatile boolean stopRequested;

	public AudioLoopThread() {
		this.stopRequested = false;
	}

	public void requestStop() {
		this.stopRequested = true;
	}

	@Override
	public void run() {
		Process.setThreadPriority(-19);
		AudioRecord record = null;
		AudioTrack track = null;
		short[][] buffers = (short[][]) Array.newInstance(short.class, new int[] { 256, 160 });
		try {
			int bufferSize = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT);

			record = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT, bufferSize * 10);

			track = new AudioTrack(AudioManager.STREAM_VOICE_CALL, 8000, AudioFormat.CHANNEL_OUT_MONO,
					AudioFormat.ENCODING_PCM_16BIT, bufferSize * 10, AudioTrack.MODE_STREAM);

			record.startRecording();
			track.play();

			int i = 0;
			while (!this.stopRequested) {
				short[] buffer = buffers[(i++ % buffers.length)];
				record.read(buffer, 0, buffer.length);
				track.write(buffer, 0, buffer.length);
				track.flush();
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (record != null) {
					try {
						record.stop();
					} catch (Exception ignoredStop) {
					}
					record.release();
				}
				if (track != null) {
					track.stop();
					track.release();
				}
			} catch (Exception ignored) {
			}
		}
	}
}
