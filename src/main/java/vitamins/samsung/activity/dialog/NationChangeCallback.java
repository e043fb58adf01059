/*
 * Handles the server reply to a nation change requested for one row of NationListDialog,
 * identified by its position in the dialog's languages list. A reply whose JSON code is "ok" or
 * "err", in any case, applies the change locally. It stops pending intro-screen messages, empties
 * the alarm and favorite tables, and stores the row's nation code in preferences and AppData. It
 * then clears stored settings and schedules an app restart 500 ms later. A timeout, a failure, and
 * a finished reply whose JSON cannot be parsed all dismiss the dialog too.
 */
package vitamins.samsung.activity.dialog;

import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

import vitamins.samsung.activity.fragment.Fragment_Intro;
import vitamins.samsung.activity.util.AsyncTaskListener2;
import vitamins.samsung.activity.util.Logger;
import vitamins.samsung.activity.vo.VO_lang;

class NationChangeCallback implements AsyncTaskListener2 {

    final NationListItemClickListener clickListener;
    final int position;

    NationChangeCallback(NationListItemClickListener clickListener, int position) {
        this.clickListener = clickListener;
        this.position = position;
    }

    @Override
    public void onAsyncTaskTimeout() {

        this.clickListener.dialog.dismiss();
    }

    @Override
    public void onAsyncTaskFinished(String result) {

        Logger.logDebug("PUSH : " + result);

        try {
            
            JSONObject resultJson = new JSONObject(result);

            String code = resultJson.getString("code");

            if (code.equalsIgnoreCase("ok") || code.equalsIgnoreCase("err")) {

                // Only an intro fragment has its handler cleared; removeCallbacksAndMessages(null)
                // drops every callback and message queued on it.
                if (this.clickListener.dialog.activity.fragmentNavigator.getCurrentFragment() instanceof Fragment_Intro) {

                    Handler introHandler = ((Fragment_Intro)this.clickListener.dialog.activity.fragmentNavigator.getCurrentFragment()).handler;

                    if (introHandler != null )
                        introHandler.removeCallbacksAndMessages(null);
                }

                this.clickListener.dialog.clearAlarmTable();
                this.clickListener.dialog.clearFavorites();

                // position must still index the same row as at click time, since the list is read
                // three times here.
                this.clickListener.dialog.selectedPreferences.setNationLangCode(((VO_lang) this.clickListener.dialog.languages.get(position)).getNation());
                this.clickListener.dialog.settings.nationLangCode = ((VO_lang) this.clickListener.dialog.languages.get(position)).getNation();

                Logger.logDebug("changed Nation : " + ((VO_lang) this.clickListener.dialog.languages.get(position)).getNation());

                this.clickListener.dialog.preferences.clearSettings();

                // new Handler() binds to the calling thread's looper, so this callback must run on
                // a looper thread such as the main thread.
                Handler handler = new Handler();
                handler.postDelayed(new NationChangeRunnable(this), 500);
            }
            
        } catch (JSONException e) {
            e.printStackTrace();
        }

        this.clickListener.dialog.dismiss();
    }

    @Override
    public void onAsyncTaskFailed() {

        this.clickListener.dialog.dismiss();
    }
}
