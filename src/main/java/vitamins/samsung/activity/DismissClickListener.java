/*
 * Dialog button handler that only closes the dialog it is attached to, whichever button was
 * pressed.
 */
package vitamins.samsung.activity;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final Activity_Main main;

    DismissClickListener(Activity_Main activity_Main) {
        main = activity_Main;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
