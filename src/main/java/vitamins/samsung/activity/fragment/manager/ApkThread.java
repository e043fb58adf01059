/*
 * Runs the fragment's old-APK scan from the external storage root on its own thread, so the
 * recursive walk stays off the UI thread.
 */
package vitamins.samsung.activity.fragment.manager;

import android.os.Environment;

class ApkThread extends Thread{
    final Fragment_SD_Clean_Up fragment;

    ApkThread(Fragment_SD_Clean_Up fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.apkFileScan(Environment.getExternalStorageDirectory().getAbsolutePath());
    }
}
