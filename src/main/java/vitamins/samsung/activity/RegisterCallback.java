/*
 * Handles the registration reply and saves the token to prefs only when code is "ok" in any case.
 * Failures, other codes and unparsable replies leave the saved token unchanged, and any exception
 * is swallowed.
 */
package vitamins.samsung.activity;

import org.json.JSONObject;

import vitamins.samsung.activity.util.Logger;
import vitamins.samsung.activity.util.RequestCallback;

class RegisterCallback implements RequestCallback {
    final GCMIntentService service;
    final String token;

    RegisterCallback(GCMIntentService gcmIntentService, String deviceToken) {
        service = gcmIntentService;
        token = deviceToken;
    }

    @Override
    public void onFailure(int resultCode) {
    }

    @Override
    public void onSuccess(int resultCode, String responseBody) {
        Logger.logDebug(responseBody);
        try {
            JSONObject json = new JSONObject(responseBody);
            String code = json.getString("code");
            if (code.equalsIgnoreCase("ok")) {
                service.prefs.setGcmId(token);
            }
        } catch (Exception e) {
        }
    }
}
