package vitamins.samsung.activity.fragment.manager;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.provider.Settings;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** The host lays down the phone that the device-manager screens read: apps, processes, memory, files. */
public final class Phone {

    /** Memory (PSS, KB) each running process uses, by pid: PhoneShadows.Memory reports it. */
    static final java.util.Map<Integer, Integer> pss = new java.util.HashMap<>();

    /** Bytes each app received and sent, by uid: PhoneShadows.Traffic reports them. */
    static final java.util.Map<Integer, long[]> traffic = new java.util.HashMap<>();

    private Phone() { }

    /** Installs an app with a launcher entry and its sizes, as uid 10000 + pid; pid > 0 also gives it a running process. */
    public static void app(String pkg, String label, boolean system, long cache, long code, long data, int pid, String... permissions) {
        Context c = RuntimeEnvironment.getApplication();
        ApplicationInfo ai = new ApplicationInfo();
        ai.packageName = pkg;
        ai.uid = 10000 + pid;
        ai.nonLocalizedLabel = label;
        ai.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = ai;
        pi.requestedPermissions = permissions;
        PackageStats stats = new PackageStats(pkg);
        stats.cacheSize = cache;
        stats.codeSize = code;
        stats.dataSize = data;
        shadowOf(c.getPackageManager()).addPackage(pi, stats);
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = pkg;
        ri.activityInfo.name = pkg + ".Main";
        ri.activityInfo.applicationInfo = ai;
        shadowOf(c.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN, null).addCategory(Intent.CATEGORY_LAUNCHER), ri);
        if (pid > 0) {
            pss.put(pid, (int) (data >> 10));
            ActivityManager am = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> procs = new ArrayList<>(am.getRunningAppProcesses());
            procs.add(new ActivityManager.RunningAppProcessInfo(pkg, pid, new String[] { pkg }));
            shadowOf(am).setProcesses(procs);
        }
    }

    public static void memory(long total, long available) {
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        mi.totalMem = total;
        mi.availMem = available;
        shadowOf(am).setMemoryInfo(mi);
    }

    /** A file of the given size under external storage, last changed days ago. */
    public static File file(String path, int bytes, int daysOld) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), path);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[bytes]);
        }
        f.setLastModified(System.currentTimeMillis() - daysOld * 24L * 3600 * 1000);
        return f;
    }

    /** An installable package archive (the app's own, as the build packs it) under external storage, last changed days ago. */
    public static File apk(String path, int daysOld) throws Exception {
        java.util.Properties config = new java.util.Properties();
        try (java.io.InputStream in = Phone.class.getResourceAsStream("/com/android/tools/test_config.properties")) {
            config.load(in);
        }
        File f = file(path, 0, daysOld);
        java.nio.file.Files.copy(new File(config.getProperty("android_resource_apk")).toPath(), f.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        f.setLastModified(System.currentTimeMillis() - daysOld * 24L * 3600 * 1000);
        return f;
    }

    /**
     * A phone for the device-manager screens: two downloaded apps (with traffic), a preloaded one, 4 GB RAM, a mounted
     * 2 GB SD card (external storage) with old and new APKs and the folders of removed apps, settings, an IR emitter.
     */
    public static void layDown() throws Exception {
        pss.clear();
        traffic.clear();
        memory(4L << 30, 1L << 30);
        app("com.example.maps", "Maps", false, 3L << 20, 20L << 20, 5L << 20, 4101, "android.permission.INTERNET");
        app("com.example.chat", "Chat", false, 1L << 20, 8L << 20, 2L << 20, 4102, "android.permission.INTERNET");
        app("com.example.camera", "Camera", true, 2L << 20, 30L << 20, 1L << 20, 4103, "android.permission.CAMERA");
        apk("Download/old.apk", 40);
        apk("Download/new.apk", 2);
        file("Download/notes.txt", 5000, 40);
        // what Maps and Chat received and sent, by their uids
        traffic.put(10000 + 4101, new long[] { 40L << 20, 6L << 20 });
        traffic.put(10000 + 4102, new long[] { 12L << 20, 3L << 20 });
        // external storage is a mounted removable card: 2 GB, 512 MB free, in 4 KB blocks
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageRemovable(Environment.getExternalStorageDirectory(), true);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 524_288, 131_072, 131_072);
        // folders left behind by removed apps, and one of an installed app
        file("Android/data/com.example.game/files/save.dat", 2 << 20, 60);
        file("Android/data/com.example.radio/cache/stream.tmp", 1 << 20, 10);
        file("Android/data/com.example.maps/files/tiles.db", 1 << 20, 1);
        Context c = RuntimeEnvironment.getApplication();
        Settings.System.putInt(c.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        Settings.System.putInt(c.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 30000);
        shadowOf(c.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CONSUMER_IR, true);
    }
}
