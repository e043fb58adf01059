package vitamins.samsung.activity.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkUtil {
	public boolean isHighSpeedMobile(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();

		boolean isHighSpeed = false;

		try {
			switch (networkInfo.getType()) {
			case ConnectivityManager.TYPE_MOBILE:
				switch (networkInfo.getSubtype()) {
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
					isHighSpeed = true;
					break;
				case TelephonyManager.NETWORK_TYPE_LTE:
					isHighSpeed = true;
					break;
				case TelephonyManager.NETWORK_TYPE_EHRPD:
					isHighSpeed = true;
					break;
				default:
					isHighSpeed = false;
					break;
				}
				break;
			case ConnectivityManager.TYPE_WIFI:
				isHighSpeed = false;
				break;
			default:
				isHighSpeed = false;
				break;
			}
		} catch (Exception e) {
			isHighSpeed = false;
		}

		return isHighSpeed;
	}

	public String getNetworkTypeName(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		String name = "NONAME";

		try {
			switch (networkInfo.getType()) {
			case ConnectivityManager.TYPE_MOBILE:
				switch (networkInfo.getSubtype()) {
				default:
					name = "NONAME";
					break;
				}
				break;
			case ConnectivityManager.TYPE_WIFI:
				name = "WIFI";
				break;
			default:
				name = "NONAME";
			}

			Logger.logDebug("connected:" + networkInfo.isConnected()
					+ ", getDetailedState:" + networkInfo.getDetailedState()
					+ ", getReason:" + networkInfo.getReason()
					+ ", getSubtype():" + networkInfo.getSubtype());
			Logger.logDebug("subtype_name : " + networkInfo.getSubtypeName());
		} catch (Exception e) {
			name = "NONE";
		}

		return name;
	}

	public boolean isConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();

		boolean isConnected = false;
		try {
			isConnected = networkInfo.isConnected();
		} catch (Exception ex) {
			isConnected = false;
		}

		Logger.logDebug(getNetworkTypeName(context));
		return isConnected;
	}
}
