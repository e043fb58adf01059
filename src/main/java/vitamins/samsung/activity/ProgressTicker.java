/*
 * Self-reposting splash progress step, posted through the activity's handler with delayMillis
 * between runs. It advances the counter and progress bar and holds at 80 while skipSplash is
 * false. Once the counter reaches 100, skipSplash is set and no import is running, it cancels the
 * timer and opens the main or init screen depending on the setup flag.
 */
package vitamins.samsung.activity;

class ProgressTicker implements  Runnable {
    final Activity_Start activity;
    ProgressTicker(Activity_Start startActivity) {
        activity = startActivity;
    }

    @Override
    public void run() {
        boolean dbReady = !this.activity.appInfo.database.importing;
        boolean dbCheckPassed = this.activity.skipSplash & dbReady;
        // If the counter is past 100 but the import is still running, this falls to the else
        // branch and keeps ticking. When finishCalled is already true, nothing is reposted and the
        // ticker stops.
        if((this.activity.counter >= 100) &(dbCheckPassed)){
            if(!this.activity.finishCalled){
                if(this.activity.timer!=null){
                    this.activity.timer.cancel();
                }
                if(this.activity.prefs.getSetupYn().equalsIgnoreCase("Y")){
                    this.activity.startMainActivity();
                }else{
                    this.activity.startInitActivity();
                }
            }
        }else if((!this.activity.skipSplash)&(this.activity.counter==80)){
            // hold the progress at 80 until loading has finished
            this.activity.handler.postDelayed(this.activity.timeoutTask,this.activity.delayMillis);
        }else{
            // After skipSplash, each tick shortens the delay by 8 ms to speed up the bar. A delay
            // of 30 goes 22, 14, 6, then stays at 6 because 6 is not above 8.
            boolean canIncreaseProgress = this.activity.skipSplash & (this.activity.delayMillis > 8);
            if(canIncreaseProgress){
                this.activity.delayMillis -= 8;
            }
            this.activity.progressBar.setProgress(this.activity.counter++);
            this.activity.handler.postDelayed(this.activity.timeoutTask,this.activity.delayMillis);
        }
    }
}
