/*
 * Opens a map for the store at the position tagged on the clicked icon. It uses a web map query
 * URL built from the store's latitude and longitude at zoom 15. Nothing happens when latitude is
 * null, empty or the text "null" in any letter case.
 */
package vitamins.samsung.activity.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import vitamins.samsung.activity.vo.VO_store;

class MapClickListener implements View.OnClickListener {
	final StoreAdapter owner;

	MapClickListener(StoreAdapter storeAdapter) {
		owner = storeAdapter;
		
	}

	@Override
	public void onClick(View view) {
		
		int position = (Integer) view.getTag();

		// The single & evaluates both sides every time. The outer null check ensures neither side
		// is called on a null latitude.
		if (((VO_store) owner.stores.get(position)).getLatitude() != null) {
			if (!((VO_store) owner.stores.get(position)).getLatitude().equals("")
					& ((VO_store) owner.stores.get(position)).getLatitude().equalsIgnoreCase(
							"null") != true) {

				
				Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri
						.parse("http://maps.google.com/?q="
								+ ((VO_store) owner.stores.get(position)).getLatitude() + ","
								+ ((VO_store) owner.stores.get(position)).getLongitude()
								+ "&z=15"));
				
				// This requires an installed app that handles ACTION_VIEW for http URLs; otherwise
				// startActivity throws ActivityNotFoundException.
				owner.activity.startActivity(intent);
			}
		}
		
	}

}
