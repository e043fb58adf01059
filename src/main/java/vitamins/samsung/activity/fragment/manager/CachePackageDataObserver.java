/*
 * Receives the completion callback of the reflective freeStorageAndNotify call in clearCache, logs
 * the package name and result, and posts message 1 to the fragment's handler, which starts a new
 * cache-size count.
 */
package vitamins.samsung.activity.fragment.manager;

import android.content.pm.IPackageDataObserver;

import vitamins.samsung.activity.util.Logger;

class CachePackageDataObserver extends IPackageDataObserver.Stub{
    final Fragment_SD_Clean_Up fragment;
    
    CachePackageDataObserver(Fragment_SD_Clean_Up fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRemoveCompleted(String packageName, boolean succeeded) {
        Logger.logDebug("packageName: " + packageName + ",    succeeded: " + succeeded);            
        fragment.handler.sendEmptyMessage(1);
    }
}
