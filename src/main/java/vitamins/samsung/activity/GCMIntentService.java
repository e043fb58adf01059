/*
 * Receives GCM pushes, filters them, stores and schedules them, and registers the device token
 * with the server. onMessage copies each push's extras into the public fields, and checkAlram,
 * showNotification and the posted runnables read those fields later, so the fields hold the most
 * recent push. A push goes on only if its device_info matches a favorite phone, its push_nation
 * equals the saved nation code and its seq is not yet in TBL_ALRAM. checkAlram then schedules an
 * AlarmReceive broadcast. Only when checkAlram returns true is the push stored and a notification
 * posted on the main thread. onRegistered passes the token through RegistrationRunnable to
 * registerToken.
 */
package vitamins.samsung.activity;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationCompat.BigPictureStyle;
import android.support.v4.app.NotificationCompat.Builder;

import com.google.android.gcm.GCMBaseIntentService;

import java.util.Calendar;
import java.util.HashMap;
import java.util.StringTokenizer;

import vitamins.samsung.activity.app.AppData;
import vitamins.samsung.activity.app.AppUtils;
import vitamins.samsung.activity.app.PrefsManager;
import vitamins.samsung.activity.app.RequestManager;
import vitamins.samsung.activity.store.DbHelper;
import vitamins.samsung.activity.store.LocalText;
import vitamins.samsung.activity.util.CryptoUtil;
import vitamins.samsung.activity.util.Logger;
import vitamins.samsung.activity.vo.VO_crossover;

public class GCMIntentService extends GCMBaseIntentService {
	/**
	 * onMessage overwrites these per-push fields for every push, and later steps read them.
	 */
	public String title = "";
	public String message = "";
	public String ticker = "";
	public String imgurl = "";
	public String pushNation = "";
	public String device_info = "";
	/**
	 * Hour of day for checkAlram. A missing or non-numeric extra gives 0, and the lenient Calendar
	 * rolls values outside 0-23 into neighbouring days.
	 */
	public int push_time = 0;
	public int menu = 0;
	/**
	 * seq identifies a push: it keys the TBL_ALRAM rows, the duplicate check and the alarm
	 * PendingIntent.
	 */
	public int seq = 0;
	/**
	 * Decoded image that ImageLoadTask sets just before it calls showNotification(true).
	 */
	public Bitmap bigPicture;
	/**
	 * Notification defaults that NotificationPoster picks from the ringer mode. A value of 0 means
	 * setDefaults is skipped.
	 */
	public int defaults = 0;
	public boolean sdk_ver = false;
	public DbHelper dbHelper;
	/**
	 * Context of the latest onMessage. showNotification builds with it, so it is null until a push
	 * arrives.
	 */
	public Context mContext;

	public AppData settings = AppData.getInstance();
	public PrefsManager prefs = PrefsManager.getInstance();
	public RequestManager apiClient = RequestManager.getInstance();
	public AppUtils appUtils = AppUtils.getInstance();
	public LocalText stringRes = new LocalText();
	
	public GCMIntentService() {
		this("YOUR_GCM_SENDER_ID");
	}

