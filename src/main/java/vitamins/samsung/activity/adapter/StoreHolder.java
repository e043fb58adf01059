/*
 * Holds a store row's text and icon views so getView can rebind a recycled row without repeated
 * view lookups.
 */
package vitamins.samsung.activity.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class StoreHolder {
	final StoreAdapter owner;
	
	TextView titleView;
	TextView homeView;
	TextView phoneView;
	ImageView partIcon;
	
	ImageView mapIcon;

	StoreHolder(StoreAdapter storeAdapter) {
		owner = storeAdapter;
	}
}
