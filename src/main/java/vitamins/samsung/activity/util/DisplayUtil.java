package vitamins.samsung.activity.util;

import android.content.Context;

/**
 * Screen size in pixels, read from the context's display metrics.
 */
public class DisplayUtil {

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
