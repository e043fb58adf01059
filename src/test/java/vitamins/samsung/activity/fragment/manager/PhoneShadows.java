package vitamins.samsung.activity.fragment.manager;

import android.app.ActivityManager;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageStats;
import android.net.TrafficStats;
import android.os.Debug;
import android.widget.TabHost;

import java.lang.reflect.Field;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowTrafficStats;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The phone's package manager as the host plays it: Robolectric's shadow does nothing on
 * freeStorageAndNotify, a phone empties the apps' caches and then calls the observer back.
 */
@Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
public class PhoneShadows extends ShadowApplicationPackageManager {

    @Implementation
    protected void freeStorageAndNotify(long freeStorageSize, IPackageDataObserver observer) {
        freeStorageAndNotify(null, freeStorageSize, observer);
    }

    @Implementation
    protected void freeStorageAndNotify(String volumeUuid, long freeStorageSize, IPackageDataObserver observer) {
        try {
            Field f = ShadowPackageManager.class.getDeclaredField("packageStatsMap");
            f.setAccessible(true);
            for (Object stats : ((Map<?, ?>) f.get(null)).values()) {
                ((PackageStats) stats).cacheSize = 0;
            }
            if (observer != null) observer.onRemoveCompleted(null, true);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The phone's activity manager: each running process reports the memory it uses (Robolectric's shadow reports none). */
    @Implements(ActivityManager.class)
    public static class Memory extends ShadowActivityManager {
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
            for (int i = 0; i < pids.length; i++) {
                infos[i] = new Debug.MemoryInfo();
                infos[i].dalvikPss = Phone.pss.getOrDefault(pids[i], 0);
            }
            return infos;
        }
    }

    /** The phone counts each app's traffic (Robolectric's shadow has no per-app counters and reports -1). */
    @Implements(TrafficStats.class)
    public static class Traffic extends ShadowTrafficStats {
        @Implementation
        protected static long getUidRxBytes(int uid) {
            return Phone.traffic.containsKey(uid) ? Phone.traffic.get(uid)[0] : -1;
        }

        @Implementation
        protected static long getUidTxBytes(int uid) {
            return Phone.traffic.containsKey(uid) ? Phone.traffic.get(uid)[1] : -1;
        }
    }

    /** The phone's TabHost runs its own code (Robolectric's shadow keeps the tabs apart and has no tab widget). */
    @Implements(TabHost.class)
    public static class Tabs extends ShadowViewGroup {
    }

    /** The phone's tab specs keep their indicator (Robolectric's shadow drops it). */
    @Implements(TabHost.TabSpec.class)
    public static class TabSpecs {
    }
}
