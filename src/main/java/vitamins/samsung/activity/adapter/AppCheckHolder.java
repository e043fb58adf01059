/*
 * Holds the child views of one app row so a recycled row can be rebound without new view lookups.
 * The owner field refers to the adapter that created the holder.
 */
package vitamins.samsung.activity.adapter;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class AppCheckHolder {
	final AppCheckAdapter owner;
	
	ImageView icon;
	TextView title;
	TextView info;
	CheckBox checkBox;
	Button button;
	LinearLayout settingLayout;
	
	
	AppCheckHolder(AppCheckAdapter appCheckAdapter) {
		owner = appCheckAdapter;
	}
}
