/*
 * Stand-in for the Baidu push client's PushManager (com.baidu.android.pushservice), for this app's
 * Robolectric host. There is no push server: startWork binds on the device, keeping an app id, user
 * id and channel id per app (made once), and answers with the bind broadcast that the app's
 * PushMessageReceiver subclass turns into onBind. An empty api key is refused with an error code.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.security.SecureRandom;

public class PushManager {

	static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
	static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
	static final String METHOD_BIND = "method_bind";
	static final int ERROR_NO_API_KEY = 10001;
	private static final String PREFS = "com.baidu.android.pushservice";

	public static void startWork(Context context, int loginType, String apiKey) {
		Intent intent = new Intent(ACTION_RECEIVE);
		intent.setPackage(context.getPackageName());
		intent.putExtra("method", METHOD_BIND);
		intent.putExtra("request_id", number(8));
		if (apiKey == null || apiKey.length() == 0) {
			intent.putExtra("error_msg", ERROR_NO_API_KEY);
		} else {
			SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
			String key = apiKey + ".";
			if (!prefs.contains(key + "user_id")) {
				prefs.edit().putString(key + "appid", number(7)).putString(key + "user_id", number(18))
						.putString(key + "channel_id", number(19)).commit();
			}
			intent.putExtra("error_msg", 0);
			intent.putExtra("appid", prefs.getString(key + "appid", ""));
			intent.putExtra("user_id", prefs.getString(key + "user_id", ""));
			intent.putExtra("channel_id", prefs.getString(key + "channel_id", ""));
		}
		context.sendBroadcast(intent);
	}

	private static String number(int digits) {
		SecureRandom random = new SecureRandom();
		StringBuilder sb = new StringBuilder();
		sb.append(1 + random.nextInt(9));
		while (sb.length() < digits) {
			sb.append(random.nextInt(10));
		}
		return sb.toString();
	}
}
