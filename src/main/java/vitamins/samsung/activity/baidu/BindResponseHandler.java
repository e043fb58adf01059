/*
 * Handles the server reply to a push bind request: when the JSON body's "code" field equals "ok"
 * in any letter case, the receiver's gcmId and baiduId from its appData are saved to its prefs.
 */
package vitamins.samsung.activity.baidu;

import org.json.JSONObject;

import vitamins.samsung.activity.util.Logger;
import vitamins.samsung.activity.util.RequestCallback;

class BindResponseHandler implements RequestCallback {
    
    final MyPushMessageReceiver receiver;
    
    BindResponseHandler(final MyPushMessageReceiver receiver) {
        this.receiver = receiver;
    }
    
    @Override
    public void onSuccess(int status_code, String response_body) {
        Logger.logDebug(response_body);
        
        try {
            JSONObject jo = new JSONObject(response_body);
            // A missing "code" key or a body that is not JSON throws and is swallowed, and
            // onFailure does nothing, so in those cases prefs stay unchanged.
            if (jo.getString("code").equalsIgnoreCase("ok")) {
                receiver.prefs.setGcmId(receiver.appData.gcmId);
                receiver.prefs.setBaiduId(receiver.appData.baiduId);
            }
        } catch (Exception e) {
            
        }
    }
    
    @Override
    public void onFailure(int statusCode) {
        
    }
}
