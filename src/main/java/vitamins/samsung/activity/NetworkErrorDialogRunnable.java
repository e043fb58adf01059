/*
 * Runnable that shows the network error dialog on the start activity, preferring a server-supplied
 * message over the bundled one. Build or show failures are printed and swallowed.
 */
package vitamins.samsung.activity;

import vitamins.samsung.activity.dialog.NotificationDialog;

class NetworkErrorDialogRunnable implements Runnable {
    final Activity_Start activity;
    NetworkErrorDialogRunnable(Activity_Start startActivity) {
        this.activity = startActivity;
    }

    @Override
    public void run() {
        try{
            NotificationDialog diag = new NotificationDialog(this.activity);
            diag.setTitleText(activity.getString(R.string.dialog_title));
            // An empty networkErrorMessage falls back to the R.string.network_err resource; any
            // other value is shown as given.
            if(activity.networkErrorMessage.equals("")){
                diag.setBodyText(activity.getResources().getString(R.string.network_err));
            }else{
                diag.setBodyText(activity.networkErrorMessage);
            }
            diag.setOpenText("OK");
            diag.setCloseText(activity.localText.lookupTextOrPlaceholder("cancel"));
            // The close text is looked up and set, but the button stays hidden, leaving confirm,
            // which finishes the activity, as the only choice.
            diag.setShowClose(false);
            NetworkErrorDialogListener listener = new NetworkErrorDialogListener(this);
            diag.setListener(listener);
            diag.show();
        }catch (Exception err){
            err.printStackTrace();
        }
    }
}
