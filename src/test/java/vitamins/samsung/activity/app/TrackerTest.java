package vitamins.samsung.activity.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.google.analytics.tracking.android.GoogleAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vitamins.samsung.activity.Activity_Start;
import vitamins.samsung.activity.AppHost;

/** Analytics: the hits that AppData sends through Tracker reach the analytics library (its stand-in). */
@RunWith(RobolectricTestRunner.class)
public class TrackerTest {

    @Test
    public void entriesReachTheAnalyticsTracker() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        com.google.analytics.tracking.android.Tracker ga = GoogleAnalytics.getInstance(app).getTracker("UA-00000000-0");
        ga.set("&cd4", "");
        AppHost.startMain();
        assertSame(ga, Tracker.getInstance().defaultTracker);
        assertEquals("1", ga.get("&cd4"));
        assertEquals(vitamins.samsung.activity.common.menu.MenuEntry.INTRO.getLabel(), ga.get("&cd"));
        assertEquals("us_en", ga.get("&cd1"));
        assertEquals(Build.MODEL.replace(" ", ""), ga.get("&cd3"));
        assertEquals(AppData.getInstance().appVersion, ga.get("&av"));

        app.sendBroadcast(new Intent("com.baidu.android.pushservice.action.MESSAGE").setPackage(app.getPackageName())
                .putExtra("message_string", "{\"title\":\"Tip\",\"msg\":\"Notice\",\"menu\":700,\"seq\":5}"));
        AppHost.settle(200);
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        AppHost.follow(Robolectric.buildActivity(Activity_Start.class, shadowOf(n.contentIntent).getSavedIntent()).setup().get(), 20000);
        assertEquals("700", ga.get("&cd4"));
    }
}
