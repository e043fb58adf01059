package vitamins.samsung.activity.util;

// 로그를 출력하지 않는다.
public class Logger {
	public static StringBuilder logBuffer = new StringBuilder();

	public static void logInfo(String msg) {
		// On a plain JVM the stack of a thread's own run() is one frame shorter than on the device.
		StackTraceElement[] trace = Thread.currentThread().getStackTrace();
		StackTraceElement element = trace[Math.min(3, trace.length - 1)];
		String LOG_TAG = element.getClassName();
		LOG_TAG = LOG_TAG.substring(LOG_TAG.lastIndexOf(".") + 1,
				LOG_TAG.length());

		if (element.getMethodName().contains("Adapter")) {
			if (msg.equals("{"))
				return;
			if (msg.equals("}"))
				return;
		}
	}

	public static void logInfoTag(String LOG_TAG, String msg) {
	}

	public static void logDebug(String msg) {
		// On a plain JVM the stack of a thread's own run() is one frame shorter than on the device.
		StackTraceElement[] trace = Thread.currentThread().getStackTrace();
		StackTraceElement element = trace[Math.min(3, trace.length - 1)];
		String LOG_TAG = element.getClassName();
		LOG_TAG = LOG_TAG.substring(LOG_TAG.lastIndexOf(".") + 1,
				LOG_TAG.length());
		if (element.getMethodName().contains("Adapter")) {
			if (msg.equals("{"))
				return;
			if (msg.equals("}"))
				return;
		}
	}

	public static void logDebugTag(String LOG_TAG, String msg) {
	}

	public static void logWarn(String LOG_TAG, String msg) {
	}

	public static void logError(String LOG_TAG, String msg, Throwable t) {
	}
}
