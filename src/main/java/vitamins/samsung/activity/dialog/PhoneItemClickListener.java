/*
 * Toggles selections in PhoneListDialog's shared phones list, where index 0 is the "All" row, then
 * tells the adapter to redraw.
 */
package vitamins.samsung.activity.dialog;

import android.view.View;
import android.widget.AdapterView;

import vitamins.samsung.activity.vo.VO_Phone;

class PhoneItemClickListener implements AdapterView.OnItemClickListener {
    final PhoneListDialog dialog;

    PhoneItemClickListener(PhoneListDialog phoneListDialog) {
        this.dialog = phoneListDialog;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VO_Phone selectedPhone = (VO_Phone) this.dialog.phones.get(position);
        // Tapping "All" sets every row, itself included, to the opposite of its own current state.
        // For example, with "All" off and two phones on, all three rows end up on.
        if (position == 0) {
            if (selectedPhone.isSelected()) {
                this.dialog.selectAll(false);
                selectedPhone.setIsSelected(false);
            } else {
                this.dialog.selectAll(true);
                selectedPhone.setIsSelected(true);
            }
        } else if (((VO_Phone) this.dialog.phones.get(0)).isSelected()) {
            ((VO_Phone) this.dialog.phones.get(0)).setIsSelected(false);
            // Reached when "All" was on; "All" has just been cleared and only the tapped row
            // flips. For example, with every row on, tapping phone B leaves "All" and B off while
            // the other rows stay on.
            if (selectedPhone.isSelected()) {
                selectedPhone.setIsSelected(false);
            } else {
                selectedPhone.setIsSelected(true);
            }
        } else if (selectedPhone.isSelected()) {
            selectedPhone.setIsSelected(false);
        } else {
            selectedPhone.setIsSelected(true);
        }
        this.dialog.adapter.notifyDataSetChanged();
    }
}
