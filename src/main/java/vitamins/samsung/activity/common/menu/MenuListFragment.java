/*
 * Builds the app's slide-out menu as an expandable list: five top-level groups and three child
 * lists go into two parallel lists, which are handed to SlideMenuAdapter and wired to group and
 * child click listeners that hold this fragment. Which entries appear depends on country and
 * language codes and on which localized url strings are non-empty. onCreateView must bind the list
 * view before loadMenuData runs, and the primary groups must be added before the secondary lists
 * so that children line up by group index. Helpers check installed packages, open a store page for
 * the com.sec.android.easyMover package, and compare dotted version strings.
 */
package vitamins.samsung.activity.common.menu;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;

import vitamins.samsung.activity.R;
import vitamins.samsung.activity.app.AppData;
import vitamins.samsung.activity.fragment.CustomFragment;
import vitamins.samsung.activity.util.Logger;
import vitamins.samsung.activity.vo.VO_slide_menu;

public class MenuListFragment extends CustomFragment {
    
    /**
     * Shared singleton, read here for its countryCode, nationLangCode and latestVersion while the
     * menu is built.
     */
    AppData appState = AppData.getInstance();
    /**
     * Set from the "na_co" string at the start of each loadMenuData; addSecondaryMenus calls
     * equals on it, so it must be set first.
     */
    private String countryCode;
    private ExpandableListView menuList;
    /**
     * groupItems and childItems are parallel: childItems.get(i) holds the children of
     * groupItems.get(i), or null for a group without children. Both are replaced on every
     * loadMenuData.
     */
    private ArrayList<VO_slide_menu> groupItems = null;
    private ArrayList<ArrayList<VO_slide_menu>> childItems = null;
    /**
     * Children of the group at index 3; rebuilt in addSecondaryMenus on every load.
     */
    ArrayList<VO_slide_menu> menuItems;
    private SlideMenuAdapter adapter = null;
    
    String facebookUrl = "";
    String twitterUrl = "";
    String youtubeUrl = "";
    
    private View rootView;
    
    /**
     * Both listeners are built at field initialization with this fragment, so they exist before
     * onCreateView, and are attached in loadMenuData.
     */
    private ExpandableListView.OnGroupClickListener groupClickListener = new GroupClickListener(this);
    
    private ExpandableListView.OnChildClickListener childClickListener = new ChildClickListener(this);
    
    boolean resultPending = false;
    
    /**
     * Checks if a package is installed on device.
     * 
     * @param uri
     *            representing the package.
     * @return true if the package is installed and false if not.
     */
    final boolean isPackageInstalled(final String uri) {
        boolean flag = false;
        final PackageManager pm = activity.getPackageManager();
        
        try {
            // Succeeds only if the package is installed, and otherwise throws
            // NameNotFoundException; the returned PackageInfo is ignored, so only whether the call
            // throws matters.
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            flag = true;
        } catch (PackageManager.NameNotFoundException nnfe) {
            flag = false;
        }
        return flag;
    }
    
    private void bindMenuList() {
        // Must run before loadMenuData, which sets the adapter, listeners and expanded groups on
        // menuList.
        menuList = (ExpandableListView) rootView.findViewById(R.id.list_menu);
    }
    
