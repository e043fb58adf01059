/*
 * Returns a Scroller's current fling velocity by calling the platform method, which exists from
 * API 14 onward.
 */
package vitamins.samsung.activity.staggeredgridview;

import android.annotation.TargetApi;
import android.widget.Scroller;

/**
 * ScrollerCompat implementation for API 14+
 */
class ScrollerCompatIcs{

	@TargetApi(14)
    public static float getCurrVelocity(Scroller scroller) {
        return scroller.getCurrVelocity();
    }
}
