/*
 * Shows VO_bluetooth entries as two-line rows, with the entry's name as the title and its MAC
 * string as the info line. Rows are inflated from row_bluetooth_status, and their views are cached
 * in an AppListAdapter4Holder stored as the view's tag, so recycled rows are only rebound. There
 * are no icons, click handling or per-row state.
 */
package vitamins.samsung.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import vitamins.samsung.activity.R;
import vitamins.samsung.activity.vo.VO_bluetooth;

public class AppListAdapter4 extends BaseAdapter {

	private Context context;
	private ArrayList items;
	/**
	 * Reassigned on each getView call to the holder of the row being bound.
	 */
	private AppListAdapter4Holder holder;

	public AppListAdapter4(Context context, ArrayList items) {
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

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		// Inflation and lookups happen only for a new row view.
		if (v == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			holder = new AppListAdapter4Holder(this);
			v = inflater.inflate(R.layout.row_bluetooth_status, null);
			holder.title = (TextView) v.findViewById(R.id.txt_app_title);
			holder.info = (TextView) v.findViewById(R.id.txt_app_info);

			v.setTag(holder);
		} else {
			holder = (AppListAdapter4Holder) v.getTag();
		}

		// Each element of items must be a VO_bluetooth, or this cast throws ClassCastException.
		final VO_bluetooth vo = (VO_bluetooth) items.get(position);
		holder.title.setText(vo.getName());
		holder.info.setText(vo.getMac());

		return v;
	}
}
