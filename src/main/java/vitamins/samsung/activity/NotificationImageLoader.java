/*
 * Starts an ImageLoadTask thread that fetches imageUrl for the GCM service's big-picture
 * notification. When the URL is empty, it posts a plain notification at once.
 */
package vitamins.samsung.activity;

import android.content.Context;

import vitamins.samsung.activity.util.Logger;

class NotificationImageLoader {
    private Context context;
    Thread thread;
    private int defaults;
    String imageUrl;
    final GCMIntentService service;

    public NotificationImageLoader(GCMIntentService gcmIntentService, Context context, String imageUrl, int defaults) {
        service = gcmIntentService;
        // The task reads holder.imageUrl only when it runs. start comes after the assignment, so
        // the task sees the URL.
        thread = new Thread(new ImageLoadTask(this));
        this.context = context;
        this.imageUrl = imageUrl;
        this.defaults = defaults;
        Logger.logDebug(imageUrl);
        if (!imageUrl.equals("")) {
            thread.start();
        } else {
            service.showNotification(false);
        }
    }
}
