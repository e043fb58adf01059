/*
 * Handles the survey submission reply. An "ok" code marks the survey as done in prefs, returns
 * RESULT_OK to the caller and closes the survey; any other code, a JSON error, failure or timeout
 * only logs, leaving the user on the form.
 */
package vitamins.samsung.activity;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

import vitamins.samsung.activity.util.AsyncTaskListener2;
import vitamins.samsung.activity.util.Logger;

class SurveyAsyncListener implements AsyncTaskListener2 {
    final Activity_Survey survey;
    SurveyAsyncListener(Activity_Survey survey){
        this.survey = survey;
    }
    @Override
    public void onAsyncTaskFinished(String response) {
        try{
            JSONObject object = new JSONObject(response);
            String res = object.getString("code");
            if(res.equalsIgnoreCase("ok")) {
                // The saved "Y" flag is written before finish, so the survey's completion is
                // stored in prefs by the time the result reaches the caller.
                this.survey.prefs.setSurveyYn("Y");
                this.survey.setResult(Activity.RESULT_OK);
                this.survey.finish();
            }else {
                Logger.logDebug("====JSON_CODE_ERR====");
            }
        }catch (JSONException e){
            e.printStackTrace();
            Logger.logDebug("====JSON Exception====");
        }


    }

    @Override
    public void onAsyncTaskFailed() {
        Logger.logDebug("====Async Failed====");
    }

    @Override
    public void onAsyncTaskTimeout() {

    }
}
