/*
 * Receives the GpsDialog's outcome: confirm pressed or cancel pressed.
 */
package vitamins.samsung.activity.dialog;

public interface GpsListener {

    void onOpenClicked();

    void onCloseClicked();
}
