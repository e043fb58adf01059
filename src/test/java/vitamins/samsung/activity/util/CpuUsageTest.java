package vitamins.samsung.activity.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CpuUsageTest {

    /** A /proc/PID/stat line: utime and stime are its 14th and 15th fields, cutime the 16th. */
    static String stat(long utime, long stime, long cutime) {
        return "4101 (com.example.maps) S 1 1 0 0 -1 0 10 0 0 0 " + utime + " " + stime + " " + cutime + " 0 20 0 1 0";
    }

    @Test
    public void processShareCountsItsUserAndSystemTicksOnly() {
        assertEquals(25f, CpuUsage.getUsagePercent(stat(100, 50, 7), stat(140, 60, 900), 200), 0.001f);
        assertEquals(-1f, CpuUsage.getUsagePercent(stat(100, 50, 7), stat(90, 50, 7), 200), 0.001f);
        // the share is of all the time that passed, idle included
        assertEquals(410L, CpuUsage.sumCpuTicks("cpu  1 2 3 400 4 0 0".split(" ")));
    }

    @Test
    public void aProcessIsMeasuredOverTimeThatPassed() {
        assertTrue(CpuUsage.getProcessCpuUsage((int) ProcessHandle.current().pid()) >= 0);
    }
}
