/*
 * Turns a list of VO_ram entries into rows for a list view. Each row's views are cached in an
 * AppHolder, which is stored as the view's tag and reused when the list hands back a recycled row.
 * Each bind tags the info button with the row position and attaches an AppClickListener. On a tap,
 * that listener reads the position back from items and calls openAppDetails. openAppDetails
 * records the event, then opens the system details screen for the entry's package, choosing the
 * intent by API level.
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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import vitamins.samsung.activity.R;
import vitamins.samsung.activity.app.AppData;
import vitamins.samsung.activity.app.AppUtils;
import vitamins.samsung.activity.common.menu.MenuEntry;
import vitamins.samsung.activity.vo.VO_ram;

/**
 * Lists VO_ram apps, each with an info button. When mode is 0 the check box is hidden in every
 * row.
 */
public class AppAdapter extends BaseAdapter {

	/**
	 * Left package-visible because AppClickListener reads context and items directly to resolve a
	 * tapped position.
	 */
	Context context;
	ArrayList items;
	/**
	 * Reassigned on every getView call to the holder of the row being bound, so it only means
	 * something within that call.
	 */
	private AppHolder holder;
	private AppUtils appUtils = AppUtils.getInstance();
	private AppData appData = AppData.getInstance();
	/**
	 * Read only when a row is first inflated, never when a recycled row is rebound.
	 */
	private int mode = 0;

	public AppAdapter(Context context, ArrayList items, int mode) {
		this.context = context;
		this.items = items;
		this.mode = mode;
	}

	/**
	 * Both the log and the analytics event are recorded before the intent is built or started.
	 * name only goes into the analytics event, and packageName alone chooses the screen that
	 * opens.
	 */
	@SuppressLint("InlinedApi")
	public void openAppDetails(Context context, String packageName, String name) {
		appData.insertLog(MenuEntry.SD_APP_DETAIL, null, "");
		appData.sendAnalyticsEvent(MenuEntry.SD_APP_DETAIL, null, "", name);
		Intent intent = new Intent();
		final int apiLevel = Build.VERSION.SDK_INT;
		if (apiLevel >= 9) { // 2.3 and above
			intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			// Gives a URI of the form package:<packageName>, which the details action uses to pick
			// the app.
			Uri uri = Uri.fromParts("package", packageName, null);
			intent.setData(uri);
		} else {
			// Below API 9, the InstalledAppDetails settings activity is named explicitly. The
			// package goes in an extra whose key is "pkg" on API 8 and the longer key on lower
			// levels.
			final String appPkgName = (apiLevel == 8 ? "pkg" : "com.android.settings.ApplicationPkgName");
			intent.setAction(Intent.ACTION_VIEW);
			intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
			intent.putExtra(appPkgName, packageName);
		}
		// Uses the context argument rather than the field, although AppClickListener passes the
		// field anyway.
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
	 * Binds the entry at position to a row. A new row_app_check view and holder are created only
	 * when no recycled view is given.
	 */
	@Override
	public View getView(int position, View v, ViewGroup parent) {
		if (v == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			holder = new AppHolder(this);
			v = inflater.inflate(R.layout.row_app_check, null);
			holder.icon = (ImageView) v.findViewById(R.id.img_app_icon);
			holder.title = (TextView) v.findViewById(R.id.txt_app_title);
			holder.info = (TextView) v.findViewById(R.id.txt_app_info);
			holder.checkBox = (CheckBox) v.findViewById(R.id.chk_app);
			holder.infoButton = (Button) v.findViewById(R.id.btn_info);
			// Because this runs only at inflation and mode never changes, every row created by one
			// adapter ends up with the same visibility.
			if (mode == 0)
				holder.checkBox.setVisibility(View.GONE);
			v.setTag(holder);
		} else {
			holder = (AppHolder) v.getTag();
		}

		// Each element of items must be a VO_ram, or this cast throws ClassCastException.
		final VO_ram vo = (VO_ram) items.get(position);
		holder.title.setText(vo.getName());
		holder.info.setText(vo.getUsage());
		Bitmap appIcon = appUtils.helper.loadAppIcon(context, vo.getPackageNm());
		// A missing icon clears the image, so a recycled row does not keep showing the previous
		// app's icon.
		if (appIcon != null) {
			holder.icon.setImageBitmap(appIcon);
		} else {
			holder.icon.setImageDrawable(null);
		}
		// Set on every bind because a recycled row still carries the checked state of the entry it
		// showed before.
		holder.checkBox.setChecked(vo.isChecked);
		holder.infoButton.setText(vo.getApp_info());
		// AppClickListener unboxes this Integer tag to find the entry, so the tag has to be
		// refreshed whenever the row is rebound to another position.
		holder.infoButton.setTag(position);
		holder.infoButton.setOnClickListener(new AppClickListener(this));

		return v;
	}
}
