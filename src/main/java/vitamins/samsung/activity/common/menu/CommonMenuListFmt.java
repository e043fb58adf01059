/*
 * Builds and runs a two-level slide-out menu shown in an ExpandableListView, with five top-level
 * groups of which the last three hold child rows. onCreateView inflates the layout and finds the
 * list, then setInit reads localized strings, fills the parallel groupList and childList through
 * setGroupData and setChildData, binds SlideMenuAdapter and installs the click listeners. The
 * adapter draws each row from its VO_slide_menu flags: extra sub-rows, an animated new badge, a
 * social link strip or a hidden menu layout. The listeners map group and child positions to
 * fragment navigation, dialogs, external links, app launches or a share chooser. Clicks are
 * matched by index, so adding, removing or reordering items needs a matching change in
 * onChildClick.
 */
package vitamins.samsung.activity.common.menu;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.drawable.AnimationDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import vitamins.samsung.activity.R;
import vitamins.samsung.activity.dialog.Dialog_GPS;
import vitamins.samsung.activity.dialog.Dialog_GPS.GPSDialogListener;
import vitamins.samsung.activity.dialog.Dialog_Nation_List;
import vitamins.samsung.activity.dialog.Dialog_Phone_List;
import vitamins.samsung.activity.dialog.Dialog_Phone_List.PhoneListener;
import vitamins.samsung.activity.fragment.CustomFragment;
import vitamins.samsung.activity.global.GlobalValue;
import vitamins.samsung.activity.util.Logger;
import vitamins.samsung.activity.vo.VO_slide_menu;

/**
 * 좌측 슬라이드 메뉴
 * 
 */
public class CommonMenuListFmt extends CustomFragment {

	/**
	 * Root of the inflated menu_list layout; setLayout searches it, so it must be assigned before
	 * setLayout runs.
	 */
	private View baseView;

	// 전역변수
	private GlobalValue globalValue = GlobalValue.getInstance();

	// 레이아웃
	private ExpandableListView list_menu;

	/**
	 * Parallel lists: childList.get(i) holds the children of groupList.get(i), or null for a group
	 * with no children, and the adapter receives these same list objects.
	 */
	private ArrayList<VO_slide_menu> groupList = null;
	private ArrayList<ArrayList<VO_slide_menu>> childList = null;
	private SlideMenuAdapter slideMenuAdapter;

	/**
	 * Social link URLs read in setInit; an empty string hides that service's link in the social
	 * row, and all three empty hides the whole strip.
	 */
	private String str_url_facebook = "";
	private String str_url_twitter = "";
	private String str_url_youtube = "";

	/**
	 * Country code string read once in setInit; "ch" flags the store item and leaves out the data
	 * backup item in setChildData.
	 */
	private String na_co;

	/**
	 * Kept as a field because onChildClick indexes into it; its length depends on which optional
	 * URLs are non-empty, so the share item is found relative to the end.
	 */
	private ArrayList<VO_slide_menu> childListSamsung;

	/**
	 * Set when the share chooser is launched and cleared in onActivityResult, so repeated taps
	 * while the chooser is open start only one chooser.
	 */
	private boolean isUsingChooser = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so layout parameters on the XML root are not applied from a
		// container here.
		baseView = inflater.inflate(R.layout.menu_list, null);

		// setLayout must run first, because setInit binds the adapter to list_menu, which would
		// otherwise still be null.
		setLayout();
		setInit();

		// On tablets the list gets a fixed 333 by 604 size, converted through
		// globalMethod.scaleByDensity, over a tablet background.
		if (activity.tablet) {
			baseView.setBackgroundResource(R.drawable.tab_bg);
			list_menu.setLayoutParams(new LinearLayout.LayoutParams(globalMethod.scaleByDensity(333), globalMethod.scaleByDensity(604)));
		}

