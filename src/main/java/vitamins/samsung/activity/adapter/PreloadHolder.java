package vitamins.samsung.activity.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one AppListAdapter2 (preload) row, kept in the row's tag.
 */
class PreloadHolder {
	final AppListAdapter2 adapter;

	ImageView icon;
	TextView title, cpu, cpuInfo, cache, cacheInfo, ram, ramInfo, file, fileInfo;

	PreloadHolder(AppListAdapter2 appListAdapter2) {
		adapter = appListAdapter2;
	}

}
