/*
 * Shows VO_nation names in a list, styled by whether each entry is the current nation, with a
 * divider under every row but the last. getView inflates row_nation_list once per row and keeps
 * the name and divider views in a NationViewHolder set as the row's tag. It rebinds both views on
 * every call.
 */
package vitamins.samsung.activity.adapter;

import android.app.Activity;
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
import vitamins.samsung.activity.vo.VO_nation;

/**
 * Lists VO_nation entries. The entry whose code equals config.nationCode is drawn in the
 * black style; every other entry uses the 73 style.
 */
public class NationListAdapter extends BaseAdapter {
	AppData config = AppData.getInstance();
	private Activity_Main activity;
	private ArrayList items;
	private NationViewHolder holder;
	
	public NationListAdapter(Activity_Main activity, ArrayList items) {
		this.activity = activity;
		this.items = items;		
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		View row = null;		
		
		if(convertView == null) {
			holder = new NationViewHolder(this);						
			
			LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.row_nation_list, null);				
			
			holder.nameText = (TextView)row.findViewById(R.id.dialog_nation);	
			holder.divider = (ImageView)row.findViewById(R.id.dialog_div);
					
			row.setTag(holder);						
		} else {
			row = convertView;
			holder = (NationViewHolder)row.getTag();						
		}			
		
		VO_nation item = (VO_nation)items.get(position);
		
		// The style is set on every bind, not only on inflation, because a recycled row may still
		// carry the other style from a previous entry.
		if(holder.nameText != null){
			if(item.getCode().equals(config.nationCode))
				holder.nameText.setTextAppearance(activity, R.style.text_black_18_bold);
			else
				holder.nameText.setTextAppearance(activity, R.style.text_73_18_bold);
			holder.nameText.setText(item.getName());
		}
		// The divider is also reset each time; with 4 entries, position 3 hides it and positions 0
		// to 2 show it.
		if(position == items.size()-1)
			holder.divider.setVisibility(View.GONE);
		else
			holder.divider.setVisibility(View.VISIBLE);
			
			
		return row;
	}
}
