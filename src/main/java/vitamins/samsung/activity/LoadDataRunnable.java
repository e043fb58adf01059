/*
 * Imports the bundled asset SQL into the start activity's database. An IOException is printed, and
 * the run then ends.
 */
package vitamins.samsung.activity;

import java.io.IOException;

class LoadDataRunnable implements Runnable {
    final Activity_Start start;

    LoadDataRunnable(Activity_Start activity_Start) {
        start = activity_Start;
    }

    @Override
    public void run() {
        try {
            start.appInfo.database.importAssetSql(start);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
