/*
 * Receives which NotificationDialog button was pressed, after the dialog is dismissed.
 */
package vitamins.samsung.activity.dialog;

public interface NotificationListener {

    void onConfirmButtonClicked();

    void onCancelButtonClicked();
}
