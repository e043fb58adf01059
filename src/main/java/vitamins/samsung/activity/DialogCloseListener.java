/*
 * Rebuilds the device rows on the init screen when the phone dialog is confirmed. The old rows are
 * removed first, so rows are not added twice.
 */
package vitamins.samsung.activity;

import vitamins.samsung.activity.dialog.PhoneConfirmListener;

class DialogCloseListener implements PhoneConfirmListener {
    final Activity_Init init;

    DialogCloseListener(Activity_Init initActivity) {
        init = initActivity;
    }

    @Override
    public void onConfirm() {
        init.deviceLayout.removeAllViews();
        init.addDeviceRows();
    }
}
