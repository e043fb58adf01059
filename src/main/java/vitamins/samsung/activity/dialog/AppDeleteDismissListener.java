/*
 * Click handler that dismisses the AppDeleteDialog it holds; that dialog attaches it to its cancel
 * button.
 */
package vitamins.samsung.activity.dialog;

import android.view.View;

class AppDeleteDismissListener implements View.OnClickListener {
    final AppDeleteDialog dialog;

    AppDeleteDismissListener(AppDeleteDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
