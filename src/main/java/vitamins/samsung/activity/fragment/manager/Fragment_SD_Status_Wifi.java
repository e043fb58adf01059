/*
 * Shows the device's Wi‑Fi state in a support-library fragment: network name, a security label
 * taken from scan results, signal-strength text and icon, and a button label. onCreateView
 * inflates the layout, fetches the WifiManager and current WifiInfo, binds views, builds the
 * WifiStateReceiver and loads localized strings. onResume redraws the views through setWifi and
 * registers the receiver for network-state and RSSI broadcasts. The receiver calls
 * wifiChangedListener with a status code, which re-reads the connection info and updates the same
 * views that setWifi sets. The toggle button and the settings link both open the system Wi‑Fi
 * settings, and the title row opens one info popup at a time.
 */
package vitamins.samsung.activity.fragment.manager;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import vitamins.samsung.activity.Activity_Main;
import vitamins.samsung.activity.R;
import vitamins.samsung.activity.app.AppData;
import vitamins.samsung.activity.common.menu.MenuEntry;
import vitamins.samsung.activity.dialog.WebPopupDialog;
import vitamins.samsung.activity.util.Logger;
import vitamins.samsung.activity.util.StateListener;
import vitamins.samsung.activity.util.WifiStateReceiver;

public class Fragment_SD_Status_Wifi extends Fragment implements View.OnClickListener
{
	private View view;
	private LinearLayout linear_status_title;
	
	Activity_Main activity;
	
	/**
	 * App-wide singleton, used in onClick to record a log entry and an analytics event for the
	 * info popup and the toggle button.
	 */
	public AppData globalValue = AppData.getInstance();
	
	/**
	 * Last security label built by securityType. It is reset before each lookup, so a network
	 * missing from the scan results leaves the text blank.
	 */
	private String capabilities = "";
	private boolean wifi_check = false;

	ImageView img_status_icon;
	/**
	 * Bucket count passed to calculateSignalLevel, so level runs from 0 to 4, matching the five
	 * branches of setWifiSignalStrength.
	 */
	int numberOfLevels = 5;
	int level = 0;
	
	/**
	 * True while no info popup is showing. It is cleared when a popup opens and restored by its
	 * dismiss listener, so repeated taps on the title row cannot stack dialogs.
	 */
	boolean pop_check = true;

	/**
	 * Refreshed from getConnectionInfo in onCreateView and on every listener callback; setWifi
	 * reads it without refreshing it.
	 */
	WifiInfo wifiInfo;
	WifiManager wifiManager;
	
	/**
	 * Created in setLayout, registered for two broadcast actions in onResume and unregistered in
	 * onDestroyView.
	 */
	private WifiStateReceiver m_WifiStatusMonitor = null;
	
	Button btn_toggle;
	private TextView txt_status_title;
	private TextView txt_status_name;
	private TextView txt_status;
	TextView txt_connect_status;
	private TextView txt_move_setting;
	
	private String str_status_title = "";
	String str_btn_toggle_on = "";
	String str_btn_toggle_off = "";
	private String str_status_name_off = "";
	private String str_status_name_none = "";
	private String str_status_name_unknown = "";
	private String str_move_setting = "";
	
	private String str_connect_status_0 = "";
	private String str_connect_status_1 = "";
	private String str_connect_status_2 = "";
	private String str_connect_status_3 = "";
	private String str_connect_status_4 = "";
	
	private String str_capabilities_none = "";
	
	private String str_dialog_title = "";
	private String str_dialog_message = "";
	
	private String str_turning_on = "";
	