    /**
     * Adds the five top-level groups in a fixed order: 0 home, 1 favorite, 2 contents, 3 the
     * "menu_samsnug" group, 4 settings. Only the first two get their null child slots here; the
     * slots for the other three are appended in order by addSecondaryMenus, so the two methods
     * must run in this order.
     */
    private void addPrimaryMenus() {
        VO_slide_menu menu;
        
        // add category(1depth) item
        menu = new VO_slide_menu();
        menu.setChecked(true);
        menu.setIcon(getResources().getDrawable(R.drawable.category_1depthicon_1));// Home
        menu.setName(activity.strings.lookupTextOrPlaceholder("menu_home"));
        groupItems.add(menu);
        childItems.add(null);
        
        menu = new VO_slide_menu();
        menu.setChecked(true);
        menu.setIcon(getResources().getDrawable(R.drawable.category_1depthicon_5));
        menu.setName(activity.strings.lookupTextOrPlaceholder("menu_favorite"));
        groupItems.add(menu);
        childItems.add(null);
        
        menu = new VO_slide_menu();
        menu.setChecked(false);
        menu.setIcon(getResources().getDrawable(R.drawable.category_1depthicon_2));
        menu.setName(activity.strings.lookupTextOrPlaceholder("menu_contents"));
        groupItems.add(menu);
        
        menu = new VO_slide_menu();
        menu.setChecked(false);
        menu.setIcon(getResources().getDrawable(R.drawable.category_1depthicon_4));
        menu.setName(activity.strings.lookupTextOrPlaceholder("menu_samsnug"));
        groupItems.add(menu);
        
        menu = new VO_slide_menu();
        menu.setChecked(false);
        menu.setIcon(getResources().getDrawable(R.drawable.category_1depthicon_3));
        menu.setName(activity.strings.lookupTextOrPlaceholder("menu_setting"));
        groupItems.add(menu);
    }
    
