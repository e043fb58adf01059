/*
 * Re-arms a saved push alarm after the device boots. onReceive reacts only to
 * ACTION_BOOT_COMPLETED and loads title, message, hour, seq and the saved time from "ALARM_INFO"
 * preferences into fields. If a saved time exists, it calls scheduleAlarm. scheduleAlarm builds a
 * broadcast to AlarmReceive carrying those fields and picks today or tomorrow at the stored hour.
 * It registers the broadcast with AlarmManager unless the times match exactly, and writes the
 * fields to "DATA_INFO" preferences.
 */
package vitamins.samsung.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Calendar;

import vitamins.samsung.activity.app.AppData;
import vitamins.samsung.activity.app.AppUtils;
import vitamins.samsung.activity.util.Logger;

public class AlarmBootReceive extends BroadcastReceiver {

	private AppData appInfo = AppData.getInstance();
	private AppUtils screen = AppUtils.getInstance();

	private String title = "";
	private String message = "";
	private String ticker = "";
	private String imgurl = "";
	private String push_nation = "";
	private int push_time = 0;
	private int menu = 0;
	private int seq = 0;
	private long calendar_time = 0;
	private int notificationDefaults = 0;

	/**
	 * Set at the start of onReceive, and scheduleAlarm reads it, so scheduleAlarm must not run
	 * before onReceive.
	 */
	private Context context;

	private boolean scheduleAlarm(){

		boolean rtn = false;

		AlarmManager alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

		Intent intent = new Intent(context, AlarmReceive.class);
		intent.putExtra("title", title);
		intent.putExtra("msg", message);
		intent.putExtra("ticker", ticker);
		intent.putExtra("imgurl", imgurl);
		intent.putExtra("push_nation", push_nation);
		intent.putExtra("push_time", push_time);
		intent.putExtra("menu", menu);
		intent.putExtra("seq", seq);

		// seq is the request code, so each seq keeps its own pending alarm, and rescheduling the
		// same seq replaces its extras.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, seq, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		Calendar set_time = Calendar.getInstance();
		set_time.setTimeInMillis(calendar_time);

		// Starts from now with only the hour replaced by push_time; the minutes stay as they are
		// until a branch zeroes them. The result is compared with the saved time, not with now.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, push_time);

		Logger.logDebug("set day + 1 : " + calendar.get(Calendar.DAY_OF_MONTH) + ",   hour : " + calendar.get(Calendar.HOUR_OF_DAY) + ",   minute : " + calendar.get(Calendar.MINUTE));
		calendar.set(Calendar.HOUR_OF_DAY, push_time);
		Logger.logDebug("set day : " + calendar.get(Calendar.DAY_OF_MONTH) + ",   hour : " + calendar.get(Calendar.HOUR_OF_DAY) + ",   minute : " + calendar.get(Calendar.MINUTE));

		//설정 되어 있는 시간보다 이전일 경우 다음날 시간으로 설정.
		if(calendar.before(set_time)){
			// For example, push_time 9 and a saved time later than today's 9:xx gives tomorrow at
			// 9:00.
			Logger.logDebug("++++++ before ++++++");
			// +1日
			calendar.add(Calendar.DAY_OF_MONTH, 1);
			calendar.set(Calendar.MINUTE, 0);

			// RTC alarms do not wake the device; the alarm is delivered when the device is next
			// awake after that time.
			alarmMgr.set(AlarmManager.RTC, calendar.getTimeInMillis(), pendingIntent);
			Logger.logDebug("set day : " + calendar.get(Calendar.DAY_OF_MONTH) + ",   hour : " + calendar.get(Calendar.HOUR_OF_DAY) + ",   minute : " + calendar.get(Calendar.MINUTE));

		}else if(calendar.after(set_time)){
			Logger.logDebug("++++++ after ++++++");
			// Today at push_time:00. If that time has already passed, AlarmManager delivers the
			// alarm at once.
			calendar.set(Calendar.MINUTE, 0);

			alarmMgr.set(AlarmManager.RTC, calendar.getTimeInMillis(), pendingIntent);
			Logger.logDebug("set day : " + calendar.get(Calendar.DAY_OF_MONTH) + ",   hour : " + calendar.get(Calendar.HOUR_OF_DAY) + ",   minute : " + calendar.get(Calendar.MINUTE));

		}else{
			Logger.logDebug("++++++ equals ++++++");

			// Only an exact match skips scheduling, and only then is true returned.
			rtn = true;
		}

		// The fields are saved under "DATA_INFO" with the saved time, not the computed alarm time.
		SharedPreferences pref = context.getSharedPreferences("DATA_INFO", 0);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("title", title);
		editor.putString("msg", message);
		editor.putString("ticker", ticker);
		editor.putString("imgurl", imgurl);
		editor.putString("push_nation", push_nation);
		editor.putInt("push_time", push_time);
		editor.putInt("menu", menu);
		editor.putInt("seq", seq);
		editor.putLong("calendar_time", set_time.getTimeInMillis());
		editor.commit();

		return rtn;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;

		Logger.logDebug("+++++onReceive+++++");
		// Broadcasts with any other action are ignored.
		if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
			Logger.logDebug("getAction BOOT_COMPLETED");
			SharedPreferences pref = context.getSharedPreferences("ALARM_INFO", 0);

			title = pref.getString("title", "");
			message = pref.getString("msg", "");
			ticker = pref.getString("ticker", "");
			imgurl = pref.getString("imgurl", "");
			push_nation = pref.getString("push_nation", "");
			push_time = pref.getInt("push_time", 0);
			menu = pref.getInt("menu", 0);
			seq = pref.getInt("seq", 0);
			calendar_time = pref.getLong("calendar_time", 0);

			Logger.logDebug("calendar_time : " + calendar_time);

			// 0 is the default when no alarm was saved, and in that case nothing is scheduled.
			if(calendar_time > 0){
				scheduleAlarm();
			}
		}
	}
}
