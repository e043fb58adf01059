package vitamins.samsung.activity.util;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

import vitamins.samsung.activity.vo.VO_apps;

/** The app manager's sort orders (SystemInfo.sortApps and the comparators) and the age that makes an APK obsolete. */
public class SortRulesTest {

    static VO_apps app(String title, String shown) {
        VO_apps a = new VO_apps();
        a.setTitle(title);
        a.setCpu_info(shown);
        a.setCache_info(shown);
        a.setRam_info(shown);
        a.setFile_info(shown);
        return a;
    }

    static String order(ArrayList list) {
        StringBuilder sb = new StringBuilder();
        for (Object o : list) sb.append(((VO_apps) o).getTitle());
        return sb.toString();
    }

    @Test
    public void nameSortsUpAndEachSizeColumnSortsLargestFirst() {
        ArrayList list = new ArrayList(Arrays.asList(app("B", "9 MB"), app("C", "20 MB"), app("A", "120 MB")));
        assertEquals("ABC", order(SystemInfo.sortApps(list, "name")));
        for (String key : new String[] { "cpu", "cache", "ram", "file" }) {
            SystemInfo.sortApps(list, "name");
            assertEquals(key, "ACB", order(SystemInfo.sortApps(list, key)));
        }
        assertEquals("ACB", order(SystemInfo.sortApps(list, "other")));
    }

    @Test
    public void anApkCountsAsObsoleteFromItsTwentyNinthDay() {
        long day = 24L * 3600 * 1000;
        assertEquals(1, SystemInfo.getDaysSince(System.currentTimeMillis()));
        assertEquals(29, SystemInfo.getDaysSince(System.currentTimeMillis() - 28 * day - 1000));
        assertEquals(30, SystemInfo.getDaysSince(System.currentTimeMillis() - 29 * day - 1000));
    }
}
