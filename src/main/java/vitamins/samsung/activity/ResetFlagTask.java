/*
 * Timer task that clears the main activity's backPressedOnce flag when its delay ends. It runs on
 * the Timer's thread.
 */
package vitamins.samsung.activity;

import java.util.TimerTask;

class ResetFlagTask extends TimerTask {
    final Activity_Main main;

    ResetFlagTask(Activity_Main activity_Main) {
        main = activity_Main;
    }

    @Override
    public void run() {
        main.backPressedOnce = false;
    }
}