		return baseView;
	}

	/**
	 * 뷰 초기화
	 */
	private void setLayout() {

		list_menu = (ExpandableListView) baseView.findViewById(R.id.list_menu);
	}

	/**
	 * Reads strings, builds the menu data and attaches the adapter and listeners; setGroupData
	 * runs before setChildData so that both lists fill in the same group order.
	 */
	public void setInit() {

		// URL
		str_url_facebook = activity.strings.lookupTextOrPlaceholder("sns_url_facebook");
		str_url_twitter = activity.strings.lookupTextOrPlaceholder("sns_url_twitter");
		str_url_youtube = activity.strings.lookupTextOrPlaceholder("sns_url_youtube");
		// na_co must be read before setChildData, which calls na_co.equals and would throw on a
		// null field.
		na_co = activity.strings.lookupTextOrPlaceholder("na_co");

		Logger.logDebug("str_url_facebook : " + str_url_facebook + ",  str_url_twitter : " + str_url_twitter + ",  str_url_youtube : "
				+ str_url_youtube);

		// Fresh lists on each call, so running setInit again rebuilds the menu instead of
		// appending duplicate groups.
		groupList = new ArrayList<VO_slide_menu>();
		childList = new ArrayList<ArrayList<VO_slide_menu>>();

		setGroupData();
		setChildData();

		// The adapter keeps references to these lists, so both must be fully built before this
		// call.
		slideMenuAdapter = new SlideMenuAdapter(activity, groupList, childList);
		list_menu.setAdapter(slideMenuAdapter);
		list_menu.setOnGroupClickListener(itemGroupListener);
		list_menu.setOnChildClickListener(itemChildListener);

		// Opens groups 3 and 4, the childListSamsung and settings groups, at start; this must
		// follow setAdapter, since the list can only expand groups of its current adapter.
		list_menu.expandGroup(3);
		list_menu.expandGroup(4);

	}

	/**
	 * 메뉴 그룹데이터
	 */
	private void setGroupData() {

		// Groups 0 and 1 are marked checked: the adapter hides their expand arrow and onGroupClick
		// navigates directly. Each gets a null childList entry so group and child indices stay
		// aligned.
		VO_slide_menu VO_slide_menu = new VO_slide_menu();
		VO_slide_menu.setChecked(true);
		VO_slide_menu.setIcon(getResources().getDrawable(R.drawable.category_1depthicon_1));
		VO_slide_menu.setName(activity.strings.lookupTextOrPlaceholder("menu_home"));
		groupList.add(VO_slide_menu);
		childList.add(null);

		VO_slide_menu = new VO_slide_menu();
		VO_slide_menu.setChecked(true);
		VO_slide_menu.setIcon(getResources().getDrawable(R.drawable.category_1depthicon_5));
		VO_slide_menu.setName(activity.strings.lookupTextOrPlaceholder("menu_favorite"));
		groupList.add(VO_slide_menu);
		childList.add(null);

		// Groups 2 to 4 are unchecked and get no childList entry here; setChildData appends their
		// lists in the same order, so group i and childList.get(i) stay paired.
		VO_slide_menu = new VO_slide_menu();
		VO_slide_menu.setChecked(false);
		VO_slide_menu.setIcon(getResources().getDrawable(R.drawable.category_1depthicon_2));
		VO_slide_menu.setName(activity.strings.lookupTextOrPlaceholder("menu_contents"));
		groupList.add(VO_slide_menu);

		VO_slide_menu = new VO_slide_menu();
		VO_slide_menu.setChecked(false);
		VO_slide_menu.setIcon(getResources().getDrawable(R.drawable.category_1depthicon_4));
		VO_slide_menu.setName(activity.strings.lookupTextOrPlaceholder("menu_samsnug"));
		groupList.add(VO_slide_menu);

		VO_slide_menu = new VO_slide_menu();
		VO_slide_menu.setChecked(false);
		VO_slide_menu.setIcon(getResources().getDrawable(R.drawable.category_1depthicon_3));
		VO_slide_menu.setName(activity.strings.lookupTextOrPlaceholder("menu_setting"));
		groupList.add(VO_slide_menu);

	}

	/**
	 * 메뉴 자식데이터
	 */
	private void setChildData() {

		// Group 2 children; positions 0 to 4 are the ones onChildClick maps to CC, the item with
		// sub-rows, SD, RA and TN.
		ArrayList<VO_slide_menu> childListContents = new ArrayList<VO_slide_menu>();

		VO_slide_menu VO_slide_ex_menu = new VO_slide_menu();
		VO_slide_ex_menu.setChecked(false);
		VO_slide_ex_menu.setSNSChecked(false);
		VO_slide_ex_menu.setStoreChecked(false);
		VO_slide_ex_menu.setNewChecked(false);
		VO_slide_ex_menu.setChTransferCheck(false);
		VO_slide_ex_menu.setIcon(getResources().getDrawable(R.drawable.category_2depthicon_2_1));
		VO_slide_ex_menu.setName(activity.strings.lookupTextOrPlaceholder("Intro_cc"));
		childListContents.add(VO_slide_ex_menu);

		VO_slide_ex_menu = new VO_slide_menu();
		// The only child marked checked, which makes getChildView show two extra sub-rows under
		// it, while a tap on the row itself does nothing in onChildClick.
		VO_slide_ex_menu.setChecked(true);
		VO_slide_ex_menu.setSNSChecked(false);
		VO_slide_ex_menu.setStoreChecked(false);
		VO_slide_ex_menu.setNewChecked(false);
		VO_slide_ex_menu.setChTransferCheck(false);
		VO_slide_ex_menu.setIcon(getResources().getDrawable(R.drawable.category_2depthicon_2_3));
		VO_slide_ex_menu.setName(activity.strings.lookupTextOrPlaceholder("Intro_ve"));
		childListContents.add(VO_slide_ex_menu);

		VO_slide_ex_menu = new VO_slide_menu();
		VO_slide_ex_menu.setChecked(false);
		VO_slide_ex_menu.setSNSChecked(false);
		VO_slide_ex_menu.setStoreChecked(false);
		VO_slide_ex_menu.setNewChecked(false);
		VO_slide_ex_menu.setChTransferCheck(false);
		VO_slide_ex_menu.setIcon(getResources().getDrawable(R.drawable.category_2depthicon_2_4));
		VO_slide_ex_menu.setName(activity.strings.lookupTextOrPlaceholder("Intro_sd"));
		childListContents.add(VO_slide_ex_menu);

		VO_slide_ex_menu = new VO_slide_menu();
		VO_slide_ex_menu.setChecked(false);
		VO_slide_ex_menu.setSNSChecked(false);
		VO_slide_ex_menu.setStoreChecked(false);
		VO_slide_ex_menu.setNewChecked(false);
		VO_slide_ex_menu.setChTransferCheck(false);
		VO_slide_ex_menu.setIcon(getResources().getDrawable(R.drawable.category_2depthicon_2_5));
		VO_slide_ex_menu.setName(activity.strings.lookupTextOrPlaceholder("Intro_ra"));
		childListContents.add(VO_slide_ex_menu);

		VO_slide_ex_menu = new VO_slide_menu();
		VO_slide_ex_menu.setChecked(false);
		VO_slide_ex_menu.setSNSChecked(false);
		VO_slide_ex_menu.setStoreChecked(false);
		VO_slide_ex_menu.setNewChecked(false);
		VO_slide_ex_menu.setChTransferCheck(false);
		VO_slide_ex_menu.setIcon(getResources().getDrawable(R.drawable.category_2depthicon_2_2));
		VO_slide_ex_menu.setName(activity.strings.lookupTextOrPlaceholder("Intro_tn"));
		childListContents.add(VO_slide_ex_menu);

		childList.add(childListContents);

		// Group 3 list: position 0 is always the store item, and share, the social row and the
		// manual are always the last three, with the other items in between.
		childListSamsung = new ArrayList<VO_slide_menu>();

		VO_slide_ex_menu = new VO_slide_menu();
		VO_slide_ex_menu.setChecked(false);
		VO_slide_ex_menu.setSNSChecked(false);
		VO_slide_ex_menu.setNewChecked(false);

		// For "ch", or an ISO code containing "cn", the store row is flagged, which makes
		// getChildView hide its menu layout; the same test, negated, leaves out the data backup
		// item below.
		if (na_co.equals("ch") || globalValue.ISO_CODE.contains("cn")) {
			Logger.logDebug("ch !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
			VO_slide_ex_menu.setStoreChecked(true);
			VO_slide_ex_menu.setChTransferCheck(true);
		}
		else {
			VO_slide_ex_menu.setStoreChecked(false);
			VO_slide_ex_menu.setChTransferCheck(false);
		}

		VO_slide_ex_menu.setIcon(getResources().getDrawable(R.drawable.category_2depthicon_4_1));
		VO_slide_ex_menu.setName(activity.strings.lookupTextOrPlaceholder("menu_store"));

		childListSamsung.add(VO_slide_ex_menu);

		VO_slide_menu VO_slide_samsung_com = new VO_slide_menu();
		VO_slide_samsung_com.setChecked(false);
		VO_slide_samsung_com.setSNSChecked(false);
		VO_slide_samsung_com.setStoreChecked(false);
		VO_slide_samsung_com.setNewChecked(false);
		VO_slide_samsung_com.setChTransferCheck(false);
		VO_slide_samsung_com.setIcon(getResources().getDrawable(R.drawable.category_2depthicon_4_2));
		VO_slide_samsung_com.setName(activity.strings.lookupTextOrPlaceholder("menu_com"));
		// Opened through ACTION_VIEW on its link_url by the generic branch of onChildClick.
		VO_slide_samsung_com.setLink_url(activity.strings.lookupTextOrPlaceholder("faq_url"));
		VO_slide_samsung_com.setMenuItem(MenuEntry.SAMSUNG_COM);
		VO_slide_samsung_com.setAppLink(false);

		childListSamsung.add(VO_slide_samsung_com);

		// Optional item: added only when the looked-up URL string is non-empty, which moves every
		// later item in childListSamsung one position down.
		String samsung_service_url = activity.strings.lookupTextOrPlaceholder("samsung_service_url");
		Logger.logDebug("samsung_service_url : " + samsung_service_url);
		if (!samsung_service_url.equals("")) {

			VO_slide_menu VO_slide_ex_samsung_service = new VO_slide_menu();
			VO_slide_ex_samsung_service.setChecked(false);
			VO_slide_ex_samsung_service.setSNSChecked(false);
			VO_slide_ex_samsung_service.setStoreChecked(false);
			VO_slide_ex_samsung_service.setNewChecked(false);
			VO_slide_ex_samsung_service.setChTransferCheck(false);
			VO_slide_ex_samsung_service.setIcon(getResources().getDrawable(R.drawable.category_samsungsvc_logo));
			VO_slide_ex_samsung_service.setName(activity.strings.lookupTextOrPlaceholder("samsung_service"));
			VO_slide_ex_samsung_service.setLink_url(activity.strings.lookupTextOrPlaceholder("samsung_service_url"));
			VO_slide_ex_samsung_service.setMenuItem(MenuEntry.SAMSUNG_SERVICE);
			VO_slide_ex_samsung_service.setAppLink(false);

			childListSamsung.add(VO_slide_ex_samsung_service);
		}

		// Same rule as the service item: an empty prebooking_url leaves this item out of the list.
		String prebooking_url = activity.strings.lookupTextOrPlaceholder("prebooking_url");
		if (!prebooking_url.equals("")) {

			VO_slide_menu VO_slide_ex_prebooking = new VO_slide_menu();
			VO_slide_ex_prebooking.setChecked(false);
			VO_slide_ex_prebooking.setSNSChecked(false);
			VO_slide_ex_prebooking.setStoreChecked(false);
			VO_slide_ex_prebooking.setNewChecked(false);
			VO_slide_ex_prebooking.setChTransferCheck(false);
			VO_slide_ex_prebooking.setIcon(getResources().getDrawable(R.drawable.icon_prebooking));
			VO_slide_ex_prebooking.setName(activity.strings.lookupTextOrPlaceholder("prebooking"));
			VO_slide_ex_prebooking.setLink_url(activity.strings.lookupTextOrPlaceholder("prebooking_url"));
			VO_slide_ex_prebooking.setMenuItem(MenuEntry.PREBOOK);
			VO_slide_ex_prebooking.setAppLink(false);

			childListSamsung.add(VO_slide_ex_prebooking);
		}

		// Also optional; an empty live_chat_url leaves it out and shortens the list by one.
		String live_chat_url = activity.strings.lookupTextOrPlaceholder("live_chat_url");
		if (!live_chat_url.equals("")) {

			VO_slide_menu VO_slide_ex_live_chat = new VO_slide_menu();
			VO_slide_ex_live_chat.setChecked(false);
			VO_slide_ex_live_chat.setSNSChecked(false);
			VO_slide_ex_live_chat.setStoreChecked(false);
			VO_slide_ex_live_chat.setNewChecked(false);
			VO_slide_ex_live_chat.setChTransferCheck(false);
			VO_slide_ex_live_chat.setIcon(getResources().getDrawable(R.drawable.icon_livechat));
			VO_slide_ex_live_chat.setName(activity.strings.lookupTextOrPlaceholder("live_chat"));
			VO_slide_ex_live_chat.setLink_url(activity.strings.lookupTextOrPlaceholder("live_chat_url"));
			VO_slide_ex_live_chat.setMenuItem(MenuEntry.LIVE_CHAT);
			VO_slide_ex_live_chat.setAppLink(false);

			childListSamsung.add(VO_slide_ex_live_chat);
		}

		
		// Negation of the store test above: with na_co "ch" or "cn" in ISO_CODE this item is left
		// out, so the list is one shorter.
		if (!(na_co.equals("ch") | globalValue.ISO_CODE.contains("cn"))) {
			VO_slide_menu VO_slide_data_backup = new VO_slide_menu();
			VO_slide_data_backup.setChecked(false);
			VO_slide_data_backup.setSNSChecked(false);
			VO_slide_data_backup.setNewChecked(false);
			VO_slide_data_backup.setChTransferCheck(false);
			VO_slide_data_backup.setStoreChecked(false);
			VO_slide_data_backup.setIcon(getResources().getDrawable(R.drawable.smartswitch_icon));
			VO_slide_data_backup.setName(activity.strings.lookupTextOrPlaceholder("switch_mobile"));
			VO_slide_data_backup.setMenuItem(MenuEntry.SWITCH_MOBILE);
			// App link item: onChildClick launches the named package when it is installed and
			// otherwise calls startSmartSwitchMobile to open a store page.
			VO_slide_data_backup.setAppLink(true);
			VO_slide_data_backup.setPackage_name("com.sec.android.easyMover");
			childListSamsung.add(VO_slide_data_backup);
		}

		VO_slide_menu VO_slide_find_phone = new VO_slide_menu();
		VO_slide_find_phone.setChecked(false);
		VO_slide_find_phone.setSNSChecked(false);
		VO_slide_find_phone.setStoreChecked(false);
		VO_slide_find_phone.setNewChecked(false);
		VO_slide_find_phone.setChTransferCheck(false);
		VO_slide_find_phone.setIcon(getResources().getDrawable(R.drawable.findmymobile_icon));
		VO_slide_find_phone.setName(activity.strings.lookupTextOrPlaceholder("find_my_mobile"));
		// Fixed URL rather than a looked-up string, so this item is always present.
		VO_slide_find_phone.setLink_url("http://findmymobile.samsung.com");
		VO_slide_find_phone.setMenuItem(MenuEntry.FIND_MY_MOBILE);
		VO_slide_find_phone.setAppLink(false);

		childListSamsung.add(VO_slide_find_phone);

		// Repair status item, present only when svc_url is non-empty.
		String svc_url = activity.strings.lookupTextOrPlaceholder("svc_url");
		if (!svc_url.equals("")) {

			VO_slide_menu VO_slide_ex_menu_tracking = new VO_slide_menu();
			VO_slide_ex_menu_tracking.setChecked(false);
			VO_slide_ex_menu_tracking.setSNSChecked(false);
			VO_slide_ex_menu_tracking.setStoreChecked(false);
			VO_slide_ex_menu_tracking.setNewChecked(false);
			VO_slide_ex_menu_tracking.setChTransferCheck(false);
			VO_slide_ex_menu_tracking.setIcon(getResources().getDrawable(R.drawable.icon_repairstatus));
			VO_slide_ex_menu_tracking.setName(activity.strings.lookupTextOrPlaceholder("svc_tracking"));
			VO_slide_ex_menu_tracking.setLink_url(activity.strings.lookupTextOrPlaceholder("svc_url"));
			VO_slide_ex_menu_tracking.setMenuItem(MenuEntry.REPAIR_STATUS);

			childListSamsung.add(VO_slide_ex_menu_tracking);
		}

		// Share item, third from the end. Example: with every optional URL present and no "ch" or
		// "cn" match the list holds 11 items, so share sits at position 8, which onChildClick
		// finds as size() - 3.
		VO_slide_ex_menu = new VO_slide_menu();
		VO_slide_ex_menu.setChecked(false);
		VO_slide_ex_menu.setSNSChecked(false);
		VO_slide_ex_menu.setStoreChecked(false);
		VO_slide_ex_menu.setNewChecked(false);
		VO_slide_ex_menu.setChTransferCheck(false);
		VO_slide_ex_menu.setIcon(getResources().getDrawable(R.drawable.category_2depthicon_4_3));

		String share = activity.strings.lookupTextOrPlaceholder("share");

		// When globalValue.checkLabel(activity) holds, one fixed word in the share label is
		// swapped for another; only the displayed name changes.
		if (globalValue.checkLabel(activity)) {
			share = share.replace("Vitamins", "User's digest");
		}

		VO_slide_ex_menu.setName(share);
		childListSamsung.add(VO_slide_ex_menu);

		// Placeholder row with no icon or name: the SNS flag makes getChildView draw the social
		// link strip in its place.
		VO_slide_ex_menu = new VO_slide_menu();
		VO_slide_ex_menu.setChecked(false);
		VO_slide_ex_menu.setSNSChecked(true);
		VO_slide_ex_menu.setStoreChecked(false);
		VO_slide_ex_menu.setNewChecked(false);
		VO_slide_ex_menu.setChTransferCheck(false);
		childListSamsung.add(VO_slide_ex_menu);

		VO_slide_menu VO_user_manual = new VO_slide_menu();
		VO_user_manual.setChecked(false);
		VO_user_manual.setSNSChecked(false);
		VO_user_manual.setStoreChecked(false);
		VO_user_manual.setNewChecked(false);
		VO_user_manual.setChTransferCheck(false);
		VO_user_manual.setIcon(getResources().getDrawable(R.drawable.icon_usermanuel));
		VO_user_manual.setName(activity.strings.lookupTextOrPlaceholder("menu_umanual"));
		// Last item in the group, reached by the generic branch of onChildClick, which opens its
		// link_url.
		VO_user_manual.setLink_url("http://www.samsung.com/m-manual/common");
		VO_user_manual.setMenuItem(MenuEntry.USER_MANUAL);
		VO_user_manual.setAppLink(false);

		childListSamsung.add(VO_user_manual);

		childList.add(childListSamsung);

		// Group 4 children; positions 0 to 3 map to the nation dialog, the phone dialog, PUSH and
		// VERSION in onChildClick.
		ArrayList<VO_slide_menu> childListSetting = new ArrayList<VO_slide_menu>();

		VO_slide_ex_menu = new VO_slide_menu();
		VO_slide_ex_menu.setChecked(false);
		VO_slide_ex_menu.setSNSChecked(false);
		VO_slide_ex_menu.setStoreChecked(false);
		VO_slide_ex_menu.setNewChecked(false);
		VO_slide_ex_menu.setChTransferCheck(false);
		VO_slide_ex_menu.setIcon(getResources().getDrawable(R.drawable.category_2depthicon_3_1));
		VO_slide_ex_menu.setName(activity.strings.lookupTextOrPlaceholder("menu_language"));
		childListSetting.add(VO_slide_ex_menu);

		VO_slide_ex_menu = new VO_slide_menu();
		VO_slide_ex_menu.setChecked(false);
		VO_slide_ex_menu.setSNSChecked(false);
		VO_slide_ex_menu.setStoreChecked(false);
		VO_slide_ex_menu.setNewChecked(false);
		VO_slide_ex_menu.setChTransferCheck(false);
		VO_slide_ex_menu.setIcon(getResources().getDrawable(R.drawable.icon_deviceinterest));
		VO_slide_ex_menu.setName(activity.strings.lookupTextOrPlaceholder("run_agree_usdevice"));
		childListSetting.add(VO_slide_ex_menu);

		VO_slide_ex_menu = new VO_slide_menu();
		VO_slide_ex_menu.setChecked(false);
		VO_slide_ex_menu.setSNSChecked(false);
		VO_slide_ex_menu.setStoreChecked(false);
		VO_slide_ex_menu.setNewChecked(false);
		VO_slide_ex_menu.setChTransferCheck(false);
		VO_slide_ex_menu.setIcon(getResources().getDrawable(R.drawable.category_2depthicon_3_2));
		VO_slide_ex_menu.setName(activity.strings.lookupTextOrPlaceholder("menu_push"));
		childListSetting.add(VO_slide_ex_menu);

		// Version item: its new badge is decided below instead of being cleared up front like the
		// others.
		VO_slide_ex_menu = new VO_slide_menu();
		VO_slide_ex_menu.setChecked(false);
		VO_slide_ex_menu.setSNSChecked(false);
		VO_slide_ex_menu.setStoreChecked(false);
		VO_slide_ex_menu.setChTransferCheck(false);
		VO_slide_ex_menu.setIcon(getResources().getDrawable(R.drawable.icon_version));
		VO_slide_ex_menu.setName(activity.strings.lookupTextOrPlaceholder("version"));

		// Stays "0" if package info cannot be read or parsed.
		String version = "0";
		try {
			PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
			// If versionName is not a dotted list of whole numbers, version stays "0", and any
			// parseable positive latest version then turns the badge on. For example, "2.1" against
			// a latest of "2.3" sets the badge, while "2.3" against "2.3" does not.
			MenuListFragment.compareVersions(pInfo.versionName, "0");
			// Reached only when compareVersions did not throw on versionName.
			version = pInfo.versionName;
		}
		catch (Exception e) {}

		// Badge rule: set only when latest_app_version is non-empty and compares greater than the
		// installed version; an empty latest value or any thrown exception leaves it off.
		try {
			if (!globalValue.latest_app_version.equals("")) {
				if (MenuListFragment.compareVersions(globalValue.latest_app_version, version) > 0) VO_slide_ex_menu.setNewChecked(true);
				else VO_slide_ex_menu.setNewChecked(false);
			}
			else {
				VO_slide_ex_menu.setNewChecked(false);
			}
		}
		catch (Exception e) {
			VO_slide_ex_menu.setNewChecked(false);
		}

		childListSetting.add(VO_slide_ex_menu);

		// Appended last, so this list becomes the children of group 4.
		childList.add(childListSetting);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cleared for any request code; within this class only the share chooser is started for a
		// result, with request code 1.
		isUsingChooser = false;
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 슬라이드 메뉴 어댑터
	 */
	class SlideMenuAdapter extends BaseExpandableListAdapter {

		/**
		 * The same list objects the fragment built; the adapter holds references, not copies.
		 */
		private ArrayList<VO_slide_menu> groupList = null;
		private ArrayList<ArrayList<VO_slide_menu>> childList = null;
		private LayoutInflater inflater = null;
		/**
		 * Shared by both view methods and reassigned on every call, so it refers only to the row
		 * currently being bound.
		 */
		private ViewHolder viewHolder = null;
		private Context mContext;

		public SlideMenuAdapter(Context c, ArrayList<VO_slide_menu> groupList, ArrayList<ArrayList<VO_slide_menu>> childList) {
			super();
			// Rows are inflated from the given context, while row texts are looked up through the
			// fragment's activity.
			this.inflater = LayoutInflater.from(c);
			this.groupList = groupList;
			this.childList = childList;

			mContext = c;
		}

		/** 그룹의 ID를 반환한다 */
		@Override
		public long getGroupId(int groupPosition) {
			// Positions serve as ids; hasStableIds can return true because the lists do not change
			// after setInit builds them.
			return groupPosition;
		}

		/** 그룹의 포지션에 해당하는 데이터를 반환한다. */
		@Override
		public VO_slide_menu getGroup(int groupPosition) {
			return groupList.get(groupPosition);
		}

		/** 그룹의 전체 개수를 반환한다. */
		@Override
		public int getGroupCount() {
			return groupList.size();
		}

		/** 그룹의 포지션과 세부항목의 포지션에 해당하는 데이터를 반환한다. */
		@Override
		public VO_slide_menu getChild(int groupPosition, int childPosition) {
			// Would throw for groups 0 and 1, whose entry is null; getChildrenCount reports 0
			// children there, so the list has no child rows to request.
			return childList.get(groupPosition).get(childPosition);
		}

		/** 그룹의 포지션에 해당하는 자식 항목의 개수를 반환한다. */
		@Override
		public int getChildrenCount(int groupPosition) {
			// Returns 0 when the group has no entry or a null entry, which covers the two checked
			// groups.
			return (childList.size() > groupPosition && childList.get(groupPosition) != null) ? childList.get(groupPosition).size() : 0;
		}

		/** 세부항목의 ID를 반환한다. */
		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		/**
		 * 그룹 각각의 항목에 해당하는 뷰를 반환한다. isExpanded 파라미터는 그룹이 펼쳐졌을 때와 닫혔을 때를 구분한다.
		 */
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

			View v = convertView;

			// A new row inflates its views and caches them in a holder stored as the tag; a
			// recycled row reuses that holder.
			if (v == null) {
				viewHolder = new ViewHolder();
				v = inflater.inflate(R.layout.row_slide_menu, parent, false);
				viewHolder.img_group_icon = (ImageView) v.findViewById(R.id.menu_icon);
				viewHolder.txt_group_name = (TextView) v.findViewById(R.id.menu_txt);
				viewHolder.img_group_depth = (ImageView) v.findViewById(R.id.menu_depth);
				v.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) v.getTag();
			}

			// 슬라이드 열릴 시 화살표 이미지 세팅
			if (isExpanded) viewHolder.img_group_depth.setImageResource(R.drawable.category_1depth_close);
			else viewHolder.img_group_depth.setImageResource(R.drawable.category_1depth_open);

			// 1depth 선택타입.(1depth 자체 창이동)
			if (getGroup(groupPosition).isChecked()) viewHolder.img_group_depth.setVisibility(View.GONE);
			else viewHolder.img_group_depth.setVisibility(View.VISIBLE);

			// Icon and name come straight from the group's VO_slide_menu as set in setGroupData.
			viewHolder.img_group_icon.setImageDrawable(getGroup(groupPosition).getIcon());
			viewHolder.txt_group_name.setText(getGroup(groupPosition).getName());

			return v;
		}

		/**
		 * 그룹의 하위 항목에 해당하는 뷰를 반환한다. isLastChild 파라미터는 그룹의 마지막 항목일 때를 구분한다. 자식 항목의 경우 그룹 항목의 하단에 보여진다.
		 */
		@Override
		public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

			View v = convertView;

			if (v == null) {
				viewHolder = new ViewHolder();
				// Inflated without a parent, unlike the group row, so layout parameters on the XML
				// root are not applied.
				v = inflater.inflate(R.layout.row_slide_expandable_menu, null);
				viewHolder.layout_menu = (LinearLayout) v.findViewById(R.id.layout_menu);
				viewHolder.child_img_group_icon = (ImageView) v.findViewById(R.id.ex_menu_icon);
				viewHolder.child_txt_group_name = (TextView) v.findViewById(R.id.ex_menu_txt);
				viewHolder.ex_new = (ImageView) v.findViewById(R.id.ex_new);
				viewHolder.menu_ve_sim = (LinearLayout) v.findViewById(R.id.menu_ve_sim);
				viewHolder.menu_ve_video = (LinearLayout) v.findViewById(R.id.menu_ve_video);
				viewHolder.menu_ve_sim_txt = (TextView) v.findViewById(R.id.menu_ve_sim_txt);
				viewHolder.menu_ve_video_txt = (TextView) v.findViewById(R.id.menu_ve_video_txt);
				viewHolder.layout_sns = (LinearLayout) v.findViewById(R.id.layout_sns);
				viewHolder.menu_icon_facebook = (ImageView) v.findViewById(R.id.menu_icon_facebook);
				viewHolder.menu_txt_facebook = (TextView) v.findViewById(R.id.menu_txt_facebook);
				viewHolder.menu_icon_twit = (ImageView) v.findViewById(R.id.menu_icon_twit);
				viewHolder.menu_txt_twit = (TextView) v.findViewById(R.id.menu_txt_twit);
				viewHolder.menu_icon_youtube = (ImageView) v.findViewById(R.id.menu_icon_youtube);
				viewHolder.menu_txt_youtube = (TextView) v.findViewById(R.id.menu_txt_youtube);
				viewHolder.menu_txt_vk = (TextView) v.findViewById(R.id.menu_txt_vk);

				v.setTag(viewHolder);

			} else {
				viewHolder = (ViewHolder) v.getTag();
			}

			// Every visibility below is set again on each bind, since a recycled view may still
			// carry state from a different item.
			viewHolder.child_img_group_icon.setImageDrawable(getChild(groupPosition, childPosition).getIcon());
			viewHolder.child_txt_group_name.setText(getChild(groupPosition, childPosition).getName());

			// Only the Intro_ve child is checked, so only it shows the two sub-rows, whose texts
			// are set on each bind.
			if (getChild(groupPosition, childPosition).isChecked()) {
				viewHolder.menu_ve_sim_txt.setText(activity.strings.lookupTextOrPlaceholder("Intro_ve_sim"));
				viewHolder.menu_ve_video_txt.setText(activity.strings.lookupTextOrPlaceholder("Intro_ve_video"));
				viewHolder.menu_ve_sim.setVisibility(View.VISIBLE);
				viewHolder.menu_ve_video.setVisibility(View.VISIBLE);
			} else {
				viewHolder.menu_ve_sim.setVisibility(View.GONE);
				viewHolder.menu_ve_video.setVisibility(View.GONE);
			}

			// Requires ex_new's background to be an AnimationDrawable, or the cast throws; the
			// animation is started each time a flagged row is bound.
			if (getChild(groupPosition, childPosition).newChecked()) {
				viewHolder.ex_new.setVisibility(View.VISIBLE);

				AnimationDrawable frameAnimation = (AnimationDrawable) viewHolder.ex_new.getBackground();
				frameAnimation.start();

			} else {
				viewHolder.ex_new.setVisibility(View.GONE);
			}

			// SNS placeholder: the normal menu layout is hidden and the row shows the social link
			// strip instead.
			if (getChild(groupPosition, childPosition).snsIsChecked()) {
				viewHolder.layout_menu.setVisibility(View.GONE);

				// With all three URLs empty the strip is hidden too, so the row shows nothing; the
				// VK link is then also hidden even for "ru", because that check sits inside the
				// else branch.
				if (str_url_facebook.equals("") && str_url_twitter.equals("") && str_url_youtube.equals("")) {
					viewHolder.layout_sns.setVisibility(View.GONE);
				} else {
					viewHolder.layout_sns.setVisibility(View.VISIBLE);

					if (!str_url_facebook.equals("")) {

						viewHolder.menu_txt_facebook.setVisibility(View.VISIBLE);

						// For "ru" the icon is hidden and the text gets a trailing " |" separator;
						// other countries show the icon and the plain name.
						if (activity.strings.lookupTextOrPlaceholder("na_co").equals("ru")) {
							viewHolder.menu_icon_facebook.setVisibility(View.GONE);
							viewHolder.menu_txt_facebook.setText("Facebook |");
						} else {
							viewHolder.menu_icon_facebook.setVisibility(View.VISIBLE);
							viewHolder.menu_txt_facebook.setText("Facebook");
						}
						// A new listener is set on each bind, replacing any left on a recycled
						// row; a tap logs and tracks the entry before opening the URL.
						viewHolder.menu_txt_facebook.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {

								globalValue.addLog(MenuEntry.FACEBOOK, null, "");
								globalValue.addTracker(MenuEntry.FACEBOOK, null, "", "");

								try {
									// Any exception from parsing or starting the view intent, such
									// as no app to handle it, is caught and printed, so the tap
									// does nothing.
									Intent i = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(str_url_facebook));
									activity.startActivity(i);
								}
								catch(Exception e) {
									e.printStackTrace();
								}
							}
						});

					} else {
						viewHolder.menu_icon_facebook.setVisibility(View.GONE);
						viewHolder.menu_txt_facebook.setVisibility(View.GONE);
					}

					if (!str_url_twitter.equals("")) {

						viewHolder.menu_txt_twit.setVisibility(View.VISIBLE);

						if (activity.strings.lookupTextOrPlaceholder("na_co").equals("ru")) {
							viewHolder.menu_icon_twit.setVisibility(View.GONE);
							viewHolder.menu_txt_twit.setText("Twitter |");
						} else {
							viewHolder.menu_icon_twit.setVisibility(View.VISIBLE);
							viewHolder.menu_txt_twit.setText("Twitter");
						}

						viewHolder.menu_txt_twit.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {

								globalValue.addLog(MenuEntry.TWITTER, null, "");
								globalValue.addTracker(MenuEntry.TWITTER, null, "", "");

								try {
									Intent i = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(str_url_twitter));
									activity.startActivity(i);
								}
								catch(Exception e) {
									e.printStackTrace();
								}
							}
						});

					} else {
						viewHolder.menu_icon_twit.setVisibility(View.GONE);
						viewHolder.menu_txt_twit.setVisibility(View.GONE);
					}

					if (!str_url_youtube.equals("")) {

						viewHolder.menu_txt_youtube.setVisibility(View.VISIBLE);

						if (activity.strings.lookupTextOrPlaceholder("na_co").equals("ru")) {
							viewHolder.menu_icon_youtube.setVisibility(View.GONE);
							viewHolder.menu_txt_youtube.setText("YouTube |");
						} else {
							viewHolder.menu_icon_youtube.setVisibility(View.VISIBLE);
							viewHolder.menu_txt_youtube.setText("YouTube");
						}

						viewHolder.menu_txt_youtube.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								globalValue.addLog(MenuEntry.YOUTUBE, null, "");
								globalValue.addTracker(MenuEntry.YOUTUBE, null, "", "");

								try {
									Intent i = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(str_url_youtube));
									activity.startActivity(i);
								}
								catch(Exception e) {
									e.printStackTrace();
								}
							}
						});

					} else {
						viewHolder.menu_icon_youtube.setVisibility(View.GONE);
						viewHolder.menu_txt_youtube.setVisibility(View.GONE);
					}

					// vk
					if (activity.strings.lookupTextOrPlaceholder("na_co").equals("ru")) {
						// VK is shown only for "ru", and its link is fixed rather than read from
						// strings.
						viewHolder.menu_txt_vk.setVisibility(View.VISIBLE);
						viewHolder.menu_txt_vk.setText("VK");
						viewHolder.menu_txt_vk.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {

								globalValue.addLog(MenuEntry.VK, null, "");
								globalValue.addTracker(MenuEntry.VK, null, "", "");

								try {
									Intent i = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("http://m.vk.com/samsungmobile"));
									activity.startActivity(i);
								}
								catch(Exception e) {
									e.printStackTrace();
								}
							}
						});

					} else {
						viewHolder.menu_txt_vk.setVisibility(View.GONE);
					}
				}
			} else {
				// Outside the SNS row, a store or transfer flag hides the normal menu layout; with
				// the flags set in setChildData, this hides only the store item for "ch" or "cn".
				if (getChild(groupPosition, childPosition).storeChecked() || getChild(groupPosition, childPosition).getChTransferCheck()) {
					viewHolder.layout_menu.setVisibility(View.GONE);
				} else {
					viewHolder.layout_menu.setVisibility(View.VISIBLE);
				}

				// Hidden explicitly because a recycled view may last have been bound as the SNS
				// row.
				viewHolder.layout_sns.setVisibility(View.GONE);
			}

			return v;
		}

		/** 자식메뉴의 선택이 가능한지의 여부를 반환합니다. */
		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Every child reports selectable so onChildClick receives taps, including rows whose
			// branch does nothing.
			return true;
		}

		/** 그룹과 세부항목의 ID가 고정적인 값인지 여부를 반환합니다. */
		@Override
		public boolean hasStableIds() {
			return true;
		}

		/**
		 * ViewHolder
		 */
		class ViewHolder {
			/**
			 * The first three fields serve group rows and the rest serve child rows; one holder
			 * type covers both layouts, and each row fills only its own subset.
			 */
			public ImageView img_group_icon;
			public TextView txt_group_name;
			public ImageView img_group_depth;
			public LinearLayout layout_menu;
			public ImageView child_img_group_icon;
			public TextView child_txt_group_name;
			public ImageView ex_new;

			public LinearLayout menu_ve_sim;
			public LinearLayout menu_ve_video;
			public TextView menu_ve_sim_txt;
			public TextView menu_ve_video_txt;

			public LinearLayout layout_sns;

			public ImageView menu_icon_facebook;
			public TextView menu_txt_facebook;
			public ImageView menu_icon_twit;
			public TextView menu_txt_twit;
			public ImageView menu_icon_youtube;
			public TextView menu_txt_youtube;
			public TextView menu_txt_vk;

		}

	}

	// Group 선택리스너
	private OnGroupClickListener itemGroupListener = new OnGroupClickListener() {
		// Groups 0 and 1 navigate directly, group 0 keeping the back stack and group 1 replacing
		// the menu; returning false leaves expand and collapse to the list for every group.
		public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

			Logger.logDebug("");

			if (groupPosition == 0) activity.fragmentNavigator.openMenuKeepStack(MenuEntry.INTRO, null);
			else if (groupPosition == 1) activity.fragmentNavigator.replaceMenu(MenuEntry.FAVORITE, null);

			return false;
		}
	};

	// Child 선택리스너
	private OnChildClickListener itemChildListener = new OnChildClickListener() {
		// Maps positions to actions by index, so it must follow the order built in setChildData;
		// every branch returns false.
		public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

			if (groupPosition == 2) {
				if (childPosition == 0) activity.fragmentNavigator.replaceMenu(MenuEntry.CC, null);
				else if (childPosition == 1) {
					// 하위 항목(sim, video)에서 처리
				}
				else if (childPosition == 2) activity.fragmentNavigator.replaceMenu(MenuEntry.SD, null);
				else if (childPosition == 3) activity.fragmentNavigator.replaceMenu(MenuEntry.RA, null);
				else if (childPosition == 4) activity.fragmentNavigator.replaceMenu(MenuEntry.TN, null);
			} else if (groupPosition == 3) {

				// Store item: checks whether the GPS provider is on, then either opens STORE
				// directly or asks through Dialog_GPS, passing use_gps as "Y" or "N" in the
				// bundle.
				if (childPosition == 0) {
					// 삼성 스토어 (GPS 사용 여부 확인)
					LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
					boolean is_GPS_Status_On = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

					Dialog_GPS dialog = new Dialog_GPS(activity, R.style.Dim);

					if (is_GPS_Status_On) {

						// Skips the dialog when GPS is on and either the user was already sent to
						// location settings or the gpsAlways preference is "Y".
						if (globalValue.isGoToGPSet | globalPreference.getGpsAlways().equalsIgnoreCase("Y")) {
							HashMap<String, Object> bundle = new HashMap<String, Object>();
							bundle.put("use_gps", "Y");
							activity.fragmentNavigator.replaceMenu(MenuEntry.STORE, bundle);
						} else {
							dialog.setIsGPSon(true);
							dialog.setGpsDialogListener(new GPSDialogListener() {

								@Override
								public void onConfirmClicked() {

									HashMap<String, Object> bundle = new HashMap<String, Object>();
									bundle.put("use_gps", "Y");
									activity.fragmentNavigator.replaceMenu(MenuEntry.STORE, bundle);

								}

								@Override
								public void onCancelClicked() {

									HashMap<String, Object> bundle = new HashMap<String, Object>();
									bundle.put("use_gps", "N");
									activity.fragmentNavigator.replaceMenu(MenuEntry.STORE, bundle);

								}
							});
							dialog.show();
						}
					} else {
						// With GPS off, confirm sets isGoToGPSet and opens location settings
						// without opening the store, so once GPS is on the next tap skips the
						// dialog through the check above; cancel opens the store with use_gps "N".
						dialog.setIsGPSon(false);
						dialog.setGpsDialogListener(new GPSDialogListener() {

							@Override
							public void onConfirmClicked() {
								globalValue.isGoToGPSet = true;
								startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
							}

							@Override
							public void onCancelClicked() {

								HashMap<String, Object> bundle = new HashMap<String, Object>();
								bundle.put("use_gps", "N");
								activity.fragmentNavigator.replaceMenu(MenuEntry.STORE, bundle);

							}
						});
						dialog.show();
					}
				} else if (childPosition == childListSamsung.size() - 3) {

					// Share item, found as size() - 3, as worked out in setChildData; the
					// isUsingChooser guard stops a second chooser while one is open.
					if (!isUsingChooser) {

						isUsingChooser = true;

						globalValue.addLog(MenuEntry.MENU_SHARE, null, "");
						globalValue.addTracker(MenuEntry.MENU_SHARE, null, "", "");

						// Share text is a fixed bracketed tag followed by globalValue.app_url.
						String send_msg = "[Samsung Vitamins] " + globalValue.app_url;

						Intent intent = new Intent(Intent.ACTION_SEND);
						intent.setType("text/plain");
						intent.putExtra(Intent.EXTRA_TEXT, send_msg);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
						// Started for a result with request code 1 so that onActivityResult clears
						// isUsingChooser when the chooser returns.
						startActivityForResult(Intent.createChooser(intent, "Select Application"), 1);

						activity.slidingMenu.toggle();
					}


				} else if (childPosition == childListSamsung.size() - 2) {
				} else {

					// Every other position, including the manual at size() - 1 and any optional
					// item, is looked up by index; the SNS row at size() - 2 is passed over above
					// because its links carry their own listeners.
					VO_slide_menu item = childListSamsung.get(childPosition);
					globalValue.addLog(item.getMenuItem(), null, "");
					globalValue.addTracker(item.getMenuItem(), null, "", "");

					// The menu closes before the launch is tried, so it closes even when the
					// launch fails.
					activity.slidingMenu.toggle();

					try {

						// App link items start the package's launch intent when it is installed;
						// otherwise startSmartSwitchMobile opens the store page of one fixed
						// package.
						if (item.isAppLink()) {

							if (isPackageInstalled(item.getPackage_name())) {
								Logger.logDebug("메뉴 APP Package : " + item.getPackage_name());

								Intent i = new Intent(activity.getPackageManager().getLaunchIntentForPackage(item.getPackage_name()));
								activity.startActivity(i);
							} else {
								startSmartSwitchMobile();
							}

						} else {
							Logger.logDebug("메뉴 Link URL : " + item.getLink_url());

							Intent i = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(item.getLink_url()));
							activity.startActivity(i);
						}

					} catch (Exception e) {
						// Exceptions from the launch or from an unusable link are printed and
						// swallowed, leaving the menu closed and nothing opened.
						e.printStackTrace();
					}

				}
			} else if (groupPosition == 4) {
				// Settings group: positions 0 to 3 follow the order of childListSetting.
				if (childPosition == 0) {
					Dialog_Nation_List dialog = new Dialog_Nation_List(activity);
					dialog.show();

				} else if (childPosition == 1) {

					Dialog_Phone_List dialog = new Dialog_Phone_List(activity);
					// The confirm callback is empty, so the dialog's result is not acted on here.
					dialog.setPhoneListener(new PhoneListener() {

						@Override
						public void onConfirmClicked() {

						}
					});
					dialog.show();

				} else if (childPosition == 2) {
					activity.fragmentNavigator.replaceMenu(MenuEntry.PUSH, null);
				} else if (childPosition == 3) {
					activity.fragmentNavigator.replaceMenu(MenuEntry.VERSION, null);
				}

			}

			return false;
		}
	};

	/**
	 * Tries store apps in turn: a market: details URI when com.android.vending is installed, else
	 * the second store package's own URI scheme, else a toast; an exception from starting either
	 * intent shows the same toast.
	 */
	private void startSmartSwitchMobile() {

		try {
			if (isPackageInstalled("com.android.vending")) {
				Uri uri = Uri.parse("market://details?id=com.sec.android.easyMover");
				Intent i = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(i);

			} else if (isPackageInstalled("com.sec.android.app.samsungapps")) {
				Intent intent = new Intent();
				intent.setData(Uri.parse("samsungapps://ProductDetail/com.sec.android.easyMover"));
				startActivity(intent);

			} else {
				Toast.makeText(activity, activity.strings.lookupTextOrPlaceholder("not_found_appstore"), Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Toast.makeText(activity, activity.strings.lookupTextOrPlaceholder("not_found_appstore"), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Reports whether the package manager knows the package: NameNotFoundException gives false and
	 * a successful lookup gives true, while other exceptions are not caught here.
	 */
	private boolean isPackageInstalled(String pkgName) {
		try {
			activity.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES);
		}
		catch (NameNotFoundException e) {
			return false;
		}
		return true;
	}

}
