/*
 * Shows the downloader's current status text as a short toast; it is posted through runOnUiThread
 * so the toast is made on the UI thread.
 */
package vitamins.samsung.activity.util;

import android.app.Activity;
import android.widget.Toast;

class ToastRunnable implements Runnable {
	final FileDownloader owner;
	
	@Override
	public void run() {
		Toast.makeText((Activity) owner.context, owner.statusMessage, Toast.LENGTH_SHORT).show();
	}
	
	ToastRunnable(FileDownloader fileDownloader) {
		this.owner = fileDownloader;
	}
}
