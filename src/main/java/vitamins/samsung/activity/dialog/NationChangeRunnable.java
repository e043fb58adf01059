/*
 * Restarts the app through the activity reached from the callback's dialog; it is posted with a
 * delay after a nation change.
 */
package vitamins.samsung.activity.dialog;

class NationChangeRunnable implements Runnable {

    final NationChangeCallback callback;

    NationChangeRunnable(NationChangeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {

        this.callback.clickListener.dialog.activity.restartApp();
    }
}
