/*
 * Holds the system audio and notification services looked up from the given context, along with a
 * shared preference instance and an optional wake lock for notification handling.
 */
package vitamins.samsung.activity.manager;

import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioManager;
import android.os.PowerManager;

import vitamins.samsung.activity.app.AppData;
import vitamins.samsung.activity.app.PrefsManager;

/**
 * Custom Notification 매니저
 */ 

public class NotiManager {
	
	// local
	private AppData globalValue = AppData.getInstance();
    private int defaults = 0;
	
	// system
	public AudioManager audioManager;
	public NotificationManager notiManager;
	
	// notification
	public String noti_id= "";
	
	// preferecne
	public PrefsManager pref = PrefsManager.getInstance();
	
	// wake lock
    private PowerManager.WakeLock wakeLock;

	public NotiManager(Context context) {
		
		audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE); 
		notiManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		
	}
	
	/**
	 * Releases the wake lock only if one is held and then clears the field, so a second call does
	 * nothing rather than releasing twice.
	 */
	private void releaseLock() {
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
    }
	
}
