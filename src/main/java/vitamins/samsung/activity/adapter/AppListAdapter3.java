/*
 * Shows VO_app_status entries as rows with the icon, title and a formatted size, caching the views
 * in an AppStatusHolder stored as each view's tag. The icon comes directly from the entry's
 * drawable rather than being loaded by package. The size text is made by parsing the entry's
 * app_info string as a number of bytes and passing it to SystemInfo.formatSize.
 */
package vitamins.samsung.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import vitamins.samsung.activity.R;
import vitamins.samsung.activity.app.AppData;
import vitamins.samsung.activity.app.AppUtils;
import vitamins.samsung.activity.util.SystemInfo;
import vitamins.samsung.activity.vo.VO_app_status;

public class AppListAdapter3 extends BaseAdapter {

	private Context context;
	private ArrayList items;
	private AppStatusHolder holder;
	private AppUtils appUtils = AppUtils.getInstance();
	private AppData appData = AppData.getInstance();

	public AppListAdapter3(Context context, ArrayList items) {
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

	/**
	 * Binds the entry at position, inflating row_app_status only when no recycled view is given.
	 */
	@Override
	public View getView(int position, View v, ViewGroup parent) {
		if (v == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			holder = new AppStatusHolder(this);
			v = inflater.inflate(R.layout.row_app_status, null);
			holder.icon = (ImageView) v.findViewById(R.id.img_app_icon);
			holder.title = (TextView) v.findViewById(R.id.txt_app_title);
			holder.info = (TextView) v.findViewById(R.id.txt_app_info);

			v.setTag(holder);
		} else {
			holder = (AppStatusHolder) v.getTag();
		}

		final VO_app_status vo = (VO_app_status) items.get(position);
		holder.title.setText(vo.getTitle());
		// app_info must hold a decimal integer string such as "1024". Otherwise Long.parseLong
		// throws NumberFormatException, and a null value fails as well.
		holder.info.setText(SystemInfo.formatSize(Long.parseLong(vo.getApp_info())));
		// Setting the drawable on every bind, including null, replaces whatever icon a recycled
		// row showed before.
		holder.icon.setImageDrawable(vo.getIcon());

		return v;
	}
}
