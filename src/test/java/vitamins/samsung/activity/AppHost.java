package vitamins.samsung.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.IntentService;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.widget.ExpandableListView;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import stub.backend.Backend;
import vitamins.samsung.activity.app.AppData;
import vitamins.samsung.activity.app.AppUtils;
import vitamins.samsung.activity.app.PrefsManager;
import vitamins.samsung.activity.app.RequestManager;
import vitamins.samsung.activity.app.Tracker;
import vitamins.samsung.activity.keys.ApiKeys;
import vitamins.samsung.activity.store.DbHelper;
import vitamins.samsung.activity.util.CryptoUtil;

/** The host's part shared by the tests and the start command: backend, fresh state, waiting, following activities. */
public final class AppHost {

    private static Backend backend;
    private static final List<ServiceController<? extends Service>> running = new ArrayList<>();

    private AppHost() { }

    /** Starts the backend replacement once, on the port of vitamins.baseUrl (the pom sets it; AppData reads it). */
    public static Backend backend() throws Exception {
        if (backend == null) {
            String url = System.getProperty("vitamins.baseUrl", "http://127.0.0.1:0");
            backend = Backend.start(new File("stubs/backend/data"), Integer.parseInt(url.substring(url.lastIndexOf(':') + 1)));
            System.setProperty("vitamins.baseUrl", backend.baseUrl());
        }
        return backend;
    }

    /** The app keeps its state in singletons; FreshProcessApplication makes them afresh for each test, as a new process would. */
    public static void reset() throws Exception {
        for (ServiceController<? extends Service> service : running) service.destroy();
        running.clear();
        for (Class<?> c : new Class<?>[] { AppData.class, AppUtils.class, PrefsManager.class, RequestManager.class,
                Tracker.class, DbHelper.class, ApiKeys.class, CryptoUtil.class }) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        for (String name : new String[] { "prefs", "editor" }) {
            Field f = PrefsManager.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** Lets the app run for ms: background threads for real, the main looper idled. */
    public static void settle(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    /** Runs the app until the condition holds, at most ms. */
    public static boolean until(BooleanSupplier condition, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            settle(100);
        }
        return true;
    }

    /** Starts the app from its launcher as on a later start (consent given, nation chosen) and returns the main screen. */
    public static Activity startMain() throws Exception {
        return startMain(null);
    }

    /** startMain with the intent that starts the splash (a deep link's, a push's); null for the launcher's. */
    public static Activity startMain(Intent launch) throws Exception {
        backend();
        PrefsManager prefs = PrefsManager.getInstance();
        prefs.initPreferences(RuntimeEnvironment.getApplication(), "DATA_INFO");
        prefs.setSetupYn("Y");
        prefs.setNationLangCode("us_en");
        return follow(Robolectric.buildActivity(Activity_Start.class, launch).setup().get(), 20000);
    }

    /** Taps a group (child -1) or a child of the slide menu, as a person does. */
    public static void tapMenu(Activity_Main main, int group, int child) throws Exception {
        ExpandableListView menu = (ExpandableListView) main.menuFragment.getView().findViewById(R.id.list_menu);
        if (child >= 0) menu.expandGroup(group);
        long packed = child < 0 ? ExpandableListView.getPackedPositionForGroup(group) : ExpandableListView.getPackedPositionForChild(group, child);
        menu.performItemClick(null, menu.getFlatListPosition(packed), 0);
        settle(100);
    }

    /**
     * Runs the services that the app started (GCMBroadcastReceiver hands pushes to GCMIntentService, Activity_Main starts
     * TransferLogService) and ends those it stopped, as the system would.
     */
    public static void runServices() throws Exception {
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            Class<?> cls = Class.forName(i.getComponent().getClassName());
            if (IntentService.class.isAssignableFrom(cls)) Robolectric.buildIntentService(cls.asSubclass(IntentService.class), i).create().handleIntent().destroy();
            else if (running(cls) != null) running(cls).withIntent(i).startCommand(0, running.size());
            else running.add(Robolectric.buildService(cls.asSubclass(Service.class), i).create().startCommand(0, running.size()));
        }
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null; ) {
            ServiceController<? extends Service> service = running(Class.forName(i.getComponent().getClassName()));
            if (service != null) running.remove(service.destroy());
        }
    }

    private static ServiceController<? extends Service> running(Class<?> cls) {
        for (ServiceController<? extends Service> service : running) if (service.get().getClass() == cls) return service;
        return null;
    }

    /** Waits for the activity to start another of the app's screens, and starts it as the system would. */
    public static Activity follow(Activity from, long ms) throws Exception {
        Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, ms);
        if (next[0] == null) return null;
        Class<? extends Activity> cls = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, next[0]).setup().get();
    }
}
