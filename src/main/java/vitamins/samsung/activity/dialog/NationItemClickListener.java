/*
 * Applies the tapped country, notifies the dialog's listener with an empty string, then dismisses
 * the dialog. A listener must be set beforehand.
 */
package vitamins.samsung.activity.dialog;

import android.view.View;
import android.widget.AdapterView;

class NationItemClickListener implements AdapterView.OnItemClickListener {

    final NationDialog dialog;

    NationItemClickListener(NationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        this.dialog.selectNation(position);
        this.dialog.listener.onDialogConfirmListener("");
        this.dialog.dismiss();
    }
}
