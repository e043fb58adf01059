/*
 * Shows the current ringer mode, sound, vibrate or mute, as a label and a background icon.
 * onCreate keeps the host activity, and onCreateView binds the views, loads the localized strings
 * and then reads the ringer mode once in setInit. Because onResume does not read it again, the
 * display shows the mode from when the view was created. Tapping the title opens an info popup,
 * guarded by pop_check, and tapping the "more" link opens the volume menu.
 */
package vitamins.samsung.activity.fragment.manager;

import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import vitamins.samsung.activity.Activity_Main;
import vitamins.samsung.activity.R;
import vitamins.samsung.activity.app.AppData;
import vitamins.samsung.activity.common.menu.MenuEntry;
import vitamins.samsung.activity.dialog.WebPopupDialog;
import vitamins.samsung.activity.util.Logger;

public class Fragment_SD_Status_Volume extends Fragment implements View.OnClickListener {
	private AppData globalValue = AppData.getInstance();
	public Activity_Main activity;
	private View view;
	private AudioManager audioManager;

	private ImageView img_status_icon;
	private TextView txt_status_title, txt_volume_check, txt_move_setting;
	private LinearLayout linear_status_title;

	private String str_status_title = "", str_move_setting = "", str_sound = "", str_vibrate = "", str_mute = "", str_dialog_title = "", str_dialog_message = "";
	/**
	 * Cleared when an info popup opens and set back when it is dismissed, so only one popup from
	 * this fragment is open at a time.
	 */
	boolean pop_check = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (Activity_Main) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.pager_status_volume, container, false);
		setLayout(view);
		setMultiLang();
		// setInit must follow setMultiLang, because it copies str_sound, str_vibrate and str_mute
		// into the label; in the other order the label would be set to "".
		setInit();
		return view;
	}

	@Override
	public void onResume() {
		Logger.logDebug("freeMemory : " + Runtime.getRuntime().freeMemory());
		super.onResume();
	}

	private void setLayout(View rootView) {
		img_status_icon = (ImageView) rootView.findViewById(R.id.img_status_icon);

		linear_status_title = (LinearLayout) rootView.findViewById(R.id.linear_status_title);
		linear_status_title.setOnClickListener(this);

		txt_status_title = (TextView) rootView.findViewById(R.id.txt_status_title);
		txt_volume_check = (TextView) rootView.findViewById(R.id.txt_volume_check);
		txt_move_setting = (TextView) rootView.findViewById(R.id.txt_move_setting);
		txt_move_setting.setOnClickListener(this);
	}

	private void setInit() {
		audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);

		// getRingerMode is queried again in each branch. A mode other than these three leaves the
		// label and icon as the layout defines them.
		if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
			txt_volume_check.setText(str_sound);
			img_status_icon.setBackgroundResource(R.drawable.icon_mainslide_sound);
		} else if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
			txt_volume_check.setText(str_vibrate);
			img_status_icon.setBackgroundResource(R.drawable.icon_mainslide_vibrate);
		} else if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
			txt_volume_check.setText(str_mute);
			img_status_icon.setBackgroundResource(R.drawable.icon_mainslide_mute);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == txt_move_setting) {
			// Moves to the volume menu entry; null is passed as its second argument.
			activity.fragmentNavigator.replaceMenu(MenuEntry.SD_VOLUME, null);

		} else if (v == linear_status_title) {
			if (pop_check) {
				// The log entry and the analytics event are sent only when a popup actually opens.
				globalValue.insertLog(MenuEntry.SD_VOLUME_INFO, null, "");
				globalValue.sendAnalyticsEvent(MenuEntry.SD_VOLUME_INFO, null, "", "");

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
		}
	}

	public void setMultiLang() {
		str_status_title = activity.strings.lookupTextOrPlaceholder("volume");
		str_move_setting = activity.strings.lookupTextOrPlaceholder("more");
		str_sound = activity.strings.lookupTextOrPlaceholder("sound");
		str_vibrate = activity.strings.lookupTextOrPlaceholder("vibrate");
		str_mute = activity.strings.lookupTextOrPlaceholder("mute");
		str_dialog_title = activity.strings.lookupTextOrPlaceholder("info_status_title");
		str_dialog_message = activity.strings.lookupTextOrPlaceholder("info_volume_div");

		txt_status_title.setText(str_status_title);
		// The " >" suffix is added here, so the looked-up "more" text does not include the arrow.
		txt_move_setting.setText(str_move_setting + " >");
	}

}
