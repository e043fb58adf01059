/*
 * Holds a package-visible log tag and a deprecation warning hook.
 */
package vitamins.samsung.activity.lib.internal;

public class Utils {

    static final String LOG_TAG = "PullToRefresh";

    public static void warnDeprecation(String depreacted, String replacement) {
    }

}
