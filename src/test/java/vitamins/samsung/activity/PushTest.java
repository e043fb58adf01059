package vitamins.samsung.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import com.google.android.gcm.GCMRegistrar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import stub.backend.Backend;
import vitamins.samsung.activity.app.PrefsManager;
import vitamins.samsung.activity.fragment.Fragment_Alram;
import vitamins.samsung.activity.store.DbHelper;

/** GCM push (GCMIntentService), the timed notification (AlarmReceive), the boot reschedule (AlarmBootReceive), the badge. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    final Application app = RuntimeEnvironment.getApplication();
    final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    final int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

    /** A phone with the Google services framework (the splash registers with GCM) and one device of interest. */
    void start() throws Exception {
        PackageInfo gsf = new PackageInfo();
        gsf.packageName = "com.google.android.gsf";
        shadowOf(app.getPackageManager()).installPackage(gsf);
        AppHost.startMain();
        PrefsManager.getInstance().setFavoritePhone("SM-G900");
    }

    /** Sends a push as the GCM service does; GCMBroadcastReceiver hands it to GCMIntentService. */
    void push(String nation, String devices, int seq, int pushHour) throws Exception {
        push(nation, devices, seq, pushHour, "/images/push_320x160.png");
    }

    /** A push with the backend's image at path. */
    void push(String nation, String devices, int seq, int pushHour, String path) throws Exception {
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("title", "Tip " + seq).putExtra("msg", "Message " + seq).putExtra("ticker", "New tip")
                .putExtra("imgurl", AppHost.backend().baseUrl() + path)
                .putExtra("push_nation", nation).putExtra("device_info", devices).putExtra("menu", "700")
                .putExtra("seq", String.valueOf(seq)).putExtra("push_time", String.valueOf(pushHour)));
        AppHost.settle(100);
        AppHost.runServices();
    }

    void boot() throws Exception {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        AppHost.settle(100);
    }

    /** The count of the app's last launcher badge broadcast. */
    public static int badge() {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if ("android.intent.action.BADGE_COUNT_UPDATE".equals(sent.get(i).getAction())) return sent.get(i).getIntExtra("badge_count", -1);
        }
        return -1;
    }

    /** The checked column of the notice seq in TBL_ALRAM. */
    public static String checked(int seq) {
        try (Cursor c = DbHelper.getInstance(RuntimeEnvironment.getApplication()).rawQuery("SELECT checked FROM TBL_ALRAM WHERE seq = ?", new String[] { "" + seq })) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Test
    public void registrationSendsTheGcmIdToTheBackend() throws Exception {
        Backend backend = AppHost.backend();
        int before = backend.registrations().size();
        start();
        AppHost.runServices();
        assertTrue(AppHost.until(() -> backend.registrations().size() > before, 5000));
        Map<String, String> reg = backend.registrations().get(before);
        String id = GCMRegistrar.getRegistrationId(app);
        assertFalse(id.isEmpty());
        assertEquals(id, reg.get("deviceToken"));
        assertEquals("android", reg.get("type"));
        assertEquals("us_en", reg.get("nation"));
        assertTrue(AppHost.until(() -> id.equals(app.getSharedPreferences("DATA_INFO", 0).getString("gcm_id", "")), 5000));
    }

    @Test
    public void pushIsScheduledForItsHourWithItsFields() throws Exception {
        start();
        push("us_en", "SM-N900,SM-G900", 55, (hour + 1) % 24);
        Intent fire = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(AlarmReceive.class.getName(), fire.getComponent().getClassName());
        assertEquals(55, fire.getIntExtra("seq", 0));
        assertEquals(700, fire.getIntExtra("menu", 0));
        assertEquals("Message 55", fire.getStringExtra("msg"));
        assertNull(checked(55));
    }

    @Test
    public void pushForAnotherNationOrDeviceIsDropped() throws Exception {
        start();
        push("de_de", "SM-G900", 1, (hour + 1) % 24);
        push("us_en", "SM-X100", 2, (hour + 1) % 24);
        assertEquals(0, alarms.getScheduledAlarms().size());
        push("us_en", "All", 3, (hour + 1) % 24);
        assertEquals(1, alarms.getScheduledAlarms().size());
        PrefsManager.getInstance().setFavoritePhone("SM-N900,All");
        push("us_en", "SM-X100", 4, (hour + 1) % 24);
        assertEquals(2, alarms.getScheduledAlarms().size());
    }

    @Test
    public void pushTimeFiresAtTheNextFullHour() throws Exception {
        start();
        // the hour after now comes today, the hour two before now tomorrow (or today, just after midnight)
        for (int pushHour : new int[] { (hour + 1) % 24, (hour + 22) % 24 }) {
            long now = System.currentTimeMillis();
            push("us_en", "All", 100 + pushHour, pushHour);
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarms.getNextScheduledAlarm().triggerAtTime);
            assertEquals(pushHour, at.get(Calendar.HOUR_OF_DAY));
            assertEquals(0, at.get(Calendar.MINUTE));
            assertTrue(at.getTimeInMillis() > now && at.getTimeInMillis() - now <= 24 * 3600 * 1000L);
        }
    }

    @Test
    public void alarmShowsTheNoticeWhoseTapOpensItsScreen() throws Exception {
        start();
        push("us_en", "SM-G900", 55, (hour + 1) % 24);
        alarms.getNextScheduledAlarm().operation.send();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(AppHost.until(() -> shadowOf(nm).size() > 0, 5000));
        assertEquals("N", checked(55));
        assertEquals(1, badge());
        Notification n = shadowOf(nm).getNotification(1);
        assertEquals("Tip 55", n.extras.getString(Notification.EXTRA_TITLE));
        assertNotNull(n.extras.get(Notification.EXTRA_PICTURE));

        Activity splash = Robolectric.buildActivity(Activity_Start.class, shadowOf(n.contentIntent).getSavedIntent()).setup().get();
        Activity_Main main = (Activity_Main) AppHost.follow(splash, 20000);
        assertTrue(main.fragmentNavigator.getCurrentFragment() instanceof Fragment_Alram);
        assertEquals("Y", checked(55));
        assertEquals(0, badge());
    }

    @Test
    public void alarmWhoseImageCannotBeFetchedShowsTheNoticeWithoutIt() throws Exception {
        start();
        push("us_en", "SM-G900", 56, (hour + 1) % 24, "/images/missing.jpg");
        alarms.getNextScheduledAlarm().operation.send();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(AppHost.until(() -> shadowOf(nm).size() > 0, 5000));
        Notification n = shadowOf(nm).getNotification(1);
        assertEquals("Tip 56", n.extras.getString(Notification.EXTRA_TITLE));
        assertNull(n.extras.get(Notification.EXTRA_PICTURE));
    }

    @Test
    public void bootReschedulesTheWaitingPushUntilItFired() throws Exception {
        start();
        push("us_en", "SM-G900", 55, (hour + 1) % 24);
        long due = alarms.getNextScheduledAlarm().triggerAtTime;
        boot();
        ScheduledAlarm again = alarms.getNextScheduledAlarm();
        assertEquals(due / 60000, again.triggerAtTime / 60000);
        assertEquals(55, shadowOf(again.operation).getSavedIntent().getIntExtra("seq", 0));

        again.operation.send();
        AppHost.settle(100);
        boot();
        assertEquals(0, alarms.getScheduledAlarms().size());
    }
}
