/*
 * Stand-in for the GCM client library's GCMRegistrar (com.google.android.gcm), for this app's
 * Robolectric host. There is no push server: register() makes a registration id on the device and
 * answers with the REGISTRATION intent that GCMBroadcastReceiver hands to the app's
 * GCMIntentService, whose onRegistered receives it. The device check asks the package manager for
 * the Google services framework, as a device without it can't take GCM.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;

import java.security.SecureRandom;

public final class GCMRegistrar {

	static final String INTENT_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	static final String INTENT_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
	static final String EXTRA_REGISTRATION_ID = "registration_id";
	static final String EXTRA_UNREGISTERED = "unregistered";
	static final String EXTRA_ERROR = "error";
	static final String PERMISSION_SEND = "com.google.android.c2dm.permission.SEND";
	private static final String GSF_PACKAGE = "com.google.android.gsf";
	private static final String PREFS = "com.google.android.gcm";
	private static final String PROPERTY_REG_ID = "regId";

	private GCMRegistrar() {
	}

	public static void checkDevice(Context context) {
		try {
			context.getPackageManager().getPackageInfo(GSF_PACKAGE, 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException("Device does not have package " + GSF_PACKAGE);
		}
	}

	public static void checkManifest(Context context) {
		String packageName = context.getPackageName();
		String permission = packageName + ".permission.C2D_MESSAGE";
		PackageInfo info;
		try {
			info = context.getPackageManager().getPackageInfo(packageName,
					PackageManager.GET_PERMISSIONS | PackageManager.GET_RECEIVERS);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException("Could not get package info of " + packageName);
		}
		boolean declared = false;
		if (info.permissions != null) {
			for (PermissionInfo p : info.permissions) {
				declared |= permission.equals(p.name);
			}
		}
		if (!declared) {
			throw new IllegalStateException("Application does not define permission " + permission);
		}
		boolean receiver = false;
		if (info.receivers != null) {
			for (ActivityInfo r : info.receivers) {
				receiver |= PERMISSION_SEND.equals(r.permission);
			}
		}
		if (!receiver) {
			throw new IllegalStateException("No receiver allowed to receive " + PERMISSION_SEND);
		}
	}

	public static String getRegistrationId(Context context) {
		return prefs(context).getString(PROPERTY_REG_ID, "");
	}

	public static void register(Context context, String... senderIds) {
		if (senderIds == null || senderIds.length == 0) {
			throw new IllegalArgumentException("No senderIds");
		}
		byte[] bytes = new byte[32];
		new SecureRandom().nextBytes(bytes);
		StringBuilder id = new StringBuilder();
		for (byte b : bytes) {
			id.append(String.format("%02x", b & 0xff));
		}
		Intent intent = new Intent(INTENT_REGISTRATION);
		intent.addCategory(context.getPackageName());
		intent.setPackage(context.getPackageName());
		intent.putExtra(EXTRA_REGISTRATION_ID, id.toString());
		context.sendBroadcast(intent);
	}

	static void setRegistrationId(Context context, String regId) {
		prefs(context).edit().putString(PROPERTY_REG_ID, regId).commit();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
