/*
 * Handles the server reply to a nation change. When the code is "ok" or "err", it clears alarms
 * and favorites, saves the new nation code in prefs and appConfig, resets settings, marks setup
 * done and restarts at Activity_Start. Other codes, failures and timeouts leave everything as it
 * was.
 */
package vitamins.samsung.activity;

import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import vitamins.samsung.activity.util.AsyncTaskListener2;
import vitamins.samsung.activity.util.Logger;
import vitamins.samsung.activity.vo.VO_lang;

class NationChangeCallback implements AsyncTaskListener2 {
    final Activity_Init init;
    final VO_lang lang;

    NationChangeCallback(Activity_Init initActivity, VO_lang lang) {
        init = initActivity;
        this.lang = lang;
    }

    @Override
    public void onAsyncTaskFailed() {
    }

    @Override
    public void onAsyncTaskFinished(String jsonResponse) {
        Logger.logDebug("PUSH : " + jsonResponse);
        try {
            JSONObject json = new JSONObject(jsonResponse);
            String code = json.getString("code");
            // A reply of "err" is applied the same way as "ok".
            if (code.equalsIgnoreCase("ok") || code.equalsIgnoreCase("err")) {
                init.clearAlarms();
                init.clearFavorites();
                init.prefs.setNationLangCode(lang.getNation());
                init.appConfig.nationLangCode = lang.getNation();
                Logger.logDebug("changed Nation : " + lang.getNation());
                init.prefs.clearSettings();

                // setSetupYn runs after clearSettings, so the setup flag is the last value
                // written.
                init.prefs.setSetupYn("Y");

                init.startActivity(new Intent(init, Activity_Start.class));
                init.finish();
            }
        } catch (JSONException e) {
            // Malformed JSON or a missing code field is printed, and nothing changes.
            e.printStackTrace();
        }

    }

    @Override
    public void onAsyncTaskTimeout() {
    }
}
