package vitamins.samsung.activity;

import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;

class ImageLoadTask implements Runnable {
    final NotificationImageLoader holder;

    ImageLoadTask(NotificationImageLoader imageIconLoader) {
        holder = imageIconLoader;
    }

    @Override
    public void run() {
        // Downloads on a background thread. If the download throws, the notification is posted
        // without the picture.
        try {
            URL url = new URL(holder.imageUrl);
            try (InputStream in = url.openStream()) {
                holder.service.bigPicture = BitmapFactory.decodeStream(in);
            }
            holder.service.showNotification(true);
        } catch (Exception e) {
            e.printStackTrace();
            holder.service.showNotification(false);
        }
    }
}
