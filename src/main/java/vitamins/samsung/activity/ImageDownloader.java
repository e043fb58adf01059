/*
 * Starts a background download of the receiver's image for a big-picture notification. When imgurl
 * is empty, it posts a plain notification right away.
 */
package vitamins.samsung.activity;

import vitamins.samsung.activity.util.Logger;

class ImageDownloader {
    Thread thread;
    final AlarmReceive receiver;

    public ImageDownloader(AlarmReceive alarmReceive) {
        receiver = alarmReceive;
        thread = new Thread(new ImageDownloadTask(this));
        Logger.logDebug(receiver.imgurl);
        if (!receiver.imgurl.equals("")) {
            thread.start();
        } else {
            receiver.showNotification(false);
        }
    }
}
