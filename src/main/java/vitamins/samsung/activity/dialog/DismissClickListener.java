/*
 * Click handler that closes the DeletedDialog it was built with, whichever view was clicked.
 */
package vitamins.samsung.activity.dialog;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final DeletedDialog dialog;

    DismissClickListener(DeletedDialog deletedDialog) {
        this.dialog = deletedDialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
