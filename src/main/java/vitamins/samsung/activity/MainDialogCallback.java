/*
 * Handles a two-button dialog on the main screen. Both buttons save the checkbox state kept in
 * popupShown and clear incurShown, and only the positive button also finishes the activity.
 */
package vitamins.samsung.activity;

import vitamins.samsung.activity.dialog.NationSelectCallback;
import vitamins.samsung.activity.util.Logger;

class MainDialogCallback implements NationSelectCallback {
    final Activity_Main main;

    MainDialogCallback(Activity_Main activity_Main) {
        main = activity_Main;
    }

    @Override
    public void onPositiveClicked() {
        main.prefs.setCheckDialog(main.popupShown);
        main.incurShown = false;
        main.finish();
    }

    @Override
    public void onNegativeClicked() {
        main.prefs.setCheckDialog(main.popupShown);
        main.incurShown = false;
    }

    @Override
    public void onNationChecked(boolean isChecked) {
        // The checkbox value is only held here, and either button writes it to prefs.
        main.popupShown = isChecked;
        Logger.logDebug("isChecked : " + isChecked);
    }
}
