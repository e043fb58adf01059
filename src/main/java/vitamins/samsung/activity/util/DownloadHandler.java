/*
 * Turns the downloader's integer event codes into actions on the owning FileDownloader: start,
 * cancel, complete, fail and progress. Messages come from the download thread and the timeout
 * task. Each of the cancel, complete and fail codes cancels the timeout timer and tells the
 * listener.
 */
package vitamins.samsung.activity.util;

import android.os.Handler;
import android.os.Message;

class DownloadHandler extends Handler {
	final FileDownloader owner;
	@Override
	public void dispatchMessage(Message msg){
		// Records the last code seen, whichever branch runs.
		owner.lastMessage = msg.what;
		
		switch (msg.what) {
		
			// The codes match the constants in FileDownloader; this one runs start on the
			// handler's thread.
			case 1111:    				
				owner.start();
				break;
				
			// Cancelling discards the partial file, so a later start begins from byte 0.
			case 1112:    				
				owner.deleteOutputFile();
				if(owner.timer != null){
					owner.timer.cancel();
				}
				if(owner.listener != null){
					owner.listener.onCancelled(owner.url);
				}
				break;
				
			case 1113:    				
				if(owner.timer != null){
					owner.timer.cancel();
				}
				if(owner.listener != null){
					owner.listener.onComplete(owner.url);
				}
				break;
				
			case 1114:        				
				// A download still running (the timeout passed) is stopped, so it neither writes
				// on nor reports again.
				owner.workerThread.interrupt();
				owner.deleteOutputFile();
				if(owner.timer != null){
					owner.timer.cancel();
				}
				if(owner.listener != null){
					owner.listener.onError(owner.url);
				}
				break;
				
			case 1115:        				
				if(owner.listener != null){
					owner.listener.onProgress((int)(owner.percent), owner.url);
				}
				break;
			}
		
		// Passes the message on so that any callback or handleMessage still runs.
		super.dispatchMessage(msg);   		
	}
	
	DownloadHandler(FileDownloader fileDownloader) {
		this.owner = fileDownloader;
	}
}
