/*
 * Listener for the database error dialog: confirming finishes the start activity, and cancel does
 * nothing.
 */
package vitamins.samsung.activity;

import vitamins.samsung.activity.dialog.NotificationListener;

class DbErrorDialogListener implements NotificationListener {
    final DbErrorDialogRunnable owner;
    DbErrorDialogListener(DbErrorDialogRunnable owner){
        this.owner = owner;
    }
    @Override
    public void onConfirmButtonClicked() {
        owner.activity.finish();
    }

    @Override
    public void onCancelButtonClicked() {

    }
}
