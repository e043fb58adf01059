/*
 * Fires on the Timer thread once the timeout elapses and posts the failure code to the
 * downloader's handler.
 */
package vitamins.samsung.activity.util;

import java.util.TimerTask;

class TimeoutTask extends TimerTask {
	final FileDownloader owner;
	@Override
	public void run(){
		if(owner.handler != null){
			owner.handler.sendEmptyMessage(owner.failMessage);
		}
	}
	TimeoutTask(FileDownloader fileDownloader) {
		this.owner = fileDownloader;
	}
}
