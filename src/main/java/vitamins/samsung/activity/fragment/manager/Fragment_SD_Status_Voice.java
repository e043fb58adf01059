/*
 * Shows the voice network state: the operator name and a signal level from 0 to 4, as text and an
 * icon. On each resume setInit gets the TelephonyManager, shows the operator name when it is not
 * blank, and then either shows no signal at once when no SIM is present or registers mListener for
 * signal strength and cell location. Once both values have arrived, update starts a ReflectionTask
 * that reads a level string into result off the main thread. Its onPostExecute calls complete,
 * which sets mDone, stops listening and maps result through setLevel. onPause also stops
 * listening.
 */
package vitamins.samsung.activity.fragment.manager;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import vitamins.samsung.activity.Activity_Main;
import vitamins.samsung.activity.R;
import vitamins.samsung.activity.app.AppData;
import vitamins.samsung.activity.common.menu.MenuEntry;
import vitamins.samsung.activity.dialog.WebPopupDialog;
import vitamins.samsung.activity.util.Logger;
import vitamins.samsung.activity.util.ReflectionLogger;

public class Fragment_SD_Status_Voice extends Fragment implements View.OnClickListener {
	public AppData globalValue = AppData.getInstance();
	private Activity_Main activity;
	private View view;
	
	private TelephonyManager mManager;
	/**
	 * Reset to false by setInit on every resume and set to true by complete; while it is true the
	 * listener callbacks ignore any further updates.
	 */
	boolean mDone = false;
	private String networkName = "", networkType = "";
	CellLocation cellLocation;
	SignalStrength signalStrength;
	/**
	 * Level string written by ReflectionTask.doInBackground and parsed as an int by setLevel
	 * inside complete.
	 */
	String result;
	
	private TextView txt_status_title, txt_status_name, txt_status, txt_connect_status, txt_move_setting;
	private Button btn_toggle;
	private ImageView img_status_icon;
	private LinearLayout linear_status_title, layout_status_name;
	
	private String str_status_title = "", str_move_setting = "", str_status_name_unknown = "", str_connect_status_0 = "", 
			str_connect_status_1 = "", str_connect_status_2 = "", str_connect_status_3 = "", str_connect_status_4 = "", 
			str_dialog_title = "", str_dialog_message = "";
	boolean pop_check = true;
	
