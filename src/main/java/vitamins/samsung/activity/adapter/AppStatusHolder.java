/*
 * Caches the icon, title and info views of one AppListAdapter3 row.
 */
package vitamins.samsung.activity.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class AppStatusHolder {
	final AppListAdapter3 adapter;

	ImageView icon;
	TextView title, info;

	AppStatusHolder(AppListAdapter3 appListAdapter3) {
		adapter = appListAdapter3;
	}

}
