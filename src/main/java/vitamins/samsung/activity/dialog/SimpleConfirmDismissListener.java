/*
 * Click handler for SimpleConfirmDialog's only button; it dismisses the dialog it was constructed
 * with.
 */
package vitamins.samsung.activity.dialog;

import android.view.View;

class SimpleConfirmDismissListener implements View.OnClickListener {

    final SimpleConfirmDialog dialog;

    SimpleConfirmDismissListener(SimpleConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }

}
