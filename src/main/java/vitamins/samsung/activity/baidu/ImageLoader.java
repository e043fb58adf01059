/*
 * Starts the notification image download on a new thread, or reports at once that no image will
 * come when the url is empty.
 */
package vitamins.samsung.activity.baidu;

import android.content.Context;

import vitamins.samsung.activity.util.Logger;

class ImageLoader {
    
    final MyPushMessageReceiver receiver;
    
    Thread thread;
    private Context context;
    String url;
    private int ringMode;
    
    public ImageLoader(final MyPushMessageReceiver receiver, Context context, String url, int ringerMode) {
        this.receiver = receiver;
        this.thread = new Thread(new ImageDownloadTask(this));
        this.context = context;
        this.url = url;
        this.ringMode = ringerMode;
        
        Logger.logDebug(url);
        // An empty url calls notifyImageReady(false) synchronously inside this constructor; the
        // thread starts only after url is assigned, because ImageDownloadTask reads task.url when
        // it runs.
        if (!url.equals("")) {
            thread.start();
        } else {
            receiver.notifyImageReady(false);
        }
    }
}
