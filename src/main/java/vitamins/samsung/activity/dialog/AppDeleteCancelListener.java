/*
 * Click handler that calls cancel() on the AppDeleteDialog it holds, rather than a plain dismiss.
 */
package vitamins.samsung.activity.dialog;

import android.view.View;

class AppDeleteCancelListener implements View.OnClickListener {
    final AppDeleteDialog dialog;

    AppDeleteCancelListener(AppDeleteDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.cancel();
    }
}
