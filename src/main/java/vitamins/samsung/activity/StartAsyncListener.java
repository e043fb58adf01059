/*
 * Handles the start screen's server reply. An "ok" code loads the tip list and local language
 * data, stores the sequence and version values, and registers push services. It then either
 * requests a database download when the server's db_ver is newer, or sets skipSplash so the
 * progress ticker can finish. Every other code, JSON error, failure or timeout ends the splash
 * through completeSplashNow or completeSplash.
 */
package vitamins.samsung.activity;

import org.json.JSONException;
import org.json.JSONObject;

import vitamins.samsung.activity.store.CursorMapper;
import vitamins.samsung.activity.store.DbPaths;
import vitamins.samsung.activity.util.AsyncTaskListener2;
import vitamins.samsung.activity.util.DataParser;
import vitamins.samsung.activity.util.Logger;

class StartAsyncListener implements AsyncTaskListener2{
    final Activity_Start activity;

    StartAsyncListener(Activity_Start startActivity) {
        activity = startActivity;
    }

    @Override
    public void onAsyncTaskFinished(String response) {
        // Replies that arrive after the activity has started finishing are ignored entirely.
        if(!this.activity.finishCalled){

            Logger.logDebug(response);
            try{
                JSONObject object = new JSONObject(response);
                // getString throws JSONException when a key is absent, so a missing "code" or any
                // other required key reaches the outer catch and ends the splash with
                // completeSplashNow.
                if(object.getString("code").equalsIgnoreCase("ok")) {
                    try{
                        // parseList fills pendingList from content_list. Only on a true result are
                        // the maps turned into VO_content tip items and copied forward. A
                        // JSONException here is caught locally, so the language data below is
                        // still processed.
                        if(new DataParser().parseList(response, "content_list",this.activity.pendingList)){
                            CursorMapper mapper = new CursorMapper(this.activity);
                            mapper.fillFromMaps(false,this.activity.pendingList,this.activity.appInfo.tipItems,
                                    "vitamins.samsung.activity.vo.VO_content");
                            this.activity.screen.copyContentsForward();
                        };
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                    // These key strings are read exactly as written and must match the reply's
                    // keys.
                    String languageStr = object.getString("laguage_code");
                    String nationStr = object.getString("nation_code");
                    Logger.logDebug("nationStr : " + nationStr + ", nationStr : " + nationStr);
                    DataParser dataParser = new DataParser();
                    // Only when storeLocalData succeeds are the sequence values, version and push
                    // data taken from the reply; otherwise the splash ends at once.
                    boolean parseSuccess = dataParser.storeLocalData(this.activity, languageStr, nationStr);

                    if(parseSuccess){
                        // Json_Seq lands in statusText, Nation_Seq in deliveryMessage and
                        // update_check in pendingPushToken. The later steps read those fields
                        // rather than the JSON.
                        this.activity.statusText =  object.getString("Json_Seq");
                        this.activity.deliveryMessage = object.getString("Nation_Seq");
                        this.activity.appInfo.latestVersion = object.getString("App_Version");
                        this.activity.pendingPushToken = object.getString("update_check");

                        // NationCode is optional and checked with has(), so its absence keeps the
                        // previous code rather than throwing.
                        if(object.has("NationCode")) {
                            this.activity.appInfo.nationLangCode = object.getString("NationCode");
                            this.activity.prefs.setNationCode(this.activity.appInfo.nationLangCode);
                        }

                        Logger.logDebug("appu App_Version : "+object.getString("App_Version"));
                        Logger.logDebug("appu update_check : "+object.getString("update_check"));
                        Logger.logDebug("appu version : "+this.activity.appInfo.appVersion);
                        // nationSame is "Y" only when Nation_Seq equals the code kept from the
                        // previous reply, so this comparison must run before nationSeq is
                        // overwritten below.
                        if(this.activity.deliveryMessage.equals(this.activity.appInfo.nationSeq)){
                            this.activity.appInfo.nationSame = "Y";
                        }else{
                            this.activity.appInfo.nationSame = "N";
                        }

                        this.activity.appInfo.nationSeq =this.activity.deliveryMessage;
                        this.activity.prefs.setJsonSeq(this.activity.statusText);
                        this.activity.prefs.setNationSeq(this.activity.deliveryMessage);

                        // Push registration runs only after the sequence values have been handed
                        // to prefs.
                        this.activity.registerPushServices();

                        // download the database only when the server reports a newer version
                        if(object.has("db_ver")){
                            // The server db_ver is kept in errorMessage so
                            // DatabaseDownloadListener can save it after a successful import. When
                            // it is greater, skipSplash stays false here, so the ticker holds at
                            // 80 until a download callback sets it.
                            this.activity.errorMessage = object.getString("db_ver");
                            if(this.activity.screen.isNumberGreater(this.activity.errorMessage,this.activity.prefs.getPrePhoneDb())){
                                this.activity.showDialog(this.activity.appInfo.languageMapUrl, DbPaths.dbPath );
                            }else{
                                this.activity.skipSplash = true;
                            }
                        }else{
                            this.activity.skipSplash = true;
                        }
                    }else{
                        Logger.logDebug("====JSON_ERR====");
                        this.activity.completeSplashNow();
                    }
                }else if(object.getString("code").equalsIgnoreCase("check")) {
                    Logger.logDebug("====JSON_DB_ERR====");
                    this.activity.completeSplashNow();
                }else {
                    Logger.logDebug("====JSON_CODE_ERR====");
                    this.activity.completeSplashNow();
                }
            }catch (JSONException e){
                e.printStackTrace();
                Logger.logDebug("====JSON Exception====");
                this.activity.completeSplashNow();
            }

        }
    }

    @Override
    public void onAsyncTaskFailed() {
        // Failure ends the splash with false and timeout with true, the flag passed to
        // completeSplash telling the two cases apart.
        Logger.logDebug("====Async Failed====");
        this.activity.completeSplash(false);
    }

    @Override
    public void onAsyncTaskTimeout() {
        this.activity.completeSplash(true);
    }
}
