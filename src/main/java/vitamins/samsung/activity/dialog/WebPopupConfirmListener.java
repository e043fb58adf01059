/*
 * Click handler on WebPopupDialog's close icon. It dismisses the dialog and sets the shared
 * AppData.isFirstRun flag back to true, undoing the false that the dialog's onCreate wrote.
 */
package vitamins.samsung.activity.dialog;

import android.view.View;

class WebPopupConfirmListener implements View.OnClickListener {
    final WebPopupDialog dialog;

    WebPopupConfirmListener(WebPopupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        dialog.appState.isFirstRun = true;
    }
}
