/*
 * Handles a tap on an info button in an AppAdapter row. It reads the button's Integer position
 * tag, looks up that VO_ram, and opens details with its package and name.
 */
package vitamins.samsung.activity.adapter;

import android.view.View;

import vitamins.samsung.activity.vo.VO_ram;

class AppClickListener implements View.OnClickListener {

	final AppAdapter adapter;

	AppClickListener(AppAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		adapter.openAppDetails(adapter.context, ((VO_ram) adapter.items.get((Integer) v.getTag())).getPackageNm(), ((VO_ram) adapter.items.get((Integer) v.getTag())).getName());
	}

}
