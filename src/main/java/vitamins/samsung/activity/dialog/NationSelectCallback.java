/*
 * Callback for a dialog's positive, negative and nation-checkbox events.
 */
package vitamins.samsung.activity.dialog;

public interface NationSelectCallback {
    void onPositiveClicked();
    void onNegativeClicked();
    void onNationChecked(boolean isChecked);
}