	final PhoneStateListener mListener = new PhoneStateListener() {
		@Override
        public void onCellLocationChanged(CellLocation location) {
            // Until mDone is set, every callback that arrives after both values exist starts
            // another ReflectionTask through update.
            if (!mDone) {
                Logger.logDebug("Cell location obtained.");
                cellLocation = location;
                update();
            }
        }
        
        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            if (!mDone) {
                Logger.logDebug("Signal strength obtained.");
                Fragment_SD_Status_Voice.this.signalStrength = signalStrength;
                update();
            }
        }
    };
	
    /**
     * Any exception is swallowed, including the NumberFormatException that setLevel throws when
     * result is null or not a number; in that case the text keeps its previous value.
     * Unregistering comes before setLevel, so listening stops even if parsing fails.
     */
    final void complete() {
        mDone = true;
        try{
        	Logger.logDebug(">>>>>>>>>>>>  result : " + result);
	        mManager.listen(mListener, PhoneStateListener.LISTEN_NONE);
	        txt_connect_status.setText(setLevel(result));
        }catch(Exception e){}
    }
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (Activity_Main) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.pager_status_voice, container, false);
		setLayout(view);
		
		setMultiLang();
		
		return view;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	@Override
	public void onResume() {
		Logger.logDebug("freeMemory : " + Runtime.getRuntime().freeMemory());
		// setInit runs on every resume rather than once in onCreateView, so listening restarts
		// whenever the fragment comes back after onPause stopped it.
		setInit();
		super.onResume();
	}
	
	@Override
	public void onPause() {
		// mManager stays null if onPause runs before any onResume.
		if(mManager != null){
			mManager.listen(mListener, PhoneStateListener.LISTEN_NONE);
		}
		super.onPause();
	}
	
	private void setInit(){
		mDone = false;
		mManager = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
		Logger.logDebug("mManager.getSimState() : "+mManager.getSimState());
		networkName = mManager.getNetworkOperatorName();

		// layout_status_name is shown only for a non-blank operator name; otherwise its visibility
		// stays as the layout sets it.
		if(!networkName.trim().equals("")){
			layout_status_name.setVisibility(View.VISIBLE);
			setNWInfo();
		}
		// 1 is TelephonyManager.SIM_STATE_ABSENT, so with no SIM present the level is set to 0
		// straight away and no listener is registered.
		if(mManager.getSimState() == 1){
			txt_connect_status.setText(setLevel("0"));
		}else{
            try{
                // Any earlier registration is removed first, with errors ignored, and then a
                // single mask with both flags is registered.
                mManager.listen(mListener, PhoneStateListener.LISTEN_NONE);
            }catch (Exception e){}
			mManager.listen(mListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS | PhoneStateListener.LISTEN_CELL_LOCATION);
		}
	}
	
	@Override
	public void onClick(View v) {
		if(v == txt_move_setting){
			// no action for the settings link
			
		}else if(v == linear_status_title){
			if(pop_check){
				globalValue.insertLog(MenuEntry.SD_VOICE_NETWORK_INFO, null, "");
				globalValue.sendAnalyticsEvent(MenuEntry.SD_VOICE_NETWORK_INFO, null, "", "");
				pop_check = false;
				WebPopupDialog dialog = new WebPopupDialog(getActivity(), str_dialog_title, str_dialog_message, "", "", false, false);
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						pop_check = true;
					}
				});
				dialog.show();
			}
            
		}else if(v == btn_toggle){

		}
	}
	
	private void setLayout(View rootView){
		img_status_icon = (ImageView) rootView.findViewById(R.id.img_status_icon);
		linear_status_title = (LinearLayout) rootView.findViewById(R.id.linear_status_title);
		linear_status_title.setOnClickListener(this);
		layout_status_name = (LinearLayout) rootView.findViewById(R.id.layout_status_name);
		txt_status_title = (TextView) rootView.findViewById(R.id.txt_status_title);
		txt_status_name = (TextView) rootView.findViewById(R.id.txt_status_name);
		txt_status = (TextView) rootView.findViewById(R.id.txt_status);
		txt_connect_status = (TextView) rootView.findViewById(R.id.txt_connect_status);
		txt_move_setting = (TextView) rootView.findViewById(R.id.txt_move_setting);
		txt_move_setting.setOnClickListener(this);
		
		btn_toggle = (Button) rootView.findViewById(R.id.btn_toggle);
		btn_toggle.setOnClickListener(this);
	}
	
	/**
	 * Parses level and sets the matching text and icon: "3" gives the "normal" text and the on3
	 * icon, and any value of 0 or below gives "no signal" with the off icon. Values above 4 return
	 * "" and leave the icon unchanged. Text that is not a number throws NumberFormatException to
	 * the caller. The str_connect_status_* strings must already be loaded by setMultiLang.
	 */
	private String setLevel(String level) {
		int level_num = Integer.parseInt(level);
		String str = "";
		
		if (level_num <= 0) {
			str = str_connect_status_0;
			img_status_icon.setImageResource(R.drawable.icon_mainslide_voicenetwork_off2);
		} else if (level_num == 1) {
			str = str_connect_status_1;
		    img_status_icon.setImageResource(R.drawable.icon_mainslide_voicenetwork_on1);
		} else if (level_num == 2) {
			str = str_connect_status_2;
			img_status_icon.setImageResource(R.drawable.icon_mainslide_voicenetwork_on2);
		} else if (level_num == 3) {
			str = str_connect_status_3;
			img_status_icon.setImageResource(R.drawable.icon_mainslide_voicenetwork_on3);
		} else if (level_num == 4) {
			str = str_connect_status_4;
			img_status_icon.setImageResource(R.drawable.icon_mainslide_voicenetwork_on4);
		}
		return str;
	}
	
	/**
	 * Maps the network type to a label in networkType: UMTS, HSDPA and HSPA give "3G", HSPAP "4G",
	 * LTE "LTE", GPRS "GPRS" and EDGE "EDGE 2G". Types not listed leave networkType unchanged.
	 * Only the operator name is written to the view.
	 */
	private void setNWInfo() {
		networkName = mManager.getNetworkOperatorName();
		if(mManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_UMTS || mManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_HSDPA
				 || mManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_HSPA){
			networkType = "3G";
		}else if(mManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_HSPAP){
			networkType = "4G";
		}else if(mManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_LTE){
			networkType = "LTE";
		}else if(mManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_GPRS){
			networkType = "GPRS";
		}else if(mManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_EDGE){
			networkType = "EDGE 2G";
		}else if(mManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_UNKNOWN){
			networkType = str_status_name_unknown;
		}
		txt_status_name.setText(networkName);
	}
		
	/**
	 * The task starts only after both a signal strength and a cell location have been received.
	 */
	final void update() {
        if (signalStrength != null && cellLocation != null) {
            new ReflectionTask().execute();
        }
    }
	
	/**
	 * onCreateView calls this before onResume, so the status strings are loaded before setInit or
	 * complete can call setLevel.
	 */
	public void setMultiLang(){
		str_status_title = activity.strings.lookupTextOrPlaceholder("voice_network");
		str_move_setting = activity.strings.lookupTextOrPlaceholder("status_settings");
		str_connect_status_0 = activity.strings.lookupTextOrPlaceholder("no_signal");
		str_connect_status_1 = activity.strings.lookupTextOrPlaceholder("very_weak");
		str_connect_status_2 = activity.strings.lookupTextOrPlaceholder("weak");
		str_connect_status_3 = activity.strings.lookupTextOrPlaceholder("normal");
		str_connect_status_4 = activity.strings.lookupTextOrPlaceholder("strong");
		str_dialog_title = activity.strings.lookupTextOrPlaceholder("info_status_title");
		str_dialog_message = activity.strings.lookupTextOrPlaceholder("info_voice_network_div");
		str_status_name_unknown = activity.strings.lookupTextOrPlaceholder("unknown");
		
		txt_status_title.setText(str_status_title);
		txt_move_setting.setText(str_move_setting + " >");
	}

	// reads the signal level off the main thread, then shows it
	class ReflectionTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
	        // Runs on a background thread and passes its value to the main thread through the
	        // shared result field.
	        result = ReflectionLogger.dumpLevelValues(SignalStrength.class, signalStrength);
			return null;
		}

	    @Override
	    protected void onPostExecute(Void unused) {
	        // onPostExecute runs on the main thread, which is where complete and setLevel update
	        // the views.
	        complete();
	    }

	    @Override
	    protected void onProgressUpdate(Void... values) {
	    }
	}
	
}
