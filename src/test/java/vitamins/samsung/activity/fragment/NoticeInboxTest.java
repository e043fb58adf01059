package vitamins.samsung.activity.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.backend.Backend;
import vitamins.samsung.activity.Activity_Main;
import vitamins.samsung.activity.Activity_Start;
import vitamins.samsung.activity.AppHost;
import vitamins.samsung.activity.PushTest;
import vitamins.samsung.activity.R;
import vitamins.samsung.activity.store.DbHelper;

/** The notice inbox (Fragment_Alram, code 700), filled by pushes and opened from the notification. */
@RunWith(RobolectricTestRunner.class)
public class NoticeInboxTest {

    final Application app = RuntimeEnvironment.getApplication();

    void push(int seq, int menu) throws Exception {
        app.sendBroadcast(new Intent("com.baidu.android.pushservice.action.MESSAGE").setPackage(app.getPackageName())
                .putExtra("message_string", "{\"title\":\"Tip\",\"msg\":\"Notice " + seq + "\",\"menu\":" + menu + ",\"seq\":" + seq + "}"));
        AppHost.settle(200);
    }

    @Test
    public void inboxListsOpensAndDeletesNotices() throws Exception {
        AppHost.startMain();
        push(1001, 101);
        push(77, 700);
        assertEquals(2, PushTest.badge());
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        Activity_Main main = (Activity_Main) AppHost.follow(Robolectric.buildActivity(Activity_Start.class, shadowOf(n.contentIntent).getSavedIntent()).setup().get(), 20000);
        AppHost.settle(200);

        Fragment_Alram inbox = (Fragment_Alram) main.fragmentNavigator.getCurrentFragment();
        ListView list = (ListView) inbox.getView().findViewById(R.id.alram_list);
        assertEquals(2, list.getCount());
        assertEquals("Y", PushTest.checked(1001));
        assertEquals(0, PushTest.badge());

        list.getAdapter().getView(0, null, list).findViewById(R.id.alram_row_del).performClick();
        assertEquals("V", PushTest.checked(77));
        assertEquals(1, list.getAdapter().getCount());

        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Notice 1001", ((TextView) row.findViewById(R.id.alram_row_msg)).getText().toString());
        Backend backend = AppHost.backend();
        int asked = backend.received("/json/vitamins_getContents.asp").size();
        list.performItemClick(row, 0, 0);
        assertTrue(AppHost.until(() -> backend.received("/json/vitamins_getContents.asp").size() > asked, 5000));
        List<Map<String, String>> views = backend.received("/json/vitamins_getContents.asp");
        assertEquals("1001", views.get(views.size() - 1).get("seq"));
        assertTrue(main.fragmentNavigator.getCurrentFragment() instanceof Fragment_CC_Detail);
        assertEquals("V", PushTest.checked(1001));
    }

    @Test
    public void aNoticeWithoutItsDateRowIsDeletedToo() throws Exception {
        AppHost.startMain();
        push(1001, 101);
        push(77, 700);
        DbHelper.getInstance(app).database.delete("TBL_ALRAM_DATE", "seq = ?", new String[] { "1001" });
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        Activity_Main main = (Activity_Main) AppHost.follow(Robolectric.buildActivity(Activity_Start.class, shadowOf(n.contentIntent).getSavedIntent()).setup().get(), 20000);
        AppHost.settle(200);

        ListView list = (ListView) main.fragmentNavigator.getCurrentFragment().getView().findViewById(R.id.alram_list);
        // the newest first: 77 with its date, then 1001 past the end of the dates
        list.getAdapter().getView(1, null, list).findViewById(R.id.alram_row_del).performClick();
        assertEquals("V", PushTest.checked(1001));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Notice 77", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.alram_row_msg)).getText().toString());
    }
}
