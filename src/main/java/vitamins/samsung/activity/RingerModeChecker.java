package vitamins.samsung.activity;

import android.app.Notification;
import android.content.Context;
import android.media.AudioManager;

/**
 * AlarmReceive counterpart of NotificationPoster.
 */
class RingerModeChecker implements Runnable {
    final AlarmReceive receiver;

    RingerModeChecker(AlarmReceive alarmReceive) {
        receiver = alarmReceive;
    }

    @Override
    public void run() {
        if (receiver.isNotificationEnabled()) {
            // Ringer mode 2 is AudioManager.RINGER_MODE_NORMAL and 1 is RINGER_MODE_VIBRATE. Sound
            // needs soundYn "Y" and vibration needs vibrationYn "Y". In silent mode
            // notificationDefaults keeps its earlier value.
            AudioManager audioManager = (AudioManager) receiver.context.getSystemService(Context.AUDIO_SERVICE);
            // get the current ringer mode
            int ringerMode = audioManager.getRingerMode();
            // If the ringer mode is normal
            if (ringerMode == 2) {
                if (receiver.appInfo.soundYn.equals("Y")) {
                    receiver.notificationDefaults = Notification.DEFAULT_SOUND;
                } else {
                    receiver.notificationDefaults = 0;
                }
            } else if (ringerMode == 1) {
                if (receiver.appInfo.vibrationYn.equals("Y")) {
                    receiver.notificationDefaults = Notification.DEFAULT_VIBRATE;
                } else {
                    receiver.notificationDefaults = 0;
                }
            }
            // Built for its effect: the constructor starts the notification.
            new ImageDownloader(receiver);
        }

    }
}
