/*
 * Turns Wi-Fi broadcasts into the class's own integer status codes and hands each one to a single
 * registered listener. The constructor looks up the Wi-Fi and connectivity system services once.
 * onReceive then picks a branch by the intent's action and reads the current state from the
 * matching service, not from the intent's extras. It makes at most one OnChanged call per
 * broadcast. Until a listener is set, broadcasts are ignored.
 */
package vitamins.samsung.activity.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

public class WifiStatusMonitor extends BroadcastReceiver
{
	/**
	 * Codes run from 8210 to 8221 and differ from WifiManager's own state values, so listeners
	 * must compare against these constants, not the platform ones.
	 */
	public static final int WIFI_STATE_DISABLED = 8210;
	public static final int WIFI_STATE_DISABLING = 8211;
	public static final int WIFI_STATE_ENABLED = 8212;
	public static final int WIFI_STATE_ENABLING = 8213;
	public static final int WIFI_STATE_UNKNOWN = 8214;
	/**
	 * Sent when the signal strength changes; no strength value travels with it, so a listener that
	 * needs it must query it itself.
	 */
	public static final int WIFI_STATE_RSS = 8215;
	public static final int NETWORK_STATE_CONNECTED = 8216;
	public static final int NETWORK_STATE_CONNECTING = 8217;
	public static final int NETWORK_STATE_DISCONNECTED = 8218;
	public static final int NETWORK_STATE_DISCONNECTING = 8219;
	public static final int NETWORK_STATE_SUSPENDED = 8220;
	public static final int NETWORK_STATE_UNKNOWN = 8221;

	/**
	 * Both managers are fetched once in the constructor and reused for every broadcast.
	 */
	private WifiManager m_WifiManager = null;
	private ConnectivityManager m_ConnManager = null;
	/**
	 * Only one listener is kept; setting a new one replaces the old one, and null stops all
	 * callbacks.
	 */
	private OnChangeNetworkStatusListener m_OnChangeNetworkStatusListener = null;

	public WifiStatusMonitor(Context context)
	{
		m_WifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		m_ConnManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	public void setOnChangeNetworkStatusListener(OnChangeNetworkStatusListener listener)
	{
		m_OnChangeNetworkStatusListener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// With no listener the broadcast is dropped before anything else runs, including the
		// logging.
		if (m_OnChangeNetworkStatusListener != null)
		{
			NetworkInfo networkInfo;
			String strAction = intent.getAction();
			Logger.logInfoTag("", "strAction : " + strAction);

			if (strAction.equals(WifiManager.WIFI_STATE_CHANGED_ACTION))
			{
				// The state is read from WifiManager at handling time. A value outside the five
				// known states falls to default and produces no callback.
				switch (m_WifiManager.getWifiState())
				{
				case WifiManager.WIFI_STATE_DISABLED:
					m_OnChangeNetworkStatusListener.OnChanged(WIFI_STATE_DISABLED);
					break;
				case WifiManager.WIFI_STATE_DISABLING:
					m_OnChangeNetworkStatusListener.OnChanged(WIFI_STATE_DISABLING);
					break;
				case WifiManager.WIFI_STATE_ENABLED:
					m_OnChangeNetworkStatusListener.OnChanged(WIFI_STATE_ENABLED);
					break;
				case WifiManager.WIFI_STATE_ENABLING:
					m_OnChangeNetworkStatusListener.OnChanged(WIFI_STATE_ENABLING);
					break;
				case WifiManager.WIFI_STATE_UNKNOWN:
					m_OnChangeNetworkStatusListener.OnChanged(WIFI_STATE_UNKNOWN);
					break;
				default:
					break;
				}
			}
			else if (strAction.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION))
			{
				// The Wi-Fi NetworkInfo's state is matched against each NetworkInfo.State in turn,
				// so at most one NETWORK_STATE code is sent.
				networkInfo = m_ConnManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				Logger.logInfoTag("", "networkInfo : " + networkInfo.getState());
				if (networkInfo.getState() == NetworkInfo.State.CONNECTED)
				{
					m_OnChangeNetworkStatusListener.OnChanged(NETWORK_STATE_CONNECTED);
				}
				else if (networkInfo.getState() == NetworkInfo.State.CONNECTING)
				{
					m_OnChangeNetworkStatusListener.OnChanged(NETWORK_STATE_CONNECTING);
				}
				else if (networkInfo.getState() == NetworkInfo.State.DISCONNECTED)
				{
					m_OnChangeNetworkStatusListener.OnChanged(NETWORK_STATE_DISCONNECTED);
				}
				else if (networkInfo.getState() == NetworkInfo.State.DISCONNECTING)
				{
					m_OnChangeNetworkStatusListener.OnChanged(NETWORK_STATE_DISCONNECTING);
				}
				else if (networkInfo.getState() == NetworkInfo.State.SUSPENDED)
				{
					m_OnChangeNetworkStatusListener.OnChanged(NETWORK_STATE_SUSPENDED);
				}
				else if (networkInfo.getState() == NetworkInfo.State.UNKNOWN)
				{
					m_OnChangeNetworkStatusListener.OnChanged(NETWORK_STATE_UNKNOWN);
				}
			}
			else if (strAction.equals(WifiManager.RSSI_CHANGED_ACTION))
			{
				m_OnChangeNetworkStatusListener.OnChanged(WIFI_STATE_RSS);
			}
		}
	}

	/**
	 * Callback for status changes; status is always one of the WIFI_STATE or NETWORK_STATE
	 * constants declared above.
	 */
	public interface OnChangeNetworkStatusListener
	{
		void OnChanged(int status);
	}
}
