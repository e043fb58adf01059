/*
 * Click handler on WebPopupDialog's confirm button. It only dismisses the dialog and leaves
 * AppData.isFirstRun as it is.
 */
package vitamins.samsung.activity.dialog;

import android.view.View;

class WebPopupDismissListener implements View.OnClickListener {
    final WebPopupDialog dialog;

    WebPopupDismissListener(WebPopupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
