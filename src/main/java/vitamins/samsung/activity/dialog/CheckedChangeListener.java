/*
 * Relays a checkbox toggle to the owning CheckBoxDialog's callback. The new checked state goes to
 * onNationChecked unchanged, and the button argument is not used.
 */
package vitamins.samsung.activity.dialog;

import android.widget.CompoundButton;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    final CheckBoxDialog owner;

    CheckedChangeListener(CheckBoxDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        this.owner.callback.onNationChecked(isChecked);
    }
}
