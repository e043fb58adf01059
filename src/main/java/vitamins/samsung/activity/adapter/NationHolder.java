/*
 * Holds a nation row's name text and divider image so recycled rows are rebound without new view
 * lookups.
 */
package vitamins.samsung.activity.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class NationHolder {
	final NationAdapter owner;
	TextView nameView;
	ImageView dividerView;

	NationHolder(NationAdapter nationAdapter) {
		owner = nationAdapter;
	}

}
