/*
 * Caches the icon, title and info button of one AppListAdapter row, with its adapter.
 */
package vitamins.samsung.activity.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class AppListHolder {
	final AppListAdapter adapter;

	ImageView icon;
	TextView title;
	Button infoButton;

	AppListHolder(AppListAdapter appListAdapter) {
		adapter = appListAdapter;
	}

}
