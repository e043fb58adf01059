/*
 * Shows the installed app version next to the latest version reported in globalValue, and shows an
 * update button only when the latest one compares higher. onCreateView binds the views, fills in
 * the versions and then the localized labels. setMultiLang also caches the message onClick shows
 * when no store app is found, and it runs again whenever the fragment is unhidden. Tapping update
 * opens the app's page in the first store app found on the device.
 */
package vitamins.samsung.activity.fragment;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import vitamins.samsung.activity.R;

/**
 * Fragment Version 버젼화면을 표시한다.
 **/
public class Fragment_Version extends CustomFragment implements View.OnClickListener{

	private View baseView;							// Fragment 뷰

	// title
	private TextView version_title;
	
	// current
	private TextView version_cur_name;
	private TextView version_cur_version;
	
	// latest
	private TextView version_latest_name;
	private TextView version_latest_version;

	// update
	private TextView version_update;
	
	/**
	 * Empty until setMultiLang runs; onClick shows it when no store app can be opened.
	 */
	private String not_found_appstore = "";

	//----------------------------------------------------------------------------------
	//	Functions
	//----------------------------------------------------------------------------------
	

	private boolean isPackageInstalled(String packagename) {
		// A missing package raises NameNotFoundException, which is reported as false.
		try {
			activity.getPackageManager().getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	
	/**
	 * 업데이트 버젼 체크하기
	 * @param VersionName
	 * @return isUpdate, true면 Update
	 */
	private boolean isUpdatedAppVer(String VersionName){
		boolean isUpdate = false;
		try {
			// Dots are removed and the rest is read as one integer, e.g. "1.2.3" gives 123 and a
			// latest of "1.3.0" gives 130, so 130 > 123 means an update is available. Any parse
			// failure leaves the result false.
			int currentVersion =  Integer.parseInt(VersionName.replace(".", ""));
			int latestVersion =  Integer.parseInt(globalValue.latestVersion.replace(".", ""));
			if(latestVersion > currentVersion)
				isUpdate = true;
			
		} catch (Exception e) {

		}
		return isUpdate;
	}
	
	/**
	 * 초기 버젼 셋팅하기
	 */
	private void setInit() {

		String VersionName = ""; 
		try{
			// If the package lookup fails, the version stays empty; parsing it then fails, so the
			// update button stays hidden.
			PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
			VersionName = pInfo.versionName;
		}catch (Exception e) {}
		
		version_cur_version.setText(VersionName);
		version_latest_version.setText(globalValue.latestVersion);
		if(isUpdatedAppVer(VersionName)){
			version_update.setVisibility(View.VISIBLE);
		} else {
			version_update.setVisibility(View.GONE);
		}
	}

	/**
	 * 버젼 정보 레이아웃 정의하기
	 */
	private void setLayout() {
		
		// title
		version_title = (TextView) baseView.findViewById(R.id.version_title);

		// current
		version_cur_name = (TextView) baseView.findViewById(R.id.version_cur_name);
		version_cur_version =  (TextView) baseView.findViewById(R.id.version_cur_version);

		// latest
		version_latest_name = (TextView) baseView.findViewById(R.id.version_latest_name);
		version_latest_version =  (TextView) baseView.findViewById(R.id.version_latest_version);
		
		// update
		version_update =  (TextView) baseView.findViewById(R.id.version_update);
		version_update.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.version_update :
			try{
				// The two store packages are tried in order, each opened with its own URI scheme
				// and this app's package name. If neither is installed, or starting the activity
				// throws, the cached not-found message is shown.
				if(isPackageInstalled("com.android.vending")){
					Uri uri = Uri.parse("market://details?id=" +  activity.getComponentName().getPackageName());
					Intent marketIntent = new Intent(Intent.ACTION_VIEW,uri);
					activity.startActivity(marketIntent);
				}else if(isPackageInstalled("com.sec.android.app.samsungapps")){
					Intent intent = new Intent();
					intent.setData(Uri.parse("samsungapps://ProductDetail/" + activity.getComponentName().getPackageName() ));
					activity.startActivity(intent);
				} else {
					activity.showToast(not_found_appstore);
				}
			} catch (Exception e) {
				activity.showToast(not_found_appstore);
			}
			break;
		}
	}
	

	/**
	 * Fragment 설정
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		baseView = inflater.inflate(R.layout.fragment_version, null);
		// The root view also reports clicks here, but the switch acts only on the update id, so
		// taps on the background do nothing.
		baseView.setOnClickListener(this);
		
		// 버젼 정보 레이아웃 정의하기
		setLayout();

		// 초기 버젼 셋팅하기
		setInit();
		
		setMultiLang();
		
		return baseView;
	}
	
	/**
	 * Fragment 보여지는 상태
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		if(!hidden) setMultiLang();
		
		super.onHiddenChanged(hidden);
	}
	
	public void setMultiLang(){
		version_title.setText(activity.strings.lookupTextOrPlaceholder("version"));
		version_cur_name.setText(activity.strings.lookupTextOrPlaceholder("current_version"));
		version_latest_name.setText(activity.strings.lookupTextOrPlaceholder("latest_version"));
		version_update.setText(activity.strings.lookupTextOrPlaceholder("update"));
		
		// Cached here so the click handler can show the localized message without looking it up
		// again.
		not_found_appstore = activity.strings.lookupTextOrPlaceholder("not_found_appstore");
	}


}
