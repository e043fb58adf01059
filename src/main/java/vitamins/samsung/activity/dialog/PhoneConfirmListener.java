/*
 * Called by PhoneListDialog after a confirmed selection is saved.
 */
package vitamins.samsung.activity.dialog;

public interface PhoneConfirmListener {
    void onConfirm();
}
