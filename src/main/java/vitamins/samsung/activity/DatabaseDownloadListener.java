/*
 * Receives database download callbacks and sets skipSplash on the start activity in every outcome,
 * so the progress ticker no longer holds at 80. On success it first imports the downloaded SQL
 * file and records the new version.
 */
package vitamins.samsung.activity;

import java.io.IOException;

import vitamins.samsung.activity.store.DbPaths;
import vitamins.samsung.activity.util.DownloadListener;
import vitamins.samsung.activity.util.Logger;

class DatabaseDownloadListener implements DownloadListener{
    final Activity_Start activity;
    DatabaseDownloadListener(Activity_Start startActivity){
        this.activity = startActivity;
    }

    @Override
    public void onProgress(int percent,String message) {
        Logger.logDebug("onProgress : " +percent);
    }

    @Override
    public void onComplete(String message) {
        Logger.logDebug("onComplete");
        try {
            // errorMessage holds the db_ver that StartAsyncListener read from the server. If the
            // import throws, that version is not saved to prefs, but skipSplash is still set
            // below.
            this.activity.appInfo.database.importSqlFile(this.activity,
                    DbPaths.dbPath + "_db_pmap.txt");
            this.activity.prefs.setPrePhoneDb(this.activity.errorMessage);
        } catch (IOException e) {
            e.printStackTrace();
        }
        this.activity.skipSplash = true;
    }

    @Override
    public void onCancelled(String message) {
        Logger.logDebug("onCancel");
        this.activity.skipSplash = true;
    }

    @Override
    public void onError(String message) {
        Logger.logDebug("onFail");
        this.activity.skipSplash = true;
    }
}
