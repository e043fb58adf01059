/*
 * Lists VO_apps entries as rows with an icon, a title and an info button, caching each row's views
 * in an AppListHolder stored as the view's tag. Each bind tags the info button with its position
 * and attaches an AppInfoClickListener. On a tap, that listener reads the entry back from items
 * and calls openAppDetails. That call records the event and launches the app's system details
 * screen, picking the intent by API level.
 */
package vitamins.samsung.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import vitamins.samsung.activity.R;
import vitamins.samsung.activity.app.AppData;
import vitamins.samsung.activity.app.AppUtils;
import vitamins.samsung.activity.common.menu.MenuEntry;
import vitamins.samsung.activity.vo.VO_apps;

public class AppListAdapter extends BaseAdapter {

	/**
	 * Package-visible so AppInfoClickListener can read the context and list when resolving a
	 * tapped position.
	 */
	Context context;
	ArrayList items;
	/**
	 * Reassigned on each getView call to the holder of the row being bound.
	 */
	private AppListHolder holder;
	private AppUtils appUtils = AppUtils.getInstance();
	private AppData appData = AppData.getInstance();

	public AppListAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
	}

	/**
	 * Logs and sends the analytics event before building the intent, so both happen before
	 * startActivity is reached. name feeds only the analytics event, and packageName decides which
	 * app's screen opens.
	 */
	@SuppressLint("InlinedApi")
	public void openAppDetails(Context context, String packageName, String name) {
		appData.insertLog(MenuEntry.SD_APP_DETAIL, null, "");
		appData.sendAnalyticsEvent(MenuEntry.SD_APP_DETAIL, null, "", name);
		Intent intent = new Intent();
		final int apiLevel = Build.VERSION.SDK_INT;
		if (apiLevel >= 9) { // 2.3 and above
			intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			Uri uri = Uri.fromParts("package", packageName, null);
			intent.setData(uri);
		} else {
			// Below API 9, the InstalledAppDetails activity is started explicitly. Its package
			// extra is keyed "pkg" on API 8 and by the longer name on earlier levels.
			final String appPkgName = (apiLevel == 8 ? "pkg" : "com.android.settings.ApplicationPkgName");
			intent.setAction(Intent.ACTION_VIEW);
			intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
			intent.putExtra(appPkgName, packageName);
		}
		context.startActivity(intent);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Binds the entry at position. row_app_permission is inflated only when no recycled view is
	 * given; otherwise the holder is taken from the tag.
	 */
	@Override
	public View getView(int position, View v, ViewGroup parent) {
		if (v == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			holder = new AppListHolder(this);
			v = inflater.inflate(R.layout.row_app_permission, null);
			holder.icon = (ImageView) v.findViewById(R.id.img_app_icon);
			holder.title = (TextView) v.findViewById(R.id.txt_app_title);
			holder.infoButton = (Button) v.findViewById(R.id.btn_info);
			v.setTag(holder);
		} else {
			holder = (AppListHolder) v.getTag();
		}

		final VO_apps vo = (VO_apps) items.get(position);
		holder.title.setText(vo.getTitle());
		Bitmap appIcon = appUtils.helper.loadAppIcon(context, vo.getPackage());
		// Clearing the image on a missing icon stops a recycled row from showing another app's
		// icon.
		if (appIcon != null) {
			holder.icon.setImageBitmap(appIcon);
		} else {
			holder.icon.setImageDrawable(null);
		}
		holder.infoButton.setText(vo.getApp_info());
		// The position tag is what AppInfoClickListener unboxes to index items, so it is reset on
		// every bind.
		holder.infoButton.setTag(position);
		holder.infoButton.setOnClickListener(new AppInfoClickListener(this));

		return v;
	}
}
