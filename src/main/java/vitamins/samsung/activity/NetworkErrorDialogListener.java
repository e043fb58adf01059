/*
 * Listener for the network error dialog: confirming finishes the start activity, and cancel does
 * nothing.
 */
package vitamins.samsung.activity;

import vitamins.samsung.activity.dialog.NotificationListener;

class NetworkErrorDialogListener implements NotificationListener {
    final NetworkErrorDialogRunnable owner;
    NetworkErrorDialogListener(NetworkErrorDialogRunnable owner){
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
