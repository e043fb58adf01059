/*
 * Opens the detail screen for a tapped text-list row, closing the search bar first. The detail map
 * carries the item's seq and title in that order. The row position minus one indexes items, so
 * position 1 opens the first item.
 */
package vitamins.samsung.activity.fragment;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;
import java.util.LinkedHashMap;

import vitamins.samsung.activity.common.menu.MenuEntry;
import vitamins.samsung.activity.vo.VO_content;

class ItemClickListener implements AdapterView.OnItemClickListener {
	final Fragment_TN fragment;

	ItemClickListener(Fragment_TN f) {
		super();
		fragment = f;
	}

	@Override
	public void onItemClick(AdapterView arg0, View view, int position, long id) {
		if(fragment.search.isShowing())
			fragment.search.hide();
		
		HashMap detailMap = new LinkedHashMap();
		detailMap.put("seq", ((VO_content) fragment.items.get(position-1)).getSeq());
		detailMap.put("title", ((VO_content) fragment.items.get(position-1)).getTitle());
		fragment.activity.fragmentNavigator.addMenuFragment(MenuEntry.TN_Detail, detailMap);
	}
}
