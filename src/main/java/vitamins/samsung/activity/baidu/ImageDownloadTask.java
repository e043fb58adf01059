package vitamins.samsung.activity.baidu;

import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;

class ImageDownloadTask implements Runnable {
    
    final ImageLoader task;
    
    ImageDownloadTask(final ImageLoader task) {
        this.task = task;
    }
    
    @Override
    public void run() {
        // Runs on its own thread. If anything fails, the notification is shown without the
        // picture, as for an empty url.
        try (InputStream in = new URL(task.url).openStream()) {
            task.receiver.bitmap = BitmapFactory.decodeStream(in);
            task.receiver.notifyImageReady(true);
        } catch (Exception e) {
            e.printStackTrace();
            task.receiver.notifyImageReady(false);
        }
    }
}
