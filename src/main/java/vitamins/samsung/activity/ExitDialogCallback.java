package vitamins.samsung.activity;

import vitamins.samsung.activity.dialog.NotificationListener;

class ExitDialogCallback implements NotificationListener {
    final Activity_Main main;

    ExitDialogCallback(Activity_Main activity_Main) {
        main = activity_Main;
    }

    /**
     * Confirm turns push on and cancel turns it off, in both pushYn and the saved push flag.
     */
    @Override
    public void onConfirmButtonClicked() {
        main.appSettings.pushYn = "Y";
        main.prefs.setPushYn("Y");
    }

    @Override
    public void onCancelButtonClicked() {
        main.appSettings.pushYn = "N";
        main.prefs.setPushYn("N");
    }
}
