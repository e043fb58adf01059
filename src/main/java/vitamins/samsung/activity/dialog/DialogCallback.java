/*
 * Callback pair through which TwoButtonDialog reports which of its two buttons was clicked.
 */
package vitamins.samsung.activity.dialog;

public interface DialogCallback {
    void onConfirmClicked();
    void onCancelClicked();
}
