/*
 * Timer task that counts retry ticks on the start activity and, once the count reaches the limit,
 * shows a delay toast on the UI thread.
 */
package vitamins.samsung.activity;

import java.util.TimerTask;

import vitamins.samsung.activity.util.Logger;

class CountdownTask extends TimerTask {
    final Activity_Start activity;
    CountdownTask(Activity_Start startActivity){
        this.activity = startActivity;
    }

    @Override
    public void run() {
        Logger.logDebug("count : " + this.activity.retryIndex);
        // Once retryIndex equals maxRetries both advance by one per run, so they stay equal: with
        // both at 3, the toast shows on that tick and every later one.
        if (this.activity.retryIndex == this.activity.maxRetries) {
            this.activity.maxRetries ++;
            this.activity.runOnUiThread(new DelayToastRunnable(this));
        }

        this.activity.retryIndex++;

    }
}
