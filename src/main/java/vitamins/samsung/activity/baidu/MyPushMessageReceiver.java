package vitamins.samsung.activity.baidu;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import com.baidu.android.pushservice.PushMessageReceiver;

import org.json.JSONObject;

import java.util.Calendar;
import java.util.HashMap;

import vitamins.samsung.activity.Activity_Start;
import vitamins.samsung.activity.R;
import vitamins.samsung.activity.app.AppData;
import vitamins.samsung.activity.app.AppUtils;
import vitamins.samsung.activity.app.PrefsManager;
import vitamins.samsung.activity.app.RequestManager;
import vitamins.samsung.activity.store.DbHelper;
import vitamins.samsung.activity.store.LocalText;
import vitamins.samsung.activity.util.CryptoUtil;
import vitamins.samsung.activity.util.Logger;
import vitamins.samsung.activity.vo.VO_crossover;

/**
 * Baidu push counterpart of GCMIntentService: the bind answer registers the channel id with the
 * server (BindResponseHandler saves the ids on "ok"); a message is stored in TBL_ALRAM and shown
 * as a notification after the ringer check (RingerModeTask) and the image download (ImageLoader).
 */
public class MyPushMessageReceiver extends PushMessageReceiver {

    AppData appData = AppData.getInstance();
    PrefsManager prefs = PrefsManager.getInstance();
    private RequestManager apiClient = RequestManager.getInstance();
    private AppUtils appUtils = AppUtils.getInstance();
    private LocalText stringRes = new LocalText();

    private Context context;
    private String title = "";
    private String message = "";
    private String ticker = "";
    String imageUrl = "";
    private int menu = 0;
    private int seq = 0;
    /** Set by RingerModeTask; its values line up with the notification defaults (1 sound, 2 vibrate). */
    int ringerMode = 0;
    Bitmap bitmap;

    @Override
    public void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId) {
        Logger.logDebug("onBind errorCode : " + errorCode + ", channelId : " + channelId);
        AppMetaUtil.saveBindFlag(context, errorCode == 0);
        if (errorCode != 0) {
            return;
        }
        // The channel id goes into baiduId first, the field that the request encrypts as baidu_id.
        appData.baiduId = channelId;

        CryptoUtil.getInstance(context);
        String deviceToken = "";
        String baiduId = "";
        try {
            if (!appData.gcmId.equals("")) deviceToken = CryptoUtil.encrypt(appData.gcmId);
            baiduId = CryptoUtil.encrypt(appData.baiduId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("deviceToken", deviceToken);
        param.put("nation", appData.nationLangCode);
        param.put("model", appData.deviceId);
        param.put("type", appData.vendorBaidu);
        param.put("baidu_id", baiduId);
        apiClient.startResultThread(appData.insertDeviceInfoUrl, param, new BindResponseHandler(this), 0);
    }

    /**
     * The message is a JSON object with the fields of a GCM push (title, msg, ticker, imgurl,
     * menu, seq). A message that is no JSON object is dropped.
     */
    @Override
    public void onMessage(Context context, String messageString, String customContentString) {
        this.context = context;
        Logger.logDebug("onMessage : " + messageString);
        prefs.initPreferences(context, "DATA_INFO");
        appData.database = DbHelper.getInstance(context);
        try {
            JSONObject json = new JSONObject(messageString);
            title = json.optString("title");
            if (title.equals("") || title.contains("New article")) {
                title = stringRes.lookupTextOrPlaceholder("new_article");
            }
            message = json.optString("msg");
            ticker = json.optString("ticker");
            imageUrl = json.optString("imgurl");
            menu = json.optInt("menu");
            seq = json.optInt("seq");

            HashMap<String, String> dataRow = new HashMap<String, String>();
            dataRow.put("ticker", ticker);
            dataRow.put("title", title);
            dataRow.put("msg", message);
            dataRow.put("menu", menu + "");
            dataRow.put("seq", seq + "");
            dataRow.put("checked", "N");
            String[] args = new String[] { seq + "" };
            if (appData.database.insertOrUpdate("TBL_ALRAM", appUtils.toContentValues(dataRow), "seq = ?", args)) {
                HashMap<String, String> dateRow = new HashMap<String, String>();
                dateRow.put("seq", seq + "");
                dateRow.put("date", Calendar.getInstance().getTimeInMillis() + "");
                appData.database.insertOrUpdate("TBL_ALRAM_DATE", appUtils.toContentValues(dateRow), "seq = ?", args);

                appUtils.refreshAlarmBadge(context, appData.database);
                new Handler(Looper.getMainLooper()).post(new RingerModeTask(this, context));
                context.sendBroadcast(new Intent("vitamins.alram"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only an exact "Y" enables notifications.
     */
    boolean isEnabled() {
        return prefs.getPushYn().equals("Y");
    }

    /**
     * Posts the current message as notification id 1, with the big picture when it was loaded.
     */
    void notifyImageReady(boolean withImage) {
        try {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setContentTitle(title);
            builder.setContentText(message);
            builder.setSmallIcon(R.drawable.appicon);
            builder.setTicker(ticker);
            builder.setAutoCancel(true);
            if (ringerMode != 0) {
                builder.setDefaults(ringerMode);
            }
            if (withImage) {
                NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
                style.setBigContentTitle(title);
                style.setSummaryText(message);
                style.bigPicture(bitmap);
                builder.setStyle(style);
                builder.setPriority(NotificationCompat.PRIORITY_MAX);
            }

            Intent in = new Intent(context, Activity_Start.class);
            in.putExtra("cross", new VO_crossover(menu, seq, message));
            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            builder.setContentIntent(PendingIntent.getActivity(context, 0, in, PendingIntent.FLAG_UPDATE_CURRENT));
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify(1, builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
