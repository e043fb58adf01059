/*
 * Stand-in for the Baidu push client's PushMessageReceiver (com.baidu.android.pushservice), for
 * this app's Robolectric host: the base of the app's receiver. It turns the bind answer of
 * PushManager.startWork (action com.baidu.android.pushservice.action.RECEIVE, method
 * "method_bind") into onBind, and a pushed message (action
 * com.baidu.android.pushservice.action.MESSAGE, extras "message_string" and "custom_content")
 * into onMessage. The subclass must be registered in the manifest for both actions.
 */
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

	public abstract void onBind(Context context, int errorCode, String appid, String userId,
			String channelId, String requestId);

	public abstract void onMessage(Context context, String message, String customContentString);

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (PushManager.ACTION_RECEIVE.equals(action)
				&& PushManager.METHOD_BIND.equals(intent.getStringExtra("method"))) {
			onBind(context, intent.getIntExtra("error_msg", 0), intent.getStringExtra("appid"),
					intent.getStringExtra("user_id"), intent.getStringExtra("channel_id"),
					intent.getStringExtra("request_id"));
		} else if (PushManager.ACTION_MESSAGE.equals(action)) {
			onMessage(context, intent.getStringExtra("message_string"),
					intent.getStringExtra("custom_content"));
		}
	}
}
