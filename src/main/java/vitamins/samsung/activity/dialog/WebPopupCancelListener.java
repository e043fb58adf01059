/*
 * Click handler on WebPopupDialog's cancel button. It calls cancel(), which runs any cancel
 * listener and then closes the dialog.
 */
package vitamins.samsung.activity.dialog;

import android.view.View;

class WebPopupCancelListener implements View.OnClickListener {
    final WebPopupDialog dialog;

    WebPopupCancelListener(WebPopupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
