/*
 * Shows VO_apps entries as display-only rows with a title, icon and CPU, cache, RAM and file
 * values with their info texts. Rows are inflated from row_app_preload and their views are cached
 * in a PreloadHolder stored as each view's tag, so recycled rows are only rebound. Nothing here
 * reacts to clicks or keeps per-row state. Each bind copies the entry's values into the views, and
 * the icon is loaded by package name through the shared AppUtils helper.
 */
package vitamins.samsung.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import vitamins.samsung.activity.R;
import vitamins.samsung.activity.app.AppUtils;
import vitamins.samsung.activity.vo.VO_apps;

public class AppListAdapter2 extends BaseAdapter {

	private Context context;
	private ArrayList items;
	/**
	 * Reassigned on each getView call to the holder of the row being bound.
	 */
	private PreloadHolder holder;
	private AppUtils appUtils = AppUtils.getInstance();

	public AppListAdapter2(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("DefaultLocale")
	@Override
	public View getView(int position, View v, ViewGroup parent) {
		// Inflation and the findViewById lookups happen once per row view; later binds reuse the
		// holder taken from the tag.
		if (v == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			holder = new PreloadHolder(this);
			v = inflater.inflate(R.layout.row_app_preload, null);
			holder.icon = (ImageView) v.findViewById(R.id.img_app_icon);
			holder.title = (TextView) v.findViewById(R.id.txt_app_title);
			holder.cpu = (TextView) v.findViewById(R.id.txt_cpu);
			holder.cpuInfo = (TextView) v.findViewById(R.id.txt_cpu_info);
			holder.cache = (TextView) v.findViewById(R.id.txt_cache);
			holder.cacheInfo = (TextView) v.findViewById(R.id.txt_cache_info);
			holder.ram = (TextView) v.findViewById(R.id.txt_ram);
			holder.ramInfo = (TextView) v.findViewById(R.id.txt_ram_info);
			holder.file = (TextView) v.findViewById(R.id.txt_file);
			holder.fileInfo = (TextView) v.findViewById(R.id.txt_file_info);

			v.setTag(holder);
		} else {
			holder = (PreloadHolder) v.getTag();
		}

		final VO_apps vo = (VO_apps) items.get(position);
		// An empty title hides the title view. The other branch has to make it visible again,
		// because a recycled row may still be hidden from an earlier entry.
		if (vo.getTitle().equals("")) {
			holder.title.setVisibility(View.GONE);
		} else {
			holder.title.setVisibility(View.VISIBLE);
			holder.title.setText(vo.getTitle());
		}
		holder.cpu.setText(vo.getCpu());
		holder.cache.setText(vo.getCache());
		holder.ram.setText(vo.getRam());
		holder.file.setText(vo.getFile());

		holder.cpuInfo.setText(vo.getCpu_info());
		holder.cacheInfo.setText(vo.getCache_info());
		holder.ramInfo.setText(vo.getRam_info());
		holder.fileInfo.setText(vo.getFile_info());
		// The icon is looked up by the entry's package name on every bind.
		Bitmap appIcon = appUtils.helper.loadAppIcon(context, vo.getPackage());

		// A null bitmap clears the image, so a reused row does not keep the previous entry's icon.
		if (appIcon != null) {
			holder.icon.setImageBitmap(appIcon);
		} else {
			holder.icon.setImageDrawable(null);
		}
		return v;
	}
}
