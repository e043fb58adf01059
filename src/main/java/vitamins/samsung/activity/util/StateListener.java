/*
 * Receives the integer state codes WifiStateReceiver derives from broadcasts.
 */
package vitamins.samsung.activity.util;

public interface StateListener {
    public void OnChanged(int stateCode);
}
