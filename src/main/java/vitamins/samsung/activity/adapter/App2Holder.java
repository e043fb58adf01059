/*
 * Caches the check box, icon and the title, CPU, cache, RAM and file views of one AppAdapter2 row,
 * with its adapter.
 */
package vitamins.samsung.activity.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class App2Holder {
	final AppAdapter2 adapter;

	CheckBox checkBox;
	ImageView icon;
	TextView title, cpu, cpuInfo, cache, cacheInfo, ram, ramInfo, file, fileInfo;

	App2Holder(AppAdapter2 appAdapter2) {
		adapter = appAdapter2;
	}

}
