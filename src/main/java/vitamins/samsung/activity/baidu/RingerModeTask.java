package vitamins.samsung.activity.baidu;

import android.content.Context;
import android.media.AudioManager;

class RingerModeTask implements Runnable {
    
    final MyPushMessageReceiver receiver;
    final Context context;
    
    RingerModeTask(final MyPushMessageReceiver receiver, final Context context) {
        this.receiver = receiver;
        this.context = context;
    }
    
    @Override
    public void run() {
        if (receiver.isEnabled()) {
            AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            
            // From normal, a soundYn of "Y" picks vibrate and anything else picks silent.
            // From vibrate, a vibrationYn of "Y" picks normal and anything else picks silent. In
            // silent mode ringerMode keeps its earlier value.
            if (audio.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                if (receiver.appData.soundYn.equals("Y")) {
                    receiver.ringerMode = AudioManager.RINGER_MODE_VIBRATE;
                } else {
                    receiver.ringerMode = AudioManager.RINGER_MODE_SILENT;
                }
            } else if (audio.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
                if (receiver.appData.vibrationYn.equals("Y")) {
                    receiver.ringerMode = AudioManager.RINGER_MODE_NORMAL;
                } else {
                    receiver.ringerMode = AudioManager.RINGER_MODE_SILENT;
                }
            }
            
            // The loader starts its own download in its constructor, so creating it is enough.
            new ImageLoader(receiver, context, receiver.imageUrl, receiver.ringerMode);
        }
    }
}
