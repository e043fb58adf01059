/*
 * Shows VO_battery entries as rows with an icon, a title and a status line, caching the views in a
 * BatteryHolder stored as each view's tag. The icon bitmap is produced by the shared AppUtils
 * helper from the entry's title and drawable. The status line takes a green or gray bold style,
 * depending on the entry's getTextColor flag.
 */
package vitamins.samsung.activity.adapter;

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
import vitamins.samsung.activity.vo.VO_battery;

public class BatteryListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList items;
	private BatteryHolder holder;
	private AppUtils appUtils = AppUtils.getInstance();

	public BatteryListAdapter(Context context, ArrayList items) {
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
	 * Binds the entry at position, inflating row_app_battery only when no recycled view is given.
	 */
	@Override
	public View getView(int position, View v, ViewGroup parent) {
		if (v == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			holder = new BatteryHolder(this);
			v = inflater.inflate(R.layout.row_app_battery, null);
			holder.icon = (ImageView) v.findViewById(R.id.img_app_icon);
			holder.title = (TextView) v.findViewById(R.id.txt_app_title);
			holder.status = (TextView) v.findViewById(R.id.txt_status);
			v.setTag(holder);
		} else {
			holder = (BatteryHolder) v.getTag();
		}

		final VO_battery vo = (VO_battery) items.get(position);
		// Passes the title together with the drawable to cacheDrawableBitmap. The result is set
		// as-is, with no null check.
		Bitmap appIcon = appUtils.helper.cacheDrawableBitmap(context, vo.getTitle(), vo.getIcon());
		holder.icon.setImageBitmap(appIcon);
		holder.title.setText(vo.getTitle());
		holder.status.setText(vo.getStatus());
		// A style is applied on both branches, so a recycled row does not keep the color from its
		// previous entry. True gives the green style and false the gray one.
		if (vo.getTextColor())
			holder.status.setTextAppearance(context, R.style.text_green_16_bold);
		else
			holder.status.setTextAppearance(context, R.style.text_gray_16_bold);
		return v;
	}
}
