package vitamins.samsung.activity.util;

import java.io.IOException;
import java.io.RandomAccessFile;

public final class CpuUsage {
	/** Milliseconds between the two samples of getProcessCpuUsage. */
	private static final long SAMPLE_MILLIS = 100;

	public static float getUsagePercent(String procBefore, String procAfter, long totalDiff) {
		long startTicks, endTicks;
		startTicks = getProcessTicks(procBefore.split(" "));
		endTicks = getProcessTicks(procAfter.split(" "));

		if (startTicks < 0 || endTicks < startTicks || totalDiff <= 0) {
			return -1.0f;
		}

		return 100.0f * (endTicks - startTicks) / totalDiff;
	}

	public static long sumCpuTicks(String[] cpuFields) {
		long ticks = 0;
		for (int i = 2; i < cpuFields.length; i++) {
			try {
				ticks += Long.parseLong(cpuFields[i]);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				return -1;
			}
		}

		return ticks;
	}

	public static String readSystemStat() {
		String systemCpu = null;
		RandomAccessFile reader = null;
		try {
			try {
				reader = new RandomAccessFile("/proc/stat", "r");
				systemCpu = reader.readLine();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return systemCpu;
	}

	public static String readProcessStat(int pid) {
		String procCpu = null;
		RandomAccessFile reader = null;
		try {
			try {
				reader = new RandomAccessFile("/proc/" + pid + "/stat", "r");
				procCpu = reader.readLine();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return procCpu;
	}

	public static float getProcessCpuUsage(int pid) {
		String procCpu = readProcessStat(pid);
		String systemCpu = readSystemStat();
		if (procCpu == null || systemCpu == null)
			return -1.0f;

		// The ticks must have time to move between the two samples.
		try {
			Thread.sleep(SAMPLE_MILLIS);
		} catch (InterruptedException e) {
			return -1.0f;
		}

		String procCpuEnd = readProcessStat(pid);
		String systemCpuEnd = readSystemStat();
		if (procCpuEnd == null || systemCpuEnd == null)
			return -1.0f;

		long cpuTime = sumCpuTicks(systemCpu.split(" "));
		long cpuTimeEnd = sumCpuTicks(systemCpuEnd.split(" "));

		long totalTime = cpuTimeEnd - cpuTime;

		return getUsagePercent(procCpu, procCpuEnd, totalTime);
	}

	public static long getProcessTicks(String[] procFields) {
		return Long.parseLong(procFields[13]) + Long.parseLong(procFields[14]);
	}
}
