/*
 * Shows an app manager screen with a title bar, an info popup opened by tapping the status title,
 * and three tabs hosted as child fragments in a FragmentTabHost. onCreateView runs setLayout,
 * setMultiLang and setInit in that order. setLayout binds the views and builds the tabs.
 * setMultiLang fills the texts from activity.strings. setInit selects the tab named by the
 * "tab_index" bundle value. The pop_check flag keeps a second info dialog from opening while one
 * is showing.
 */
package vitamins.samsung.activity.fragment.manager;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import vitamins.samsung.activity.R;
import vitamins.samsung.activity.common.menu.MenuEntry;
import vitamins.samsung.activity.dialog.WebPopupDialog;
import vitamins.samsung.activity.fragment.CustomFragment;
import vitamins.samsung.activity.util.Logger;
import vitamins.samsung.activity.util.SansSerifSpan;

public class Fragment_SD_App_Manager extends CustomFragment implements View.OnClickListener{
	private View baseView; 			 		//메인뷰
	
	private LinearLayout linear_status_title;
	private TextView txt_sd_title_bar;
	private TextView txt_title;

	private FragmentTabHost mTabHost;
	
	private String str_sd_title_bar = "";
	private String str_title = "";
	
	private String str_download = "";
	private String str_preload = "";
	private String str_permission = "";

	private String str_dialog_title = "";
	private String str_dialog_message = "";

	/**
	 * Cleared when the info dialog opens and set back to true in its onDismiss listener, so
	 * repeated taps on the title open one dialog at a time.
	 */
	boolean pop_check = true;			// 다이얼로그 팝업 활성화 여부 처리용

	//셋팅
	private void setInit(){
		//탭의 아이디 셋팅
		activity.tabIndex = ((Integer)getBundle("tab_index", Integer.class)).intValue();
		// mTabHost must already exist, so setLayout has to run first. The index follows the addTab
		// order, so a tab_index of 2 opens the permission tab. The same value is kept in
		// activity.tabIndex for the host activity.
		mTabHost.setCurrentTab(activity.tabIndex);
	}
	
	//레이아웃 셋팅
	private void setLayout(View rootView){
		linear_status_title = (LinearLayout)rootView.findViewById(R.id.linear_status_title);
		linear_status_title.setOnClickListener(this);
		txt_sd_title_bar = (TextView)rootView.findViewById(R.id.txt_sd_title_bar);
		txt_title = (TextView)rootView.findViewById(R.id.txt_title);

		mTabHost = (FragmentTabHost)rootView.findViewById(android.R.id.tabhost);
        // setup must come before any addTab call. Tab fragments go into R.id.tab_content and are
        // managed by this fragment's child FragmentManager.
        mTabHost.setup(this.getActivity(), getChildFragmentManager(), R.id.tab_content);   

        str_download = activity.strings.lookupTextOrPlaceholder("downloaded");  
        str_preload = activity.strings.lookupTextOrPlaceholder("preload");  
        str_permission = activity.strings.lookupTextOrPlaceholder("permission");
        
        // Each tab's tag is its localized label, and setIndicator shows that tag as the tab text.
        mTabHost.addTab(setIndicator(getActivity(), mTabHost.newTabSpec(str_download), 0), Fragment_SD_Tab_Download.class, null);  
        mTabHost.addTab(setIndicator(getActivity(), mTabHost.newTabSpec(str_preload), 0), Fragment_SD_Tab_Preload.class, null); 
        mTabHost.addTab(setIndicator(getActivity(), mTabHost.newTabSpec(str_permission), 0), Fragment_SD_Tab_Permission.class, null); 
    	// Child indexes 0 to 2 match the three addTab calls above, so adding or removing a tab
    	// means changing these lines too.
    	mTabHost.getTabWidget().getChildAt(0).setBackgroundResource(R.drawable.tab_indicator_ab);
    	mTabHost.getTabWidget().getChildAt(1).setBackgroundResource(R.drawable.tab_indicator_ab);
    	mTabHost.getTabWidget().getChildAt(2).setBackgroundResource(R.drawable.tab_indicator_ab);
	}
		
	@Override
	public void onClick(View v) {
		// Any other view, or a tap while a dialog is already open, does nothing.
		if(v == linear_status_title && pop_check){ //정보 팝업 열기
   			// The tap is logged and sent as an analytics event before the dialog is built.
   			globalValue.insertLog(MenuEntry.SD_MANAGER_INFO, null, "");
   			globalValue.sendAnalyticsEvent(MenuEntry.SD_MANAGER_INFO, null, "", "");
   			// 다이얼로그 팝업 비활성화
   			pop_check = false;

			// The title and message strings are set in setMultiLang, so the dialog depends on
			// onCreateView having run.
			WebPopupDialog infoDialog = new WebPopupDialog(getActivity(), str_dialog_title, str_dialog_message, "", "", false, false);


			// 다이얼로그 생성후 활성화 명령 -> onDismiss 수행 후
			infoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					pop_check = true;
				}
			});
			infoDialog.show();

   		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		baseView = inflater.inflate(R.layout.fragment_sd_app_manager, null);

		setLayout(baseView);
		setMultiLang();
		// setInit runs last because it needs mTabHost from setLayout.
		setInit();
		
		return baseView;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	@Override
	public void onResume() {
		// Logs the free heap size each time the fragment resumes.
		Logger.logDebug("freeMemory : "+Runtime.getRuntime().freeMemory());
		super.onResume();
	}
	 
	/*
	 * 탭을 커스텀 하기 위해 새로 TabSpec를 생성한다.
	 */
	public TabHost.TabSpec setIndicator(Context ctx, TabHost.TabSpec spec, int resid) {
	    // A new tab view is inflated for each tab, so every indicator has its own TextView.
	    View v = LayoutInflater.from(ctx).inflate(R.layout.layout_tab, null);
	    TextView text = (TextView) v.findViewById(R.id.txt_tab_title);
	    text.setText(spec.getTag());

	    // Gives back the same spec, now using the custom view as its indicator.
	    return spec.setIndicator(v);
	}

	// 다국어 처리
	public void setMultiLang()	{
		str_sd_title_bar =activity.strings.lookupTextOrPlaceholder("Intro_sd");
		str_title =activity.strings.lookupTextOrPlaceholder("app_manager");

		str_dialog_title =activity.strings.lookupTextOrPlaceholder("info_status_title");
		str_dialog_message =activity.strings.lookupTextOrPlaceholder("info_appmanager_div");

		SpannableStringBuilder ssb_title = new SpannableStringBuilder("");
		ssb_title.setSpan(new TextAppearanceSpan(getActivity(), R.style.text_33_20_normal), 0, "".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb_title.setSpan(new SansSerifSpan("") , 0, "".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		// The text style and the sans-serif span cover the whole localized title, from 0 to its
		// length.
		SpannableStringBuilder ssb = new SpannableStringBuilder(str_title);
		ssb.setSpan(new TextAppearanceSpan(getActivity(), R.style.text_33_20_normal), 0,str_title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb.setSpan(new SansSerifSpan("") , 0, str_title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb.append(ssb_title);

		// The title bar gets plain text. The main title gets the styled builder.
		txt_sd_title_bar.setText(str_sd_title_bar);
		txt_title.setText(ssb);
	}

}
