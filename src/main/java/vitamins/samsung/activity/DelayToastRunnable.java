/*
 * Shows the delay toast, loading its text from resources the first time and reusing the cached
 * text on later calls.
 */
package vitamins.samsung.activity;

import android.widget.Toast;

class DelayToastRunnable implements Runnable {
    final CountdownTask owner;
    DelayToastRunnable(CountdownTask task){
        this.owner = task;
    }

    @Override
    public void run() {
        // An empty delayMessage means not yet loaded. It is filled once here, so later runs take
        // the shorter path below with the same text.
        if (owner.activity.delayMessage.equals("")) {
            owner.activity.delayMessage = owner.activity.getResources().getString(R.string.delay_msg);
            Toast.makeText(owner.activity, owner.activity.delayMessage, Toast.LENGTH_LONG).show();
            return;
        }
        Toast.makeText(owner.activity, owner.activity.delayMessage, Toast.LENGTH_LONG).show();
    }
}
