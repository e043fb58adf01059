package vitamins.samsung.activity;

import android.content.Context;

class RegistrationRunnable implements Runnable {
    final GCMIntentService service;
    final String token;
    final Context context;

    RegistrationRunnable(GCMIntentService gcmIntentService, String deviceToken, Context ctx) {
        service = gcmIntentService;
        token = deviceToken;
        context = ctx;
    }

    @Override
    public void run() {
        // Null or empty tokens are ignored. The token goes into gcmId first because
        // registerToken encrypts that field.
        if (token != null && !token.equals("")) {
            service.settings.gcmId = token;
            service.registerToken(context, false, token);
        }
    }
}