    /**
     * Appends three child lists to childItems, in order, for groups 2, 3 and 4. Which entries land
     * in group 3 depends on country codes and on whether localized url strings are empty, so
     * positions within that list are not fixed.
     */
    private void addSecondaryMenus() {
        ArrayList<VO_slide_menu> childList;
        VO_slide_menu child;

        // vitamins
        final ArrayList<VO_slide_menu> childList1 = new ArrayList<VO_slide_menu>();
        VO_slide_menu vitamin;
        
        vitamin = new VO_slide_menu();
        vitamin.setChecked(false);
        vitamin.setSNSChecked(false);
        vitamin.setStoreChecked(false);
        vitamin.setNewChecked(false);
        vitamin.setChTransferCheck(false);
        vitamin.setIcon(getResources().getDrawable(R.drawable.category_2depthicon_2_1));
        vitamin.setName(activity.strings.lookupTextOrPlaceholder("Intro_cc"));
        childList1.add(vitamin);

        vitamin = new VO_slide_menu();
        vitamin.setChecked(true); // 기본적으로 선택되어 있음.
        vitamin.setSNSChecked(false);
        vitamin.setStoreChecked(false);
        vitamin.setNewChecked(false);
        vitamin.setChTransferCheck(false);
        vitamin.setIcon(getResources().getDrawable(R.drawable.category_2depthicon_2_3));
        vitamin.setName(activity.strings.lookupTextOrPlaceholder("Intro_ve"));
        childList1.add(vitamin);

        vitamin = new VO_slide_menu();
        vitamin.setChecked(false);
        vitamin.setSNSChecked(false);
        vitamin.setStoreChecked(false);
        vitamin.setNewChecked(false);
        vitamin.setChTransferCheck(false);
        vitamin.setIcon(getResources().getDrawable(R.drawable.category_2depthicon_2_4));
        vitamin.setName(activity.strings.lookupTextOrPlaceholder("Intro_sd"));
        childList1.add(vitamin);
        
        vitamin = new VO_slide_menu();
        vitamin.setChecked(false);
        vitamin.setSNSChecked(false);
        vitamin.setStoreChecked(false);
        vitamin.setNewChecked(false);
        vitamin.setChTransferCheck(false);
        vitamin.setIcon(getResources().getDrawable(R.drawable.category_2depthicon_2_5));
        vitamin.setName(activity.strings.lookupTextOrPlaceholder("Intro_ra"));
        childList1.add(vitamin);

        vitamin = new VO_slide_menu();
        vitamin.setChecked(false);
        vitamin.setSNSChecked(false);
        vitamin.setStoreChecked(false);
        vitamin.setNewChecked(false);
        vitamin.setChTransferCheck(false);
        vitamin.setIcon(getResources().getDrawable(R.drawable.category_2depthicon_2_2));
        vitamin.setName(activity.strings.lookupTextOrPlaceholder("Intro_tn"));
        childList1.add(vitamin);

        childItems.add(childList1);

        // general info
        menuItems = new ArrayList<VO_slide_menu>();
        String samsung_service_url = "";

        child = new VO_slide_menu();

        child.setChecked(false);
        child.setSNSChecked(false);
        child.setNewChecked(false);
        // A "ch" na_co string, or an AppData country code containing "cn", sets the store entry's
        // store and ChTransfer flags; the same test further down leaves out the easyMover entry.
        boolean isChEnabled = countryCode.equals("ch");
        
        if (isChEnabled || appState.countryCode.contains("cn")) {
            Logger.logDebug("ch !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
            child.setStoreChecked(true);
            child.setChTransferCheck(true);
        } else {
            child.setStoreChecked(false);
            child.setChTransferCheck(false);
        }
        child.setIcon(getResources().getDrawable(R.drawable.category_2depthicon_4_1));
        child.setName(activity.strings.lookupTextOrPlaceholder("menu_store"));
        menuItems.add(child);

        child = new VO_slide_menu();
        child.setChecked(false);
        child.setSNSChecked(false);
        child.setStoreChecked(false);
        child.setNewChecked(false);
        child.setChTransferCheck(false);
        child.setIcon(getResources().getDrawable(R.drawable.category_2depthicon_4_2));
        child.setName(activity.strings.lookupTextOrPlaceholder("menu_com"));
        child.setLink_url(activity.strings.lookupTextOrPlaceholder("faq_url")); // samsung.com
        child.setMenuItem(MenuEntry.SAMSUNG_COM);
        child.setAppLink(false);
        menuItems.add(child);

        // service center menu
        samsung_service_url = activity.strings.lookupTextOrPlaceholder("samsung_service_url");
        Logger.logDebug("samsung_service_url : " + samsung_service_url);
        // The service center, prebooking and live chat entries each appear only when their url
        // string is non-empty; for example an empty "live_chat_url" drops that entry and every
        // later entry moves up one place.
        if (!samsung_service_url.equals("")) {
            child = new VO_slide_menu();
            child.setChecked(false);
            child.setSNSChecked(false);
            child.setStoreChecked(false);
            child.setNewChecked(false);
            child.setChTransferCheck(false);
            child.setIcon(getResources().getDrawable(R.drawable.category_samsungsvc_logo));
            child.setName(activity.strings.lookupTextOrPlaceholder("samsung_service"));
            child.setLink_url(activity.strings.lookupTextOrPlaceholder("samsung_service_url"));
            child.setMenuItem(MenuEntry.SAMSUNG_SERVICE);
            child.setAppLink(false);
            menuItems.add(child);
        }
        // service booking menu
        if (!activity.strings.lookupTextOrPlaceholder("prebooking_url").equals("")) {
            child = new VO_slide_menu();
            child.setChecked(false);
            child.setSNSChecked(false);
            child.setStoreChecked(false);
            child.setNewChecked(false);
            child.setChTransferCheck(false);
            child.setIcon(getResources().getDrawable(R.drawable.icon_prebooking));
            child.setName(activity.strings.lookupTextOrPlaceholder("prebooking"));
            child.setLink_url(activity.strings.lookupTextOrPlaceholder("prebooking_url"));
            child.setMenuItem(MenuEntry.PREBOOK);
            child.setAppLink(false);
            menuItems.add(child);
        }

        // live chat menu
        if (!activity.strings.lookupTextOrPlaceholder("live_chat_url").equals("")) {
            child = new VO_slide_menu();
            child.setChecked(false);
            child.setSNSChecked(false);
            child.setStoreChecked(false);
            child.setNewChecked(false);
            child.setChTransferCheck(false);
            child.setIcon(getResources().getDrawable(R.drawable.icon_livechat));
            child.setName(activity.strings.lookupTextOrPlaceholder("live_chat"));
            child.setLink_url(activity.strings.lookupTextOrPlaceholder("live_chat_url"));
            child.setMenuItem(MenuEntry.LIVE_CHAT);
            child.setAppLink(false);
            menuItems.add(child);
        }

        // Recomputes the test used for the store entry; with | both operands are evaluated, and
        // the entry is added only when neither the "ch" code nor a "cn" country code applies.
        isChEnabled = countryCode.equals("ch");
        if (!(isChEnabled | appState.countryCode.contains("cn"))) {
            child = new VO_slide_menu();
            child.setChecked(false);
            child.setSNSChecked(false);
            child.setNewChecked(false);
            child.setChTransferCheck(false);
            child.setStoreChecked(false);
            child.setIcon(getResources().getDrawable(R.drawable.smartswitch_icon));
            child.setName(activity.strings.lookupTextOrPlaceholder("switch_mobile"));
            child.setMenuItem(MenuEntry.SWITCH_MOBILE);
            // Marked as an app link by package name rather than a url; it is the same package that
            // openAppStore opens in a store.
            child.setAppLink(true);
            child.setPackage_name("com.sec.android.easyMover");
            menuItems.add(child);
        }
        child = new VO_slide_menu();
        child.setChecked(false);
        child.setSNSChecked(false);
        child.setStoreChecked(false);
        child.setNewChecked(false);
        child.setChTransferCheck(false);
        child.setIcon(getResources().getDrawable(R.drawable.findmymobile_icon));
        child.setName(activity.strings.lookupTextOrPlaceholder("find_my_mobile"));
        // A fixed url, not read from the localized strings, so it is the same in every country.
        child.setLink_url("http://findmymobile.samsung.com");
        child.setMenuItem(MenuEntry.FIND_MY_MOBILE);
        child.setAppLink(false);
        menuItems.add(child);

        if (!activity.strings.lookupTextOrPlaceholder("svc_url").equals("")) {
            // display repair tracking status for allow countries
            child = new VO_slide_menu();
            child.setChecked(false);
            child.setSNSChecked(false);
            child.setStoreChecked(false);
            child.setNewChecked(false);
            child.setChTransferCheck(false);
            child.setIcon(getResources().getDrawable(R.drawable.icon_repairstatus));
            child.setName(activity.strings.lookupTextOrPlaceholder("svc_tracking"));
            child.setLink_url(activity.strings.lookupTextOrPlaceholder("svc_url"));
            child.setMenuItem(MenuEntry.REPAIR_STATUS);
            menuItems.add(child);
        }
        child = new VO_slide_menu();
        child.setChecked(false);
        child.setSNSChecked(false);
        child.setStoreChecked(false);
        child.setNewChecked(false);
        child.setChTransferCheck(false);
        child.setIcon(getResources().getDrawable(R.drawable.category_2depthicon_4_3));

        // When the country is supported, String.replace changes every occurrence of "Vitamins" in
        // the localized share text; otherwise the text is used as it is.
        String share = activity.strings.lookupTextOrPlaceholder("share");
        if (appState.isSupportedCountry(activity)) {
            share = share.replace("Vitamins", "User's digest");
        }
        child.setName(share);
        
        menuItems.add(child);

        // This entry gets no icon, name or link; only its SNS flag is set, which sets it apart
        // from every other row.
        child = new VO_slide_menu();
        child.setChecked(false);
        child.setSNSChecked(true);
        child.setStoreChecked(false);
        child.setNewChecked(false);
        child.setChTransferCheck(false);
        menuItems.add(child);
        
        // no user manual entry for these locales
        if (!("us_en").equals(appState.nationLangCode)
                && !("ja_ja").equals(appState.nationLangCode)
                && !("ch_ch").equals(appState.nationLangCode)) {
            // A null nationLangCode still adds this entry, because equals is called on the
            // constant strings.
            child = new VO_slide_menu();
            child.setChecked(false);
            child.setSNSChecked(false);
            child.setStoreChecked(false);
            child.setNewChecked(false);
            child.setChTransferCheck(false);
            child.setIcon(getResources().getDrawable(R.drawable.icon_usermanuel));
            child.setName(activity.strings.lookupTextOrPlaceholder("menu_umanual"));
            child.setLink_url("http://www.samsung.com/m-manual/common");
            child.setMenuItem(MenuEntry.USER_MANUAL);
            child.setAppLink(false);
            menuItems.add(child);
        }
        // This becomes group 3's list; the settings list built next becomes group 4.
        childItems.add(menuItems);

        // settings
        childList = new ArrayList<VO_slide_menu>();
        child = new VO_slide_menu();
        child.setChecked(false);
        child.setSNSChecked(false);
        child.setStoreChecked(false);
        child.setNewChecked(false);
        child.setChTransferCheck(false);
        child.setIcon(getResources().getDrawable(R.drawable.category_2depthicon_3_1));
        child.setName(activity.strings.lookupTextOrPlaceholder("menu_language"));

        childList.add(child);
        
        child = new VO_slide_menu();
        child.setChecked(false);
        child.setSNSChecked(false);
        child.setStoreChecked(false);
        child.setNewChecked(false);
        child.setChTransferCheck(false);
        child.setIcon(getResources().getDrawable(R.drawable.icon_deviceinterest));
        child.setName(activity.strings.lookupTextOrPlaceholder("run_agree_usdevice"));
        childList.add(child);

        // Push Alert
        child = new VO_slide_menu();
        child.setChecked(false);
        child.setSNSChecked(false);
        child.setStoreChecked(false);
        child.setNewChecked(false);
        child.setChTransferCheck(false);
        child.setIcon(getResources().getDrawable(R.drawable.category_2depthicon_3_2));
        child.setName(activity.strings.lookupTextOrPlaceholder("menu_push"));
        
        childList.add(child);

        // The version entry gets its new flag only after the version check below, and every path
        // through that check sets it.
        child = new VO_slide_menu();
        child.setChecked(false);
        child.setSNSChecked(false);
        child.setStoreChecked(false);
        child.setChTransferCheck(false);
        child.setIcon(getResources().getDrawable(R.drawable.icon_version));
        child.setName(activity.strings.lookupTextOrPlaceholder("version"));
        
        // If versionName is missing or not numeric, current_version stays 0.0, so any positive
        // numeric appState.latestVersion marks the entry new.
        float current_version = 0.0f;
        String current_version_name = "0";
        try {
            PackageInfo pinfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            // current_version_name is assigned only after parseFloat succeeds, so a versionName
            // such as "1.2.3", which is not a valid float, leaves it at "0" and the comparison
            // treats the installed version as 0.
            current_version = Float.parseFloat(pinfo.versionName);
            current_version_name = pinfo.versionName;
        } catch (Exception e) {
        }
        try {
            // marks the entry as new when a higher version is known
            if (!appState.latestVersion.equals("")) {
                // Versions compare part by part as integers, so "2.10" is higher than "2.9". A
                // non-numeric latestVersion falls into the catch and clears the flag.
                if (compareVersions(appState.latestVersion, current_version_name) > 0) {
                    child.setNewChecked(true);
                } else {
                    child.setNewChecked(false);
                }
            } else {
                child.setNewChecked(false);
            }
        } catch (Exception e) {
            // Also reached when latestVersion is null, since equals is called on it, and when
            // either version has a part that is not a number.
            child.setNewChecked(false);
        }
        childList.add(child);

        childItems.add(childList);
    }

    /**
     * Compares dotted version strings part by part as whole numbers; missing parts count as 0.
     * Throws if a part is not a number. CommonMenuListFmt uses it too.
     */
    static int compareVersions(final String a, final String b) {
        // split drops trailing empty parts, so "2." compares as "2"; an empty or blank string
        // gives one empty part and parseInt throws. Example: "3" against "3.0.1" gives 3=3, then
        // 0=0, then 0<1, so -1.
        String[] pa = a.trim().split("\\.");
        String[] pb = b.trim().split("\\.");
        // Returns only -1, 0 or 1, decided at the first part that differs.
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int va = i < pa.length ? Integer.parseInt(pa[i].trim()) : 0;
            int vb = i < pb.length ? Integer.parseInt(pb[i].trim()) : 0;
            if (va != vb) {
                return va < vb ? -1 : 1;
            }
        }
        return 0;
    }

