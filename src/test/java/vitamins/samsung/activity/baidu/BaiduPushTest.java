package vitamins.samsung.activity.baidu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.backend.Backend;
import vitamins.samsung.activity.AppHost;
import vitamins.samsung.activity.PushTest;
import vitamins.samsung.activity.app.PrefsManager;

/** Baidu push (MyPushMessageReceiver), on a phone without the Google services framework. */
@RunWith(RobolectricTestRunner.class)
public class BaiduPushTest {

    final Application app = RuntimeEnvironment.getApplication();
    final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** Sends a message as the Baidu push service does, with the backend's image at path, none when it is empty. */
    Notification push(int seq, String path) throws Exception {
        String json = "{\"title\":\"Tip " + seq + "\",\"msg\":\"Message " + seq + "\",\"ticker\":\"New tip\",\"menu\":700,\"seq\":" + seq
                + ",\"imgurl\":\"" + (path.isEmpty() ? "" : AppHost.backend().baseUrl() + path) + "\"}";
        nm.cancelAll();
        app.sendBroadcast(new Intent("com.baidu.android.pushservice.action.MESSAGE").setPackage(app.getPackageName()).putExtra("message_string", json));
        AppHost.until(() -> shadowOf(nm).size() > 0, 5000);
        return shadowOf(nm).getNotification(1);
    }

    @Test
    public void bindSendsTheChannelIdToTheBackend() throws Exception {
        Backend backend = AppHost.backend();
        int before = backend.registrations().size();
        AppHost.startMain();
        assertTrue(AppHost.until(() -> backend.registrations().size() > before, 5000));
        Map<String, String> reg = backend.registrations().get(before);
        assertEquals("baidu", reg.get("type"));
        assertFalse(reg.get("baidu_id").isEmpty());
        assertTrue(AppHost.until(() -> reg.get("baidu_id").equals(app.getSharedPreferences("DATA_INFO", 0).getString("baidu_id", "")), 5000));
    }

    @Test
    public void messageIsStoredAndShownWithItsPicture() throws Exception {
        AppHost.startMain();
        Notification n = push(31, "/images/push_320x160.png");
        assertEquals("Tip 31", n.extras.getString(Notification.EXTRA_TITLE));
        assertNotNull(n.extras.get(Notification.EXTRA_PICTURE));
        assertEquals("N", PushTest.checked(31));
        assertEquals(1, PushTest.badge());
        assertEquals(700, ((vitamins.samsung.activity.vo.VO_crossover) shadowOf(n.contentIntent).getSavedIntent().getParcelableExtra("cross")).getMenu());

        // an image that cannot be fetched: the message is shown without it
        Notification missing = push(32, "/images/missing.jpg");
        assertEquals("Tip 32", missing.extras.getString(Notification.EXTRA_TITLE));
        assertNull(missing.extras.get(Notification.EXTRA_PICTURE));
    }

    @Test
    public void ringerModeAndSettingsChooseSoundOrVibration() throws Exception {
        AppHost.startMain();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        Notification plain = push(1, "");
        assertEquals(Notification.DEFAULT_SOUND, plain.defaults);
        assertNull(plain.extras.get(Notification.EXTRA_PICTURE));
        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        assertEquals(Notification.DEFAULT_VIBRATE, push(2, "").defaults);
        PrefsManager.getInstance().setVibrationYn("N");
        assertEquals(0, push(3, "").defaults);
    }
}
