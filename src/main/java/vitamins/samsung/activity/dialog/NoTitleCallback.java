/*
 * Callback pair through which NoTitlePopupDialog reports a click on its confirm or cancel button.
 */
package vitamins.samsung.activity.dialog;

public interface NoTitleCallback {
    void onConfirmClicked();
    void onCancelClicked();
}
