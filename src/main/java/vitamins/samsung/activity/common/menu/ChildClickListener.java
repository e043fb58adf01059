/*
 * Handles taps on child rows of the slide menu's expandable list. Each tap is dispatched by group
 * and child position to fragment navigation, a dialog, a share chooser, or an external app or web
 * link. It reads shared state from the owning MenuListFragment: menuItems, appState,
 * globalPreference, the resultPending flag, and the activity's fragmentNavigator and slidingMenu.
 * For store search it checks the GPS provider and hands the dialog a GpsDialogListener or a
 * GpsSettingsListener, which finish the navigation. Every path returns false, so the click is not
 * reported as consumed.
 */
package vitamins.samsung.activity.common.menu;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.widget.ExpandableListView;

import java.util.HashMap;

import vitamins.samsung.activity.R;
import vitamins.samsung.activity.dialog.GpsDialog;
import vitamins.samsung.activity.dialog.NationListDialog;
import vitamins.samsung.activity.dialog.PhoneListDialog;
import vitamins.samsung.activity.util.Logger;
import vitamins.samsung.activity.vo.VO_slide_menu;

class ChildClickListener implements ExpandableListView.OnChildClickListener {
		
		final MenuListFragment owner;
		
		ChildClickListener(MenuListFragment owner) {
			this.owner = owner;
		}
		
		@Override
		public boolean onChildClick(ExpandableListView parent, View view, int groupPosition,
				int childPosition, long id) {
			// Child positions in group 3 are matched against menuItems.size(), raised by one for
			// the three nation codes below. For example, 6 items under "us_en" give 7, so child 4
			// opens the share chooser, child 5 does nothing, and other positions after 0 are
			// treated as links.
			int totalChildrenCount = owner.menuItems.size();
			if("us_en".equals(owner.appState.nationLangCode) || "ja_ja".equals(owner.appState.nationLangCode) || "ch_ch".equals(owner.appState.nationLangCode)){
				totalChildrenCount = totalChildrenCount + 1;
			}

			// Children of groups other than 2, 3 and 4 fall through with no action.
			if (groupPosition == 2) {
				if (childPosition == 0) { //차이코드 확인
					owner.activity.fragmentNavigator.replaceMenu(MenuEntry.CC, null);
				} else if (childPosition == 1) { //잠금해제
				} else if (childPosition == 2) { //기기변경
					owner.activity.fragmentNavigator.replaceMenu(MenuEntry.SD, null);
				} else if (childPosition == 3) { //자급제 매장안내
					owner.activity.fragmentNavigator.replaceMenu(MenuEntry.RA, null);
				} else if (childPosition == 4) { //이통사매장안내
					owner.activity.fragmentNavigator.replaceMenu(MenuEntry.TN, null);
				}
			} else if (groupPosition == 3) {
				if (childPosition == 0) { //전국매장검색

					// The GPS provider state picks the dialog mode and listener; the dialog is
					// built up front but shown only when needed.
					LocationManager mLocation = (LocationManager) owner.activity.getSystemService(Context.LOCATION_SERVICE);
					boolean gps_enable = mLocation.isProviderEnabled( LocationManager.GPS_PROVIDER);
					GpsDialog dialog = new GpsDialog(owner.activity, R.style.Dim);

					if (gps_enable) {
						// The dialog is skipped when appState.gpsAllowed is set or the stored
						// "always" preference equals "Y" in any case, and the store opens with
						// use_gps=Y.
						if (owner.appState.gpsAllowed | owner.globalPreference.getGpsAlways().equalsIgnoreCase("Y")) {
							HashMap<String, String> additionalInfo = new HashMap<String, String>();
							additionalInfo.put("use_gps", "Y");
							owner.activity.fragmentNavigator.replaceMenu(MenuEntry.STORE, additionalInfo);
						} else {
							// GPS is on but not yet allowed, so the dialog offers "don't show
							// again" and GpsDialogListener opens the store with or without GPS.
							dialog.setShowNoLonger(true);
							dialog.setListener(new GpsDialogListener(this));
							dialog.show();
						}
					} else {
						// GPS is off, so GpsSettingsListener either sends the user to location
						// settings or opens the store with use_gps=N.
						dialog.setShowNoLonger(false);
						dialog.setListener(new GpsSettingsListener(this));
						dialog.show();
					}
				} else if (childPosition == totalChildrenCount - 3) { //친구추천하기
					// resultPending blocks a second chooser while one is outstanding; it is only
					// set here, so sharing stays blocked until the owner resets it.
					if(!owner.resultPending){
						owner.resultPending = true;
						owner.appState.insertLog(MenuEntry.MENU_SHARE, null, "");
						owner.appState.sendAnalyticsEvent(MenuEntry.MENU_SHARE, null, "", "");
						String txt = "[Example App] " + owner.appState.serviceUrl;

						Intent sendIntent = new Intent(Intent.ACTION_SEND);
						sendIntent.setType("text/plain");
						sendIntent.putExtra(Intent.EXTRA_TEXT, txt);
						sendIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

						// The chooser's result returns to the owning fragment under request code
						// 1.
						owner.startActivityForResult(Intent.createChooser(sendIntent, "Select Application"), 1);
						
						owner.activity.slidingMenu.close();
					}
				} else if (childPosition == totalChildrenCount - 2) {

				} else if (childPosition == childPosition) { //웹페이지 앱링크
					VO_slide_menu voslidemenu = (VO_slide_menu) owner.menuItems.get(childPosition);

					owner.appState.insertLog(voslidemenu.getMenuItem(), null, "");
					owner.appState.sendAnalyticsEvent(voslidemenu.getMenuItem(), null, "", "");
					
					// The menu closes before anything launches, so it stays closed even if the
					// launch fails.
					owner.activity.slidingMenu.close();
					// Any exception while building or starting the intent is printed and
					// swallowed.
					try {
						if (voslidemenu.isAppLink()) {
							// An installed package is started through its launch intent; otherwise
							// the owner opens the app store instead.
							if(owner.isPackageInstalled(voslidemenu.getPackage_name())){
								Logger.logDebug("메뉴 APP Package : " + voslidemenu.getPackage_name());
								Intent intent = new Intent(owner.activity.getPackageManager().getLaunchIntentForPackage(voslidemenu.getPackage_name()));
								owner.activity.startActivity(intent);
							} else {
								owner.openAppStore();
							}
						} else {
							Logger.logDebug("메뉴 Link URL : " + voslidemenu.getLink_url());
							Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(voslidemenu.getLink_url()));
							owner.activity.startActivity(intent);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
			} else if (groupPosition == 4) {
				if (childPosition == 0) { //지원국가변경
					new NationListDialog(owner.activity).show();
				} else if(childPosition == 1) { //다니는 통신사 선택 dialog
					// The confirm callback given to this dialog does nothing.
					PhoneListDialog dialog = new PhoneListDialog(owner.activity);
					dialog.setConfirmListener(new NoOpDialogListener(this));
					dialog.show();
				} else if(childPosition == 2){
					owner.activity.fragmentNavigator.replaceMenu(MenuEntry.PUSH, null);
				} else if(childPosition == 3){
					owner.activity.fragmentNavigator.replaceMenu(MenuEntry.VERSION, null);
				}
			}

			return false;
		}
	}
