/*
 * Runnable that builds and shows the database error dialog on the start activity. Any exception
 * while building or showing it is printed and not rethrown.
 */
package vitamins.samsung.activity;

import vitamins.samsung.activity.dialog.NotificationDialog;

class DbErrorDialogRunnable implements Runnable {
    final Activity_Start activity;
    DbErrorDialogRunnable(Activity_Start startActivity){
        this.activity = startActivity;
    }
    @Override
    public void run() {
        try{
            NotificationDialog diag = new NotificationDialog(this.activity);
            diag.setTitleText(this.activity.getString(R.string.dialog_title));
            diag.setBodyText(this.activity.getResources().getString(R.string.db_err_msg));
            diag.setOpenText("OK");
            // Only the confirm button is shown, so the listener's finish() is the one way the
            // dialog can act.
            diag.setShowClose(false);
            DbErrorDialogListener listener = new DbErrorDialogListener(this);
            diag.setListener(listener);
            diag.show();
        }catch (Exception err){
            err.printStackTrace();;
        }
    }
}
