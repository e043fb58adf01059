/*
 * Handles a fired push alarm. onReceive copies the extras into fields, and when push_nation equals
 * the stored "nation_lang_code" (default "en_en") it writes the message into TBL_ALRAM as
 * unchecked and the receive time into TBL_ALRAM_DATE, both matched by seq. When the first write
 * succeeds, it refreshes the badge and posts RingerModeChecker to the main looper. It also
 * broadcasts "vitamins.alram" and clears the "ALARM_INFO" preferences that AlarmBootReceive reads
 * after boot. showNotification builds a notification whose tap opens Activity_Start with a
 * VO_crossover under "cross", which Activity_Start forwards to the main screen.
 */
package vitamins.samsung.activity;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import java.util.Calendar;
import java.util.HashMap;

import vitamins.samsung.activity.app.AppData;
import vitamins.samsung.activity.app.AppUtils;
import vitamins.samsung.activity.store.DbHelper;
import vitamins.samsung.activity.util.Logger;
import vitamins.samsung.activity.vo.VO_crossover;

public class AlarmReceive extends BroadcastReceiver {

	AppData appInfo = AppData.getInstance();
	private AppUtils screen = AppUtils.getInstance();
	
	private String title = "";
	private String message = "";
	private String ticker = "";
	String imgurl = "";
	private String push_nation = "";
	private int push_time = 0;
	private int menu = 0;
	private int seq = 0;
	 
	int notificationDefaults = 0;
	
	/**
	 * Set by onReceive, and showNotification needs it.
	 */
	Context context;
	/**
	 * Used as the expanded image when showNotification is called with xBigImage true.
	 */
	Bitmap bigPicture;
	
	private DbHelper dbHelper;
	
	@SuppressLint("InlinedApi")
	public void showNotification(boolean xBigImage) {

		NotificationCompat.Builder notiBuilder;
		// Any exception while building or posting is printed, and no notification appears.
		try {
			notiBuilder = new NotificationCompat.Builder(context);
			notiBuilder.setContentTitle(this.title);
			notiBuilder.setContentText(message);
			notiBuilder.setSmallIcon(R.drawable.appicon);
			notiBuilder.setTicker(ticker);
			notiBuilder.setAutoCancel(true);

			// 0 keeps the builder's defaults; any other value is passed on as the defaults flags.
			if(notificationDefaults != 0){
				notiBuilder.setDefaults(notificationDefaults);
			}

			// The big picture style and high priority apply only from API level 16 and only when
			// requested.
			if(Build.VERSION.SDK_INT >= 16 & xBigImage){

				android.support.v4.app.NotificationCompat.BigPictureStyle bigPictureStyle = new android.support.v4.app.NotificationCompat.BigPictureStyle();
				bigPictureStyle.setBigContentTitle(this.title);
				bigPictureStyle.setSummaryText(message);
				bigPictureStyle.bigPicture(bigPicture);
				notiBuilder.setStyle(bigPictureStyle);
				notiBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
			}

			Intent notificationIntent = new Intent(context, Activity_Start.class);
			VO_crossover vo = new VO_crossover(menu, seq, message);
			notificationIntent.putExtra("cross", vo);
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			// Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent, so its extras are
			// replaced by the latest alarm's payload.
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

	      	notiBuilder.setContentIntent(contentIntent);
	      	NotificationManager mNM = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
	      	// The fixed id 1 means a new notification replaces the previous one instead of
	      	// stacking.
	      	mNM.notify(1, notiBuilder.build());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * True only when the pushYn setting in AppData is exactly "Y".
	 */
	final boolean isNotificationEnabled(){
		return appInfo.pushYn.equals("Y");
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;

		Logger.logDebug("+++++onReceive+++++");

		Calendar calendar = Calendar.getInstance();
		Logger.logDebug("set day : " + calendar.get(Calendar.DAY_OF_MONTH) + ",   hour : " + calendar.get(Calendar.HOUR_OF_DAY) + ",   minute : " + calendar.get(Calendar.MINUTE));

		title = intent.getStringExtra("title");
		message = intent.getStringExtra("msg");
		ticker = intent.getStringExtra("ticker");
		imgurl = intent.getStringExtra("imgurl");
		push_nation = intent.getStringExtra("push_nation");
		push_time = intent.getIntExtra("push_time", 0);
		menu = intent.getIntExtra("menu", 0);
		seq = intent.getIntExtra("seq", 0);

		try{
			SharedPreferences pref = context.getSharedPreferences("DATA_INFO", 0);
			// Alarms for a nation other than the stored code, or other than "en_en" when no code
			// is stored, are dropped without saving.
			String cur_nation_code = pref.getString("nation_lang_code", "en_en");

			Logger.logDebug("cur_nation_code : " + cur_nation_code);
			// A missing push_nation extra is null and throws here, and the catch below swallows
			// the exception.
			if(push_nation.equals(cur_nation_code)){
				dbHelper= new DbHelper(this.context);

				//서버에서 받은 alarm값을 저장.
				HashMap<String, Object> dataSet = new HashMap<String, Object>();
				dataSet.put("ticker", ticker);
				dataSet.put("title", title);
				dataSet.put("msg", message);
				dataSet.put("menu", String.valueOf(menu));
				dataSet.put("seq", String.valueOf(seq));
				dataSet.put("checked", "N");
				String where = "seq = ?";
				String[] whereArgs = { String.valueOf(seq) };
			    // The row is matched by seq and stored with checked "N"; Activity_Start sets it to
			    // "Y" when opened from the push.
			    boolean data_check = dbHelper.insertOrUpdate("TBL_ALRAM", screen.toContentValues(dataSet), where, whereArgs);
			    Logger.logDebug("data check = "+data_check);
			    
			    /** 서버에서 받은 데이터 날짜 저장 **/
			    HashMap<String, Object> dateSet = new HashMap<String, Object>();
			    dateSet.put("seq", String.valueOf(seq));
			    dateSet.put("date", Calendar.getInstance().getTimeInMillis()+"");
			    // Reuses the same seq clause. The date is the receive time in epoch milliseconds,
			    // stored as text.
			    boolean data_date_check = dbHelper.insertOrUpdate("TBL_ALRAM_DATE", screen.toContentValues(dateSet), where, whereArgs);
			    Logger.logDebug("data_date check = "+data_date_check);

			    // Only the TBL_ALRAM result gates the follow-up steps; the date write's result is
			    // only logged.
			    if(data_check){

					screen.refreshAlarmBadge(this.context, dbHelper);

			    	// Posted to the main looper, so the checker runs on the UI thread after
			    	// onReceive returns.
			    	final Handler handler = new Handler(Looper.getMainLooper());
			    	Runnable r = new RingerModeChecker(this);
					handler.post(r);

					/** 푸쉬메시지 수신 브로드캐스트 **/
					Intent broadcast_Intent = new Intent("vitamins.alram");
					context.sendBroadcast(broadcast_Intent);

					// With ALARM_INFO cleared, AlarmBootReceive finds calendar_time 0 after the
					// next boot and schedules nothing.
					SharedPreferences pref_alarm = context.getSharedPreferences("ALARM_INFO", 0);
					SharedPreferences.Editor alarm_editor = pref_alarm.edit();
					alarm_editor.clear();
					alarm_editor.commit();
				 }
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
}
