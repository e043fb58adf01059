/*
 * Caches the icon, title and status views of one BatteryListAdapter row, with its adapter.
 */
package vitamins.samsung.activity.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class BatteryHolder {

	final BatteryListAdapter adapter;
	ImageView icon;
	TextView title, status;

	BatteryHolder(BatteryListAdapter batteryListAdapter) {
		adapter = batteryListAdapter;
	}
}
