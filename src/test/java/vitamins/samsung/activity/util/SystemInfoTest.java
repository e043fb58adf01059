package vitamins.samsung.activity.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vitamins.samsung.activity.R;

@RunWith(RobolectricTestRunner.class)
public class SystemInfoTest {

    @Test
    public void resourcesLoadAndSizesAreShownInTheirUnit() {
        assertEquals("Phone Care", RuntimeEnvironment.getApplication().getString(R.string.app_name));
        assertEquals("1.5 KB", SystemInfo.formatSize(1536));
        assertEquals("0", SystemInfo.formatSize(0));
        assertArrayEquals(new String[] { "2", "MB" }, SystemInfo.splitSize(2L * 1024 * 1024));
        assertEquals("2 MB", SystemInfo.formatSizeKb(2048));
    }
}
