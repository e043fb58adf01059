package vitamins.samsung.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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
        for (Class<?> c : new Class<?>[] { AppData.class, AppUtils.class, PrefsManager.class, RequestManager.class,
                Tracker.class, DbHelper.class, ApiKeys.class, CryptoUtil.class }) {
            Field f = c.getDeclaredField("instance");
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
        backend();
        PrefsManager prefs = PrefsManager.getInstance();
        prefs.initPreferences(RuntimeEnvironment.getApplication(), "DATA_INFO");
        prefs.setSetupYn("Y");
        prefs.setNationLangCode("us_en");
        return follow(Robolectric.buildActivity(Activity_Start.class).setup().get(), 20000);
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
