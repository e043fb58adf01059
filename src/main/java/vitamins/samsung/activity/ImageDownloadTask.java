package vitamins.samsung.activity;

import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;

class ImageDownloadTask implements Runnable {
    final ImageDownloader downloader;

    ImageDownloadTask(ImageDownloader imageDownloader) {
        downloader = imageDownloader;
    }

    @Override
    public void run() {
        // Runs off the main thread, where network access is not allowed. If the download throws,
        // the notification is shown without the picture.
        try {
            URL url = new URL(downloader.receiver.imgurl);
            try (InputStream in = url.openStream()) {
                downloader.receiver.bigPicture = BitmapFactory.decodeStream(in);
            }
            downloader.receiver.showNotification(true);
        } catch (Exception e) {
            e.printStackTrace();
            downloader.receiver.showNotification(false);
        }
    }
}
