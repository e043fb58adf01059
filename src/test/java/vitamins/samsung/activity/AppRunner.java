package vitamins.samsung.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.os.BatteryManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import vitamins.samsung.activity.fragment.diagnose.PhoneCamera;


/**
 * The app's start command (the host's part, not a test): starts the backend replacement, launches
 * Activity_Start under Robolectric, follows the activities the app starts, and runs the typed steps
 * of -Dsteps, separated by ";":
 *   click:NAME      click the view whose id name or text is NAME (the open dialog first; in a list, its row,
 *                   scrolled to)
 *   type:NAME=TEXT  type TEXT into the view whose id name is NAME
 *   back            press the back key
 *   key:CODE        send a key code to the current screen
 *   wait:MS         let the app run for MS milliseconds
 *   send:ACTION?K=V&K=V  send the broadcast that a push service or the system sends (string extras)
 *   alarm           fire the next alarm the app set, as AlarmManager does at its time
 *   tap             tap the app's latest notification
 *   launch          start the app again from the launcher
 *   open:URI        open a link (e.g. vitamins://open?menu=201&seq=2004) in the app's activity that takes it
 *   plug:N          the charger's cable: the battery broadcast with EXTRA_PLUGGED N (1 AC, 2 USB, 0 none)
 * -Dinstalled=PKG,PKG adds packages to the phone before the start (com.google.android.gsf: GCM push).
 * -Dlocation=LAT,LON puts the phone there (the GPS fix the location shadow gives).
 * -Dphone=1 lays down the device-manager phone (Phone.layDown: apps with sizes, processes and traffic, RAM, an SD card with old and
 * new APKs and removed apps' folders, settings, an IR emitter; 16 GB storage) and gives each activity the IR service ("irda").
 * After each step it prints the texts the screen shows and saves target/screens/stepN.png.
 * Run: mvn -q test -Dmaven.test.redirectTestOutputToFile=false -Dtest=AppRunner -Dsteps="wait:3000;click:init_terms_cb"
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = { PhoneCamera.class, vitamins.samsung.activity.fragment.manager.PhoneShadows.class,
        vitamins.samsung.activity.fragment.manager.PhoneShadows.Memory.class, vitamins.samsung.activity.fragment.manager.PhoneShadows.Tabs.class,
        vitamins.samsung.activity.fragment.manager.PhoneShadows.TabSpecs.class, vitamins.samsung.activity.fragment.manager.PhoneShadows.Traffic.class })
public class AppRunner {

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

    @Test
    public void run() throws Exception {
        System.out.println("backend: " + AppHost.backend().baseUrl());
        for (String pkg : System.getProperty("installed", "").split(",")) {
            if (pkg.isEmpty()) continue;
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        if ("1".equals(System.getProperty("phone"))) {
            vitamins.samsung.activity.fragment.manager.Phone.layDown();
            // 16 GB of storage, 12 GB used, in 4 KB blocks
            org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getDataDirectory(), 4_194_304, 1_048_576, 1_048_576);
        }
        if (!System.getProperty("location", "").isEmpty()) {
            android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
            fix.setLatitude(Double.parseDouble(System.getProperty("location").split(",")[0]));
            fix.setLongitude(Double.parseDouble(System.getProperty("location").split(",")[1]));
            shadowOf((android.location.LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        }
        // the phone's media play (the ringtone, recordings), and it has a back and a front camera
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        for (int facing = 0; facing < 2; facing++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            ShadowCamera.addCameraInfo(facing, info);
        }
        launch(new Intent(Intent.ACTION_MAIN).setClassName("vitamins.samsung.activity", Activity_Start.class.getName()));
        String steps = System.getProperty("steps", "wait:3000");
        int n = 0;
        show(n++, "start");
        for (String step : steps.split(";")) {
            if (step.trim().isEmpty()) continue;
            perform(step.trim());
            show(n++, step.trim());
        }
    }

    void launch(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        stack.push(Robolectric.buildActivity(cls, intent).setup());
        if ("1".equals(System.getProperty("phone"))) {
            ((org.robolectric.shadows.ShadowContextImpl) org.robolectric.shadow.api.Shadow.extract(current().getBaseContext())).setSystemService("irda", new android.app.IrdaManager());
        }
        settle(500);
    }

    Activity current() {
        return stack.peek().get();
    }

    /** Lets the app run: background threads for real, the main looper idled, new activities followed. */
    void settle(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        do {
            AppHost.settle(100);
            AppHost.runServices();
            Intent next = shadowOf(current()).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && next.getComponent().getPackageName().equals("vitamins.samsung.activity")
                    && !next.getComponent().getClassName().endsWith("Service")) {
                launch(next);
            } else if (next != null) {
                System.out.println("started: " + next);
            }
            while (stack.size() > 1 && current().isFinishing()) {
                Activity done = stack.pop().get();
                try {
                    // hands a result back to the screen that started this one for a result
                    shadowOf(current()).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                } catch (RuntimeException notForResult) { }
            }
        } while (System.currentTimeMillis() < end);
    }

    void perform(String step) throws Exception {
        String verb = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
        String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
        switch (verb) {
            case "click": {
                View v = findScrolling(arg);
                if (v == null) throw new IllegalArgumentException("no view " + arg);
                // the tap goes to the view or its nearest clickable parent; in a list without one, to the row
                View row = v;
                while (!row.isClickable() && row.getParent() instanceof View && !(row.getParent() instanceof AdapterView)) row = (View) row.getParent();
                if (!row.isClickable() && row.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) row.getParent();
                    int position = list.getPositionForView(row);
                    list.performItemClick(row, position, list.getItemIdAtPosition(position));
                } else if (row.isClickable()) row.performClick();
                else v.performClick();
                break;
            }
            case "type": {
                View v = find(arg.substring(0, arg.indexOf('=')));
                ((EditText) v).setText(arg.substring(arg.indexOf('=') + 1));
                break;
            }
            case "back":
                current().onBackPressed();
                break;
            case "key": {
                int code = Integer.parseInt(arg);
                current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
                current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
                break;
            }
            case "wait":
                settle(Long.parseLong(arg));
                return;
            case "send": {
                Intent intent = new Intent(arg.split("\\?")[0]).setPackage("vitamins.samsung.activity");
                if (arg.contains("?")) {
                    for (String kv : arg.substring(arg.indexOf('?') + 1).split("&")) intent.putExtra(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
                }
                RuntimeEnvironment.getApplication().sendBroadcast(intent);
                break;
            }
            case "alarm": {
                ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
                if (alarm == null) throw new IllegalStateException("no alarm set");
                System.out.println("alarm at " + new java.util.Date(alarm.triggerAtTime) + ": " + shadowOf(alarm.operation).getSavedIntent());
                alarm.operation.send();
                break;
            }
            case "tap": {
                Notification n = shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
                if (n == null) throw new IllegalStateException("no notification");
                System.out.println("notification: " + n.extras.get(Notification.EXTRA_TITLE) + " / " + n.extras.get(Notification.EXTRA_TEXT)
                        + (n.extras.get(Notification.EXTRA_PICTURE) != null ? " [big picture]" : ""));
                launch(shadowOf(n.contentIntent).getSavedIntent());
                break;
            }
            case "launch":
                // the launcher again: a later start of the app
                launch(new Intent(Intent.ACTION_MAIN).setClassName("vitamins.samsung.activity", Activity_Start.class.getName()));
                break;
            case "open": {
                // a link the phone opens: the app's activity whose intent filter takes it
                Intent view = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(arg));
                android.content.pm.ResolveInfo to = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
                if (to == null) throw new IllegalArgumentException("no activity takes " + arg);
                launch(view.setClassName(to.activityInfo.packageName, to.activityInfo.name));
                break;
            }
            case "plug":
                RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, Integer.parseInt(arg)));
                break;
            default:
                throw new IllegalArgumentException("unknown step " + step);
        }
        settle(1000);
    }

    View find(String name) {
        Dialog d = ShadowDialog.getLatestDialog();
        View v = null;
        if (d != null && d.isShowing()) v = find(d.getWindow().getDecorView(), name);
        return v != null ? v : find(current().getWindow().getDecorView(), name);
    }

    /** As find, and when the view is not on screen, scrolls the shown lists through their rows to bring it up. */
    View findScrolling(String name) throws Exception {
        View v = find(name);
        Dialog d = ShadowDialog.getLatestDialog();
        Deque<AbsListView> lists = new ArrayDeque<>();
        lists(d != null && d.isShowing() ? d.getWindow().getDecorView() : current().getWindow().getDecorView(), lists);
        for (AbsListView list : lists) {
            for (int i = 0; v == null && i < list.getCount(); i++) {
                list.setSelection(i);
                AppHost.settle(0);
                v = find(name);
            }
        }
        return v;
    }

    void lists(View v, Deque<AbsListView> lists) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof AbsListView) lists.add((AbsListView) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) lists(((ViewGroup) v).getChildAt(i), lists);
        }
    }

    View find(View v, String name) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v.getId() > 0) {
            try {
                if (name.equals(v.getResources().getResourceEntryName(v.getId()))) return v;
            } catch (Exception ignored) { }
        }
        if (v instanceof TextView && name.equalsIgnoreCase(((TextView) v).getText().toString().trim())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), name);
                if (found != null) return found;
            }
        }
        return null;
    }

    void show(int n, String step) throws Exception {
        System.out.println("== step " + n + " [" + step + "] screen: " + current().getClass().getSimpleName());
        StringBuilder sb = new StringBuilder();
        texts(current().getWindow().getDecorView(), sb);
        System.out.println(sb);
        Dialog d = ShadowDialog.getLatestDialog();
        View root = current().getWindow().getDecorView();
        if (d != null && d.isShowing()) {
            StringBuilder ds = new StringBuilder();
            texts(d.getWindow().getDecorView(), ds);
            System.out.println("-- dialog: " + ds);
            root = d.getWindow().getDecorView();
        }
        png(root, new File("target/screens/step" + n + ".png"));
    }

    void texts(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            String id = "";
            try { id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) + "=" : ""; } catch (Exception ignored) { }
            sb.append(" | ").append(id).append(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    static void png(View root, File file) throws Exception {
        file.getParentFile().mkdirs();
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(AppRunner.class).wasSuccessful() ? 0 : 1);
    }
}
