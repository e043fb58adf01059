/*
 * Answers the GPS dialog shown while the location provider is off. Open sets appState.gpsAllowed,
 * so the next store tap with GPS enabled skips the dialog, and launches the system location
 * settings without opening the store. Close opens the store screen with use_gps set to "N".
 */
package vitamins.samsung.activity.common.menu;

import android.content.Intent;
import android.provider.Settings;

import java.util.HashMap;

import vitamins.samsung.activity.dialog.GpsListener;

class GpsSettingsListener implements GpsListener {

		final ChildClickListener owner;

		GpsSettingsListener(ChildClickListener owner) {
			this.owner = owner;
		}

		@Override
		public void onOpenClicked() {
			owner.owner.appState.gpsAllowed = true;
			owner.owner.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
		}

		@Override
		public void onCloseClicked() {
			HashMap<String, String> additionalInfo = new HashMap<String, String>();
			additionalInfo.put("use_gps", "N");
			owner.owner.activity.fragmentNavigator.replaceMenu(MenuEntry.STORE, additionalInfo);
		}
	}
