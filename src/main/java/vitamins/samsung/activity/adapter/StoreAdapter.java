/*
 * Binds VO_store entries to rows that cannot be selected themselves. Each row shows the store
 * name, the two address lines joined by a space, the phone number, a type icon and a map
 * indicator. The map icon is tagged with its position. When latitude is not null, the icon gets a
 * MapClickListener that reads stores and activity from this adapter.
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

import vitamins.samsung.activity.Activity_Main;
import vitamins.samsung.activity.R;
import vitamins.samsung.activity.app.AppData;
import vitamins.samsung.activity.vo.VO_store;

public class StoreAdapter extends BaseAdapter {

	Activity_Main activity;
	ArrayList stores;
	private StoreHolder holder;
	private AppData settings = AppData.getInstance();
	
	
	public StoreAdapter(Activity_Main act, ArrayList stores) {
		this.activity = act;
		this.stores = stores;
	}

	@Override
	public int getCount() {
		return stores.size();
	}

	@Override
	public Object getItem(int position) {
		return stores.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		// Rows are disabled at every position. Clicks still reach the map icon's own listener.
		return false;
	}

	@Override
	public View getView(int position, View view, ViewGroup vg) {
		if (view == null) {
			LayoutInflater vi = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			holder = new StoreHolder(this);
			view = vi.inflate(R.layout.row_store, null);

			holder.titleView = (TextView) view
					.findViewById(R.id.store_row_title);

			holder.partIcon = (ImageView) view
					.findViewById(R.id.store_row_part);

			holder.homeView = (TextView) view.findViewById(R.id.store_row_home);
			holder.mapIcon = (ImageView) view.findViewById(R.id.store_row_map);

			holder.phoneView = (TextView) view
					.findViewById(R.id.store_row_phone);

			
			view.setTag(holder);
		} else {
			holder = (StoreHolder) view.getTag();
		}

		// The tag is refreshed on every bind, so a recycled icon always reports the position it
		// currently shows.
		holder.mapIcon.setTag(position);
		
		VO_store item = (VO_store) stores.get(position);

		if (holder.titleView != null) {
			holder.titleView.setText(item.getStore_Name());
		}
		if (holder.homeView != null) {
			holder.homeView.setText(item.getAddress1() + " " + item.getAddress2());
		}
		if (holder.mapIcon != null) {

			// A null latitude shows the off indicator and attaches no listener. A recycled icon
			// may still hold an earlier listener, but that listener reads the current tag and does
			// nothing for a null latitude.
			if (item.getLatitude() == null) {

				//지도위치 표시값이 없는경우
				holder.mapIcon.setBackgroundResource(R.drawable.icon_indicator_off);
				
			} else {
				
				//위경도 값 있는 경우

				if (item.getLatitude().equals("")
						|| item.getLatitude().equalsIgnoreCase("null")) {
					
					// Empty or "null" text still gets the listener below, which then opens nothing
					// for these values.
					holder.mapIcon.setBackgroundResource(R.drawable.icon_indicator_off);
					
				}else{
					holder.mapIcon.setBackgroundResource(R.drawable.icon_indicator_on);
				}
				
				holder.mapIcon.setOnClickListener(new MapClickListener(this));
			}

		}

		if (holder.phoneView != null) {
			holder.phoneView.setText(item.getTelePhone());
		}

		if (holder.partIcon != null) {
			
			// A part of "asc" in any letter case shows the service icon, and every other value
			// shows the shop icon. A null part throws.
			if(item.getPart().equalsIgnoreCase("asc")){				
				holder.partIcon.setImageResource(R.drawable.sgh_icon_service);
			}else{
				holder.partIcon.setImageResource(R.drawable.sgh_icon_shop);
			}
		}

		return view;
	}

}
