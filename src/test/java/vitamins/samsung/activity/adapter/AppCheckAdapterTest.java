package vitamins.samsung.activity.adapter;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vitamins.samsung.activity.vo.VO_ram;

/** The ticks of the RAM and APK lists: one row, all rows, and a fresh start after rows are removed. */
@RunWith(RobolectricTestRunner.class)
public class AppCheckAdapterTest {

    @Test
    public void tickOneTickAllAndResetAfterRemoval() {
        ArrayList rows = new ArrayList(Arrays.asList(new VO_ram(null, "a.apk", "1", "com.a", "/sd/a.apk", false),
                new VO_ram(null, "b.apk", "2", "com.b", "/sd/b.apk", false), new VO_ram(null, "c.apk", "3", "com.c", "/sd/c.apk", false)));
        AppCheckAdapter adapter = new AppCheckAdapter(RuntimeEnvironment.getApplication(), rows, 1);
        adapter.toggle(1);
        assertEquals(Arrays.asList("com.b"), adapter.getSelectedPackageNames());
        adapter.setAllChecked(true);
        assertEquals(Arrays.asList("/sd/a.apk", "/sd/b.apk", "/sd/c.apk"), adapter.getSelectedFilePaths());
        adapter.toggle(0);
        adapter.setAllChecked(false);
        assertEquals(0, adapter.getSelectedFilePaths().size());
        adapter.toggle(2);
        rows.remove(0);
        adapter.resetChecked();
        assertEquals(2, adapter.getChecked().length);
        assertEquals(0, adapter.getSelectedPackageNames().size());
    }
}
