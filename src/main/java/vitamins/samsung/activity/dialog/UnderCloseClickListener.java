/*
 * Dismisses its UnderDialog when the view it is attached to is clicked.
 */
package vitamins.samsung.activity.dialog;

import android.view.View;

class UnderCloseClickListener implements View.OnClickListener {

    final  UnderDialog dialog;

    UnderCloseClickListener(UnderDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
