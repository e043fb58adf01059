package vitamins.samsung.activity;

import android.app.Notification;
import android.content.Context;
import android.media.AudioManager;

/**
 * Runs on the main looper after the push is stored. Does nothing unless push is enabled.
 */
class NotificationPoster implements Runnable {
    final GCMIntentService service;
    final Context context;

    NotificationPoster(GCMIntentService gcmIntentService, Context context) {
        this.service = gcmIntentService;
        this.context = context;
    }

    @Override
    public void run() {
        if (service.isPushEnabled()) {
            // Mode 2 is RINGER_MODE_NORMAL and 1 is RINGER_MODE_VIBRATE. Sound needs soundYn
            // "Y" and vibration needs vibrationYn "Y". Silent mode leaves service.defaults as it was.
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // get the current ringer mode
            int ringerMode = audioManager.getRingerMode();
            // If the ringer mode is normal
            if (ringerMode == 2) {
                if (service.settings.soundYn.equals("Y")) {
                    service.defaults = Notification.DEFAULT_SOUND;
                } else {
                    service.defaults = 0;
                }
            } else if (ringerMode == 1) {
                if (service.settings.vibrationYn.equals("Y")) {
                    service.defaults = Notification.DEFAULT_VIBRATE;
                } else {
                    service.defaults = 0;
                }
            }
            // The constructor triggers showNotification.
            new NotificationImageLoader(service, context, service.imgurl, service.defaults);
        }

    }
}
