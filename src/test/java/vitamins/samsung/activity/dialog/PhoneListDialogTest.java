package vitamins.samsung.activity.dialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import vitamins.samsung.activity.Activity_Main;
import vitamins.samsung.activity.AppHost;
import vitamins.samsung.activity.R;
import vitamins.samsung.activity.app.PrefsManager;
import vitamins.samsung.activity.vo.VO_Phone;

/** Interested devices: the ticked devices are stored and the push filter reads them back. */
@RunWith(RobolectricTestRunner.class)
public class PhoneListDialogTest {

    static PhoneListDialog open() throws Exception {
        Activity_Main main = (Activity_Main) AppHost.startMain();
        AppHost.tapMenu(main, 4, 1);
        return (PhoneListDialog) ShadowDialog.getLatestDialog();
    }

    static void tick(PhoneListDialog dialog, String phone) {
        for (int i = 0; i < dialog.phones.size(); i++) {
            if (((VO_Phone) dialog.phones.get(i)).getPhone().equals(phone)) {
                ((ListView) dialog.findViewById(R.id.dialog_phone_list)).performItemClick(null, i, i);
            }
        }
    }

    /** A GCM push for the devices, as GCMBroadcastReceiver hands it on; true when the app schedules its notice. */
    static boolean pushFor(String devices, int seq) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        int scheduled = shadowOf(alarms).getScheduledAlarms().size();
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .addCategory(app.getPackageName()).putExtra("title", "New tip").putExtra("msg", "A tip")
                .putExtra("push_nation", "us_en").putExtra("menu", "201").putExtra("seq", String.valueOf(seq))
                .putExtra("push_time", String.valueOf((hour + 2) % 24)).putExtra("device_info", devices));
        AppHost.settle(100);
        AppHost.runServices();
        return shadowOf(alarms).getScheduledAlarms().size() > scheduled;
    }

    @Test
    public void tickedDevicesAreStoredAndFilterThePushes() throws Exception {
        PhoneListDialog dialog = open();
        tick(dialog, "Phone X1");
        tick(dialog, "Note 4");
        dialog.findViewById(R.id.dialog_phone_btn_confirm).performClick();

        assertFalse(dialog.isShowing());
        assertEquals("Note 4,Phone X1", PrefsManager.getInstance().getFavoritePhone());
        assertFalse(pushFor("Tab 10", 31));
        assertTrue(pushFor("Phone X3,Phone X1", 32));
    }

    @Test
    public void allOrNothing() throws Exception {
        PhoneListDialog dialog = open();
        String stored = PrefsManager.getInstance().getFavoritePhone();
        dialog.findViewById(R.id.dialog_phone_btn_confirm).performClick();
        assertTrue(dialog.isShowing());
        assertEquals("Select at least one device.", ShadowToast.getTextOfLatestToast());
        assertEquals(stored, PrefsManager.getInstance().getFavoritePhone());

        tick(dialog, "All");
        for (Object phone : dialog.phones) assertTrue(((VO_Phone) phone).isSelected());
        dialog.findViewById(R.id.dialog_phone_btn_confirm).performClick();
        assertEquals("All", PrefsManager.getInstance().getFavoritePhone());
        assertTrue(pushFor("Tab 10", 33));
    }
}