	/**
	 * Receives a status code from WifiStateReceiver and first re-reads the connection info, so the
	 * helpers it calls see current data. It dereferences activity, so onCreate must have run.
	 */
	StateListener wifiChangedListener = new StateListener() {
		
		@Override
		public void OnChanged(int data) {
			wifiManager = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
			wifiInfo = wifiManager.getConnectionInfo();

			Logger.logDebug( "status : " + data );

			// status codes reported by WifiStateReceiver
			switch(data) {
				// Only the RSSI, connected and disconnected cases change the UI; every other case
				// just logs the name printed beside it.
				case 8210:
					Logger.logWarn("", "[ACTION] WIFI_STATE_DISABLED");
					break;
				case 8211:
					Logger.logWarn("", "[ACTION] WIFI_STATE_DISABLING");
					break;
				case 8212:	
					Logger.logWarn("", "[ACTION] WIFI_STATE_ENABLED");
					break;
				case 8213:
					Logger.logWarn("", "[ACTION] WIFI_STATE_ENABLING");
					break;
				case 8214:
					Logger.logWarn("", "[ACTION] WIFI_STATE_UNKNOWN");
					break;
				case 8215:
					Logger.logWarn("", "[RSS] WIFI_STATE_RSS");
					// The weakest readings map to 0 and the strongest to 4.
					level = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), numberOfLevels);
					
					Logger.logWarn("", "wifiManager.isWifiEnabled() : " + wifiManager.isWifiEnabled() );
					
					// The strength text is updated only while Wi‑Fi is enabled; otherwise the
					// views keep their previous state.
					if( wifiManager.isWifiEnabled() )
					{
						txt_connect_status.setVisibility(View.VISIBLE);
						txt_connect_status.setText( setWifiSignalStrength(level) );
					}
					
					break;
				case 8216:
					Logger.logWarn("", "[NETWORK] NETWORK_STATE_CONNECTED");
					// On connect the SSID and security label are refreshed, and the button gets
					// the turn-off colour and text.
					setWifiName(true);
					securityType();
					btn_toggle.setBackgroundResource( R.color.bg_toggle_off );
					btn_toggle.setText( str_btn_toggle_off );
					break;
				case 8217:
					Logger.logWarn("", "[NETWORK] NETWORK_STATE_CONNECTING");
					break;
				case 8218:
					Logger.logWarn("", "[NETWORK] NETWORK_STATE_DISCONNECTED");
					// Passing false makes setWifiName show the no-connection text whenever the
					// SSID is non-empty.
					setWifiName(false);
					securityType();
					
					txt_connect_status.setVisibility(View.GONE);
					
					img_status_icon.setBackgroundResource( R.drawable.icon_mainslide_wifi );
					
					btn_toggle.setBackgroundResource( R.color.bg_green_large_on );
					btn_toggle.setText( str_btn_toggle_on );
					break;
				case 8219:
					Logger.logWarn("", "[NETWORK] NETWORK_STATE_DISCONNECTING");
					break;
				case 8220:
					Logger.logWarn("", "[NETWORK] NETWORK_STATE_SUSPENDED");
					break;
			}
		}
	};
	
	
	/**
	 * Finds the current access point in the scan results by BSSID and writes its first capability
	 * token to txt_status in parentheses. It does nothing when wifiInfo is null.
	 */
	final void securityType()
	{
	    if(wifiInfo != null) {
	    	
	    	// startScan returns at once and its results arrive later, so getScanResults below
	    	// returns the results already cached.
	    	wifiManager.startScan();
	    	
	        capabilities = "";
	        
	        List<ScanResult> scanResults = wifiManager.getScanResults();
	        
	        if( scanResults != null)
	        {
		        for (ScanResult result : scanResults) {
		            // If several results share the BSSID, the last match decides the label.
		            if( result.BSSID.equals(wifiInfo.getBSSID()) ) {	            		            	
		                // Example: "[WPA2-PSK-CCMP][ESS]" becomes "WPA2-PSK-CCMP]ESS]", and
		                // splitting on "]" gives "WPA2-PSK-CCMP" first. An open network, "[ESS]",
		                // gives "ESS".
		                String cabs =  result.capabilities.replace("[","");
		                String[] caps = cabs.split("]");		                
		                if( caps[0].equals("ESS") )
		                {//non security
		                	capabilities = "(" + str_capabilities_none + ")";
		                }
		                else
		                {
	                        // Tokens longer than 8 characters are cut to their first 8, so
	                        // "WPA2-PSK-CCMP" is shown as "(WPA2-PSK)".
	                        capabilities = "("+ (caps[0].length() > 7 ? caps[0].substring(0, 8) : caps[0]) +")";
		                }
		            }
		        }
	        }
	        
	        txt_status.setText(capabilities);
	    }
	}
	
	private void setInit()
	{
	}
	
	/**
	 * Binds the views and routes their clicks to this fragment's onClick, then builds the
	 * broadcast receiver. Registration happens in onResume.
	 */
	private void setLayout( View v )
	{
		img_status_icon = (ImageView) v.findViewById(R.id.img_status_icon);
		
		linear_status_title = (LinearLayout) v.findViewById(R.id.linear_status_title);
		linear_status_title.setOnClickListener(this);
		
		txt_status_title = (TextView) v.findViewById(R.id.txt_status_title);
		
		txt_status_name = (TextView) v.findViewById(R.id.txt_status_name);
		
		txt_status = (TextView) v.findViewById(R.id.txt_status);
		
		txt_connect_status = (TextView) v.findViewById(R.id.txt_connect_status);
		
		txt_move_setting = (TextView) v.findViewById(R.id.txt_move_setting);
		txt_move_setting.setOnClickListener(this);
		
		btn_toggle = (Button) v.findViewById(R.id.btn_toggle);
		btn_toggle.setOnClickListener(this);
		
		m_WifiStatusMonitor = new WifiStateReceiver( activity );
		m_WifiStatusMonitor.setListener(wifiChangedListener);
	}

	/**
	 * Draws the display from the stored manager and connection info without waiting for a
	 * broadcast.
	 */
	private void setWifi()
	{	
		if( wifiManager.isWifiEnabled() )
		{
			txt_connect_status.setText("");
			txt_status.setText("");
			
			level = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), numberOfLevels);
			txt_connect_status.setText( setWifiSignalStrength(level) );

			// After these calls the name field is overwritten with the turning-on text, and it
			// keeps that text until a connected callback sets the SSID again.
			setWifiName(true);
			securityType();
			
			
			txt_status_name.setText(str_turning_on);
			txt_status.setVisibility(View.VISIBLE);
			btn_toggle.setBackgroundResource( R.color.bg_toggle_off );
			btn_toggle.setText( str_btn_toggle_off );
		}
		else
		{
			txt_status_name.setText(str_status_name_off);
			txt_status.setVisibility(View.GONE);
			txt_connect_status.setVisibility(View.GONE);
			
			img_status_icon.setBackgroundResource( R.drawable.icon_mainslide_wifi );
			
			btn_toggle.setBackgroundResource( R.color.bg_green_large_on );
			btn_toggle.setText( str_btn_toggle_on );
		}
		
	}
	
	private String wifi_name;
	
	/**
	 * Picks the text for txt_status_name: the SSID without quotes when connected, otherwise the
	 * no-connection text. The plain icon is set in the null and disconnected branches, but the
	 * empty-SSID branch leaves the icon unchanged.
	 */
	final void setWifiName( boolean isConnected )
	{
		if( wifiInfo == null )
		{
			wifi_name = str_status_name_none;
			img_status_icon.setBackgroundResource( R.drawable.icon_mainslide_wifi );
		}
		else
		{
			if( wifiInfo.getSSID() == null )
			{
				wifi_name = str_status_name_none;
				img_status_icon.setBackgroundResource( R.drawable.icon_mainslide_wifi );
			}
			else
			{
				Logger.logDebug( "!@#!@$@#%#$^^%$^  wifiInfo.getSSID() : " + wifiInfo.getSSID() );
				if( !wifiInfo.getSSID().equals("") )
				{
					if( isConnected )
					{
						// Example: a reported SSID of "\"Office\"" is shown as "Office".
						wifi_name = wifiInfo.getSSID().replace("\"", "");
					}
					else
					{
						wifi_name = str_status_name_none;
						img_status_icon.setBackgroundResource( R.drawable.icon_mainslide_wifi );
					}
				}
				else
				{
					wifi_name = str_status_name_none;
				}
			}
		}
		
		txt_status_name.setText( wifi_name );
	}
	
	/**
	 * Maps a level to its localized text and sets the matching icon as a side effect. Levels 0 and
	 * 1 share the first icon, 3 and 4 share the third, and any value above 3 gets the top text.
	 */
	final String setWifiSignalStrength( int level )
	{
		String str = str_connect_status_0;
		
		if( level == 0 )
		{
			str = str_connect_status_0;
			img_status_icon.setBackgroundResource( R.drawable.icon_mainslide_wifi_on1 );
		}
		else if( level == 1 )
		{
			str = str_connect_status_1;
			img_status_icon.setBackgroundResource( R.drawable.icon_mainslide_wifi_on1 );
		}
		else if( level == 2 )
		{
			str = str_connect_status_2;
			img_status_icon.setBackgroundResource( R.drawable.icon_mainslide_wifi_on2 );
		}
		else if( level == 3 )
		{
			str = str_connect_status_3;
			img_status_icon.setBackgroundResource( R.drawable.icon_mainslide_wifi_on3 );
		}
		else
		{
			str = str_connect_status_4;
			img_status_icon.setBackgroundResource( R.drawable.icon_mainslide_wifi_on3 );
		}
		
		
		return str;
	}
	
	/**
	 * Passing true disables the radio and passing false enables it, with the views updated at once
	 * rather than on the state broadcast.
	 */
	private void setWifiStatus( boolean wifi_enabled )
	{
		
		if( wifi_enabled )
		{	// Active->inactive 

			wifiManager.setWifiEnabled(false);
			txt_status_name.setText(str_status_name_off);
			txt_status.setVisibility(View.GONE);
			txt_connect_status.setVisibility(View.GONE);
			img_status_icon.setBackgroundResource( R.drawable.icon_mainslide_wifi );
		}
		else
		{	// Inactive->activate
			txt_status_name.setText(str_turning_on);
			wifiManager.setWifiEnabled(true);
			txt_status.setText("");
			txt_status.setVisibility( View.VISIBLE );
			txt_connect_status.setText("");

		}
	}
	
	@Override
	public void onClick(View v)
	{
		// Views are compared by identity because this one listener serves all three clickable
		// views bound in setLayout.
		if( v == txt_move_setting )
        {
        	startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
        }
        else if (v == linear_status_title)
        {
        	if(pop_check)
        	{
        		// Logging and analytics run only when a popup actually opens, not on taps ignored
        		// while one is showing.
        		globalValue.insertLog( MenuEntry.SD_WIFI_INFO, null, "" );
				
				globalValue.sendAnalyticsEvent( MenuEntry.SD_WIFI_INFO, null, "", "" );
        		
				pop_check = false;
				
        		WebPopupDialog dialog = new WebPopupDialog(getActivity(), 
        				str_dialog_title, str_dialog_message, "", "", false, false);
        		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface arg0) {
						pop_check = true;
					}
				});
        		
        		dialog.show();
        	}
        }
		else if( v == btn_toggle )
		{
			// The button does not switch the radio itself; it logs the tap and opens system
			// settings, as the link does.
			globalValue.insertLog( MenuEntry.SD_WIFI_SETTING, null, "" );
			
			globalValue.sendAnalyticsEvent( MenuEntry.SD_WIFI_SETTING, null, "", "" );
			
			startActivity( new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS) );
		}
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// The cast requires the host to be Activity_Main. Its strings table feeds setMultiLang,
		// and it is the context used for receiver registration.
		activity = (Activity_Main) getActivity();
	}

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		view = inflater.inflate(R.layout.pager_status_wifi, container, false);

		// The manager and connection info are fetched before setLayout. setMultiLang must follow
		// setLayout because it writes to bound views.
		wifiManager = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
		wifiInfo = wifiManager.getConnectionInfo();

		setLayout( view );
		
		setMultiLang();
		setInit();

		return view;
	}
	
	@Override
	public void onDestroyView() 
	{   
		try
		{
			// unregisterReceiver throws IllegalArgumentException when the receiver is not
			// registered, and the empty catch absorbs that.
			activity.unregisterReceiver(m_WifiStatusMonitor);
		}
		catch(Exception e){}

		super.onDestroyView();
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) 
	{
		super.onHiddenChanged(hidden);
	}
	
	@Override
	public void onResume() 
	{	
		Logger.logDebug( "freeMemory : " + Runtime.getRuntime().freeMemory() );
		setWifi();

		try
		{
			// Unregistering first stops a repeated resume from registering twice; the exception
			// when nothing was registered is swallowed.
			activity.unregisterReceiver(m_WifiStatusMonitor);
		}
		catch(Exception e) {}

		// One receiver is registered under two filters, and the single unregisterReceiver call
		// removes both.
		activity.registerReceiver(m_WifiStatusMonitor, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION) );
		activity.registerReceiver(m_WifiStatusMonitor, new IntentFilter(WifiManager.RSSI_CHANGED_ACTION) );
		
		super.onResume();
	}
	
	
	/**
	 * Loads every display string from the activity's text table under the keys as written, then
	 * sets the title and settings-link text.
	 */
	public void setMultiLang()
    {
		str_status_title = activity.strings.lookupTextOrPlaceholder("wifi");
		str_btn_toggle_on = activity.strings.lookupTextOrPlaceholder("turn_on");
		str_btn_toggle_off = activity.strings.lookupTextOrPlaceholder("turn_off");
		str_status_name_off = activity.strings.lookupTextOrPlaceholder("turned_off");
		str_status_name_none = activity.strings.lookupTextOrPlaceholder("no_connetion");
		str_turning_on = activity.strings.lookupTextOrPlaceholder("turning_on");
		
		str_move_setting = activity.strings.lookupTextOrPlaceholder("status_settings");
		str_connect_status_0 = activity.strings.lookupTextOrPlaceholder("very_weak");
		str_connect_status_1 = activity.strings.lookupTextOrPlaceholder("weak");
		str_connect_status_2 = activity.strings.lookupTextOrPlaceholder("normal");
		str_connect_status_3 = activity.strings.lookupTextOrPlaceholder("strong");
		str_connect_status_4 = activity.strings.lookupTextOrPlaceholder("very_strong");
		str_capabilities_none = activity.strings.lookupTextOrPlaceholder("non_secure");
		
		str_dialog_title = activity.strings.lookupTextOrPlaceholder("info_status_title");
		str_dialog_message = activity.strings.lookupTextOrPlaceholder("info_wifi_div");
		
		
		txt_status_title.setText( str_status_title );
		// The settings link shows its localized text followed by " >".
		txt_move_setting.setText( str_move_setting + " >" );
    }
}
