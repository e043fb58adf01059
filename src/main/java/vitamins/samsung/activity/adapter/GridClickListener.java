package vitamins.samsung.activity.adapter;

import android.view.View;

import java.util.HashMap;

import vitamins.samsung.activity.common.menu.MenuEntry;
import vitamins.samsung.activity.vo.VO_content;

/**
 * Click handler for one grid cell. It keeps the content item it was built for, so the detail
 * screen gets that item's seq and title.
 */
class GridClickListener implements View.OnClickListener {

	final ContentGridAdapter adapter;
	final VO_content content;

	GridClickListener(ContentGridAdapter adapter, VO_content content) {
		this.adapter = adapter;
		this.content = content;
	}

	@Override
	public void onClick(View v) {
		// Any popup the adapter shows is closed first, so a tap never leaves it open over the
		// grid.
		if (adapter.searchBar != null && adapter.searchBar.isShowing()) {
			adapter.searchBar.hide();
		}

		// the detail screen opens once, guarded against repeated taps
		if (!adapter.activity.fragmentNavigator.locked) {
			adapter.activity.fragmentNavigator.locked = true;
			HashMap eventParams = new HashMap();
			eventParams.put("seq", content.getSeq());
			eventParams.put("title", content.getTitle());
			adapter.activity.fragmentNavigator.addMenuFragment(MenuEntry.VE_Detail, eventParams);
		}
	}
}
