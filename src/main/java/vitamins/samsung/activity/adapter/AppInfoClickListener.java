/*
 * Handles a tap on an info button in an AppListAdapter row. The button's Integer tag indexes
 * items, and that VO_apps entry's package and title go to openAppDetails.
 */
package vitamins.samsung.activity.adapter;

import android.view.View;

import vitamins.samsung.activity.vo.VO_apps;

class AppInfoClickListener implements View.OnClickListener {

	final AppListAdapter adapter;

	AppInfoClickListener(AppListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		adapter.openAppDetails(adapter.context, ((VO_apps) adapter.items.get((Integer) v.getTag())).getPackage(), ((VO_apps) adapter.items.get((Integer) v.getTag())).getTitle());
	}

}