	public GCMIntentService(String senderId) {
		super(senderId);
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		prefs.initPreferences(context, "DATA_INFO");
		mContext = context;
		try {
			// getStringExtra returns null for a missing extra instead of throwing, so these string
			// fields can end up null.
			ticker = intent.getStringExtra("ticker");
		} catch (Exception e1) {
			ticker = "";
		}
		try {
			try {
				title = intent.getStringExtra("title");
				Logger.logDebug("<1>onMessage title<1> : " + title);
				// settings.database is assigned here, before the title check, and the seq lookup
				// below depends on it.
				settings.database = DbHelper.getInstance(context);
				// A missing title makes contains throw. The catch sets title to the empty string,
				// and the next check replaces it with the localized new_article text, as happens
				// for a title containing "New article".
				if (title.contains("New article"))
					title = stringRes.lookupTextOrPlaceholder("new_article");
				Logger.logDebug("<2>onMessage title<2> : " + title);

			} catch (Exception e) {
				e.printStackTrace();
				title = "";
			}
			if (title.equals(""))
				title = stringRes.lookupTextOrPlaceholder("new_article");
			try {
				message = intent.getStringExtra("msg");
			} catch (Exception e) {
				message = "";
			}

			try {
				imgurl = intent.getStringExtra("imgurl");
			} catch (Exception e) {
				imgurl = "";
			}

			try {
				pushNation = intent.getStringExtra("push_nation");
			} catch (Exception e) {
				pushNation = "";
			}

			try {
				// parseInt throws NumberFormatException for a null or non-numeric extra, which
				// leaves 0. For example, "9" gives 9 and "nine" gives 0.
				menu = Integer.parseInt(intent.getStringExtra("menu"));
			} catch (Exception e1) {
				e1.printStackTrace();
				menu = 0;
			}

			try {
				seq = Integer.parseInt(intent.getStringExtra("seq"));
			} catch (Exception e1) {
				e1.printStackTrace();
				seq = 0;
			}

			try {
				push_time = Integer.parseInt(intent.getStringExtra("push_time"));
			} catch (Exception e1) {
				e1.printStackTrace();
				push_time = 0;
			}

			try {
				device_info = intent.getStringExtra("device_info");
			} catch (Exception e) {
				e.printStackTrace();
				device_info = "";
			}

			Logger.logDebug("ticker : " + ticker + ", title : " + title + ", msg : " + message + ", menu : " + menu
					+ ", seq : " + seq + ", imgurl : " + imgurl + ", push_nation : " + pushNation);
			Logger.logDebug("push_time : " + push_time);
			Logger.logDebug("device_info : " + device_info);

			// A null device_info makes checkTarget throw, and the outer catch then drops the push.
			if (!checkTarget(device_info)) {
				return;
			}

			// This local prefs is the raw SharedPreferences and hides the PrefsManager field. The
			// nation code defaults to en_en.
			SharedPreferences prefs = context.getSharedPreferences("DATA_INFO", 0);
			String cur_nation_code = prefs.getString("nation_lang_code", "en_en");
			Logger.logDebug("cur_nation_code : " + cur_nation_code);
			// Pushes for another nation are ignored. A missing push_nation throws here and ends in
			// the outer catch.
			if (pushNation.equals(cur_nation_code)) {
				String query = "SELECT * FROM TBL_ALRAM WHERE seq LIKE '" + seq + "'";

				Cursor c = settings.database.rawQuery(query, null);
				boolean alreadyStored = c != null ? true : false;
				alreadyStored &= c.getCount() > 0 ? true : false;

				// A stored row with this seq means the push was handled before, so it is dropped.
				if (alreadyStored) {
					settings.database.closeCursor();
					return;

				} else if (checkAlram()) {
					dbHelper = new DbHelper(context);

					// 푸시메시지 처리방법 정의....
					HashMap<String, String> dataRow = new HashMap<String, String>();
					dataRow.put("ticker", ticker);
					dataRow.put("title", title);
					dataRow.put("msg", message);
					dataRow.put("menu", menu + "");
					dataRow.put("seq", seq + "");
					dataRow.put("checked", "N");

					String condition = "seq = ?";
					String[] args = new String[] { seq + "" };
					// Both tables are written with the same seq condition. The date row holds the
					// receipt time in epoch milliseconds.
					boolean data_check = dbHelper.insertOrUpdate("TBL_ALRAM", appUtils
							.toContentValues(dataRow),
							condition, args);
					Logger.logDebug("data check = " + data_check);
					HashMap<String, String> dataRow2 = new HashMap<String, String>();
					dataRow2.put("seq", seq + "");
					dataRow2.put("date", Calendar.getInstance().getTimeInMillis() + "");
					Logger.logDebug("Calendar= " + Calendar.getInstance().getTimeInMillis());
					boolean data_check2 = dbHelper.insertOrUpdate("TBL_ALRAM_DATE",
							appUtils.toContentValues(dataRow2), condition, args);
					Logger.logDebug("data_date check = " + data_check2);

					// The badge, notification and broadcast follow only a successful TBL_ALRAM
					// write. The date write's result is only logged.
					if (data_check) {
						appUtils.refreshAlarmBadge(context, dbHelper);
						// onMessage runs on the service's worker thread, so the notification work
						// is posted to the main looper.
						Handler mHandler = new Handler(Looper.getMainLooper());
						// Add to Notification Bar
						mHandler.post(new NotificationPoster(this, context));
						sendBroadcast(new Intent("vitamins.alram"));
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@SuppressLint("InlinedApi")
	public void showNotification(boolean isBigPicStyle) {
		try {
			NotificationCompat.Builder builder = new Builder(mContext);
			builder.setContentTitle(title);
			builder.setContentText(message);
			builder.setSmallIcon(R.drawable.appicon);
			builder.setTicker(ticker);
			builder.setAutoCancel(true);

			builder.setVisibility(Notification.VISIBILITY_PUBLIC);
			if (defaults != 0)
				builder.setDefaults(defaults);

			// The big-picture style needs Jelly Bean or later. When it is used, the priority is
			// raised to PRIORITY_MAX.
			if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) & isBigPicStyle) {
				BigPictureStyle pic_style = new BigPictureStyle();
				pic_style.setBigContentTitle(title);
				pic_style.setSummaryText(message);
				pic_style.bigPicture(bigPicture);
				builder.setStyle(pic_style);
				builder.setPriority(Notification.PRIORITY_MAX);
			}

			Intent in = new Intent(mContext, Activity_Start.class);
			in.putExtra("cross", new VO_crossover(menu, seq, message));
			in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so each new push
			// replaces its cross extra.
			PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, in,
					PendingIntent.FLAG_UPDATE_CURRENT);
			builder.setContentIntent(pendingIntent);
			NotificationManager notificationmanager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			// The fixed id 1 makes each new notification replace the previous one.
			notificationmanager.notify(1, builder.build());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onRegistered(Context context, String reg_id) {
		Handler mHandler = new Handler(Looper.getMainLooper());
		mHandler.post(new RegistrationRunnable(this, reg_id, context));
	}

	@Override
	protected void onError(Context context, String errorId) {
		Logger.logDebug("on_error. errorId : " + errorId);
	}

	@Override
	protected void onUnregistered(Context context, String reg_id) {
		Logger.logDebug("onUnregistered. regId : " + reg_id);
	}

	/**
	 * Sends the encrypted settings.gcmId as deviceToken, and RegistrationRunnable sets
	 * that field to the GCM token first. If encryption throws, an empty deviceToken is sent. The
	 * token is saved locally only after RegisterCallback sees "ok".
	 */
	void registerToken(Context context, boolean regi_bool, String reg_id) {
		Logger.logInfo("pre encode value : " + reg_id);
		// Called for its setup effect before encrypt. The returned instance is not kept.
		CryptoUtil.getInstance(context);
		String targetStr = "";
		try {
			if (settings.gcmId.equals("")) {
				targetStr = "";
			} else {
				targetStr = CryptoUtil.encrypt(settings.gcmId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Logger.logInfo("after encode value : " + targetStr);
		String url = settings.insertDeviceInfoUrl;

		HashMap<String, String> requestMap = new HashMap<String, String>();
		requestMap.put("deviceToken", targetStr);
		requestMap.put("nation", settings.nationLangCode);
		requestMap.put("model", settings.deviceId);
		requestMap.put("type", "android");
		// RegisterCallback receives the raw reg_id, so the unencrypted token is what prefs stores
		// when the reply is "ok".
		apiClient.startResultThread(url, requestMap, new RegisterCallback(this, reg_id), 0);
	}

	/**
	 * Returns true when device_info is "All" in any case, when the favorites contain "All", or
	 * when any entry of device_info split by settings.separator is a favorite. For example,
	 * entries A and B with favorite B match on B.
	 */
	private boolean checkTarget(String deviceInfo) {
		if (!deviceInfo.equalsIgnoreCase("All")) {
			if (isInInterestList("All")) {
				return true;
			}
			StringTokenizer st = new StringTokenizer(deviceInfo, settings.separator);
			while (st.hasMoreTokens()) {
				String currentPhone = st.nextToken();
				if (isInInterestList(currentPhone)) {
					return true;
				}
			}
			return false;
		}
		return true;

	}

	// Whether the given device name is in the user's list of interest devices
	private boolean isInInterestList(String deviceName) {
		Logger.logDebug("\ub0b4 \uad00\uc2ec\ub514\ubc14\uc774\uc2a4 : " + prefs.getFavoritePhone());
		// Each favorite token is compared case-insensitively. An empty favorites string yields no
		// tokens, so the result is false.
		StringTokenizer st = new StringTokenizer(prefs.getFavoritePhone(), settings.separator);
		while (st.hasMoreTokens()) {
			if (st.nextToken().equalsIgnoreCase(deviceName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Schedules an AlarmReceive broadcast at push_time and saves the push to ALARM_INFO. It
	 * returns true only when the firing time equals the current instant exactly, and in that case
	 * no alarm is set.
	 */
	private boolean checkAlram() {
		boolean isPastAlarm = false;
		AlarmManager mAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

		// The alarm intent carries every push field, so AlarmReceive can rebuild the notification
		// when the alarm fires.
		Intent in = new Intent(this, AlarmReceive.class);
		in.putExtra("title", title);
		in.putExtra("msg", message);
		in.putExtra("ticker", ticker);
		in.putExtra("imgurl", imgurl);
		in.putExtra("push_nation", pushNation);
		in.putExtra("push_time", push_time);
		in.putExtra("menu", menu);
		in.putExtra("seq", seq);

		// seq is the request code, so each seq gets its own alarm and a repeated seq replaces its
		// earlier alarm.
		PendingIntent mAlarmSender = PendingIntent.getBroadcast(this, seq, in, PendingIntent.FLAG_UPDATE_CURRENT);

		// The current Android phone time. We need this later
		Calendar currentCal = Calendar.getInstance();
		// The time the alarm will be fired.
		Calendar firingCal = Calendar.getInstance();
		// Tell the calendar the hour of the day the alarm needs to be fired
		firingCal.set(Calendar.HOUR_OF_DAY, push_time + 1);
		Logger.logDebug("set day + 1 : " + firingCal.get(Calendar.DAY_OF_MONTH) + ",   hour : "
				+ firingCal.get(Calendar.HOUR_OF_DAY) + ",   minute : " + firingCal.get(Calendar.MINUTE));
		// Calendar.equals compares the exact millisecond and the calendar settings. On a match,
		// nothing is scheduled or saved and false is returned.
		if (firingCal.equals(currentCal)) {
			Logger.logDebug("+++push_time + 1+++ equals ++++++");
		} else {
			// 푸쉬 알람 시간을 정하는 부분...
			firingCal.set(Calendar.HOUR_OF_DAY, push_time);
			Logger.logDebug("set day : " + firingCal.get(Calendar.DAY_OF_MONTH) + ",   hour : "
					+ firingCal.get(Calendar.HOUR_OF_DAY) + ",   minute : " + firingCal.get(Calendar.MINUTE));

			// Example at 14:30: push_time 9 gives 09:30, which is before now, so the alarm is set
			// for tomorrow at 09:00. push_time 18 gives today at 18:00. Seconds and milliseconds
			// are not reset.
			if (firingCal.before(currentCal)) {
				// If the alarm hour has already passed today, fire the alarm
				// the next day.
				Logger.logDebug("++++++ before ++++++");
				firingCal.add(Calendar.DAY_OF_MONTH, 1);
				firingCal.set(Calendar.MINUTE, 0);

				mAlarmManager.set(AlarmManager.RTC, firingCal.getTimeInMillis(), mAlarmSender);
				Logger.logDebug("set day : " + firingCal.get(Calendar.DAY_OF_MONTH) + ",   hour : "
						+ firingCal.get(Calendar.HOUR_OF_DAY) + ",   minute : " + firingCal.get(Calendar.MINUTE));
				isPastAlarm = false;
			} else if (firingCal.after(currentCal)) {
				Logger.logDebug("++++++ after ++++++");
				firingCal.set(Calendar.MINUTE, 0);

				mAlarmManager.set(AlarmManager.RTC, firingCal.getTimeInMillis(), mAlarmSender);
				Logger.logDebug("set day : " + firingCal.get(Calendar.DAY_OF_MONTH) + ",   hour : "
						+ firingCal.get(Calendar.HOUR_OF_DAY) + ",   minute : " + firingCal.get(Calendar.MINUTE));
				isPastAlarm = false;
			} else {
				Logger.logDebug("++++++ equals ++++++");
				isPastAlarm = true;
			}

			// ALARM_INFO keeps only the latest push, because every call that reaches here
			// overwrites it.
			SharedPreferences prefs = this.getSharedPreferences("ALARM_INFO", 0); // 0 - for private mode
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("title", title);
			editor.putString("msg", message);
			editor.putString("ticker", ticker);
			editor.putString("imgurl", imgurl);
			editor.putString("push_nation", pushNation);
			editor.putInt("push_time", push_time);
			editor.putInt("menu", menu);
			editor.putInt("seq", seq);
			// calendar_time is the time the push was received, not the firing time.
			editor.putLong("calendar_time", currentCal.getTimeInMillis());
			editor.commit();
		}
		return isPastAlarm;
	}

	public boolean isPushEnabled() {
		// Push counts as enabled only when the saved flag is exactly "Y". NotificationPoster
		// checks this before posting.
		return prefs.getPushYn().equals("Y");
	}

}
