/*
 * Caches the icon, title, info, info button and check box of one AppAdapter row, with its adapter.
 */
package vitamins.samsung.activity.adapter;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class AppHolder {
	final AppAdapter adapter;

	ImageView icon;
	TextView title, info;
	Button infoButton;
	CheckBox checkBox;

	AppHolder(AppAdapter appAdapter) {
		adapter = appAdapter;
	}

}
