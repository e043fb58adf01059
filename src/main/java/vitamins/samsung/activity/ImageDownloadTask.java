package vitamins.samsung.activity;

import android.graphics.BitmapFactory;

import java.net.URL;

class ImageDownloadTask implements Runnable {
    final ImageDownloader downloader;

    ImageDownloadTask(ImageDownloader imageDownloader) {
        downloader = imageDownloader;
    }

    @Override
    public void run() {
        // Runs off the main thread, where network access is not allowed. If the download throws,
        // showNotification is never called for this push.
        try {
            URL url = new URL(downloader.receiver.imgurl);
            downloader.receiver.bigPicture = BitmapFactory.decodeStream(url.openStream());
            downloader.receiver.showNotification(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
