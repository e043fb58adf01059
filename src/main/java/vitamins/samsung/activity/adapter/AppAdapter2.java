/*
 * Shows VO_apps entries as rows with CPU, cache, RAM and file figures and a check box. Which rows
 * are checked lives only in the checked array, indexed by position, not in the entries or the
 * views. toggle flips one flag and getView copies the flags into the check boxes.
 * getCheckedPackages collects the package names of the flagged entries. Row views are cached in an
 * App2Holder stored as each view's tag.
 */
package vitamins.samsung.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import vitamins.samsung.activity.R;
import vitamins.samsung.activity.app.AppUtils;
import vitamins.samsung.activity.vo.VO_apps;

public class AppAdapter2 extends BaseAdapter {

	private Context context;
	private ArrayList items;
	private App2Holder holder;
	private AppUtils appUtils = AppUtils.getInstance();
	private ArrayList selected = new ArrayList();
	/**
	 * One flag per position, sized from items when the adapter is constructed and all false at
	 * first.
	 */
	private boolean[] checked;

	public AppAdapter2(Context context, ArrayList items) {
		this.context = context;
		this.items = items;

		checked = new boolean[items.size()];
	}

	/**
	 * Walks every flag in index order and returns the matching packages in that order. For
	 * example, with three items after toggle(0) and toggle(2), it returns the packages of items 0
	 * and 2; calling toggle(2) again leaves only item 0's. It returns an empty list when nothing
	 * is flagged.
	 */
	public ArrayList getCheckedPackages() {
		int count = checked.length;
		ArrayList packages = new ArrayList();

		for (int i = 0; i < count; i++) {
			if (checked[i] == true) {
				packages.add(((VO_apps) items.get(i)).getPackage());
			}
		}
		return packages;
	}

	/**
	 * Flips the flag in place, so calling it twice for the same position restores the original
	 * state. The displayed box changes only when getView next binds that row.
	 */
	public void toggle(int position) {
		checked[position] = !checked[position];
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
		if (v == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			holder = new App2Holder(this);
			v = inflater.inflate(R.layout.row_app_download, null);
			holder.checkBox = (CheckBox) v.findViewById(R.id.chk_app);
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
			holder = (App2Holder) v.getTag();
		}

		final VO_apps vo = (VO_apps) items.get(position);
		// The box is made non-clickable and non-focusable, so tapping it cannot change its state
		// on its own. It only mirrors checked[position].
		holder.checkBox.setClickable(false);
		holder.checkBox.setFocusable(false);
		holder.checkBox.setChecked(checked[position]);
		// Hides the title for an empty string. The other branch makes it visible again, because a
		// recycled row may have been hidden for an earlier entry.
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
		// When no icon is found, the image is cleared so a recycled row does not keep the last
		// app's icon.
		Bitmap appIcon = appUtils.helper.loadAppIcon(context, vo.getPackage());

		if (appIcon != null) {
			holder.icon.setImageBitmap(appIcon);
		} else {
			holder.icon.setImageDrawable(null);
		}
		return v;
	}
}
