/*
 * Caches the title and info views of one AppListAdapter4 row, with its adapter.
 */
package vitamins.samsung.activity.adapter;

import android.widget.TextView;

class AppListAdapter4Holder {
	final AppListAdapter4 adapter;

	TextView title, info;

	AppListAdapter4Holder(AppListAdapter4 appListAdapter4) {
		adapter = appListAdapter4;
	}
}