    final void openAppStore() {
        try {
            if (isPackageInstalled("com.android.vending")) {
                Uri marketUri = Uri.parse("market://details?id=" + "com.sec.android.easyMover");
                startActivity(new Intent(Intent.ACTION_VIEW, marketUri));
            } else if (isPackageInstalled("com.sec.android.app.samsungapps")) {
                Intent intent = new Intent();
                intent.setData(Uri.parse("samsungapps://ProductDetail/com.sec.android.easyMover"));
                startActivity(intent);
            } else {
                Toast.makeText(activity, activity.strings.lookupTextOrPlaceholder("not_found_appstore"),
                        Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(activity, activity.strings.lookupTextOrPlaceholder("not_found_appstore"), Toast.LENGTH_SHORT).show();

        }
    }

    /**
     *  Builds the group and child lists of the menu
     *  and attaches them to the expandable list view.
     */
    public void loadMenuData() {

        // sns link urls
        facebookUrl = activity.strings.lookupTextOrPlaceholder("sns_url_facebook");
        twitterUrl = activity.strings.lookupTextOrPlaceholder("sns_url_twitter");
        youtubeUrl = activity.strings.lookupTextOrPlaceholder("sns_url_youtube");
        countryCode = activity.strings.lookupTextOrPlaceholder("na_co");

        Logger.logDebug("str_url_facebook : " + facebookUrl +
                ",  str_url_twitter : " + twitterUrl +
                ",  str_url_youtube : " + youtubeUrl);

        // Fresh lists on each call, so a second load rebuilds the whole menu and replaces the
        // adapter instead of appending to the old entries.
        groupItems = new ArrayList<VO_slide_menu>();
        childItems = new ArrayList<ArrayList<VO_slide_menu>>();

        addPrimaryMenus();
        addSecondaryMenus();

        // The adapter gets this fragment, the activity and both lists; the listeners set next
        // receive clicks on those same lists.
        adapter = new SlideMenuAdapter(this, activity, groupItems, childItems);
        menuList.setAdapter(adapter);
        menuList.setOnGroupClickListener(groupClickListener);
        menuList.setOnChildClickListener(childClickListener);
        // Indexes follow addPrimaryMenus: 3 is the "menu_samsnug" group holding the general info
        // children and 4 is settings; both open expanded while the contents group at 2 stays
        // collapsed.
        menuList.expandGroup(3);
        menuList.expandGroup(4);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        // Reset before delegating, whatever the request or result code.
        resultPending = false;

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflated with no parent, so the layout_ attributes on the XML root are not applied as
        // layout params.
        rootView = inflater.inflate(R.layout.menu_list, null);
        // find UI objects
        bindMenuList();
        // bindMenuList has to come first, because loadMenuData works on menuList.
        loadMenuData();

        if (activity.tablet) {
            
            rootView.setBackgroundResource(R.drawable.tab_bg);
            
            // On tablets the list gets a fixed size of 333 by 604, each value passed through
            // globalMethod.scaleByDensity.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(globalMethod.scaleByDensity(333), globalMethod.scaleByDensity(604));
            menuList.setLayoutParams(params);
        }

        return rootView;
    }
}
