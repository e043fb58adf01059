/*
 * Answers the GPS dialog shown while location is enabled but not yet allowed. Either button opens
 * the store screen, with use_gps set to "Y" for open and "N" for close in the extra map. The
 * navigator is reached through the owning fragment of ChildClickListener.
 */
package vitamins.samsung.activity.common.menu;

import java.util.HashMap;

import vitamins.samsung.activity.dialog.GpsListener;

class GpsDialogListener implements GpsListener {
		
		final ChildClickListener owner;
		
		GpsDialogListener(ChildClickListener owner) {
			this.owner = owner;
		}
		
		@Override
		public void onOpenClicked() {
			HashMap<String, String> additionalInfo = new HashMap<String, String>();
			additionalInfo.put("use_gps", "Y");
			owner.owner.activity.fragmentNavigator.replaceMenu(MenuEntry.STORE, additionalInfo);
		}

		@Override
		public void onCloseClicked() {
			HashMap<String, String> additionalInfo = new HashMap<String, String>();
			additionalInfo.put("use_gps", "N");
			owner.owner.activity.fragmentNavigator.replaceMenu(MenuEntry.STORE, additionalInfo);
		}
	}
