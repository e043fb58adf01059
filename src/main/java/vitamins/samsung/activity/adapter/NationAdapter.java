/*
 * Binds VO_lang entries to reusable rows. Each row shows the entry's name, in bold black when its
 * isSelected flag is set and in the other bold style otherwise. A divider appears under every row
 * except the last. Child views are cached in a NationHolder kept in each row view's tag, and the
 * holder field only refers to the current call's row.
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
import vitamins.samsung.activity.vo.VO_lang;

public class NationAdapter extends BaseAdapter {

	private Activity_Main activity;
	private ArrayList nations;
	private NationHolder holder;
	
	
	public NationAdapter(Activity_Main activity, ArrayList nations) {

		this.activity = activity;
		this.nations = nations;
	}

	@Override
	public int getCount() {
		return nations.size();
	}

	@Override
	public Object getItem(int position) {
		return nations.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View view, ViewGroup vg) {
		// A missing recycled view means a row is inflated and a new holder caches its name and
		// divider views. Otherwise the holder saved in the tag is reused.
		if (view == null) {
			
			holder = new NationHolder(this);
			
			LayoutInflater vi = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = vi.inflate(R.layout.row_nation_list, null);
			
			holder.nameView = (TextView) view.findViewById(R.id.dialog_nation);
			holder.dividerView =  (ImageView) view.findViewById(R.id.dialog_div);
			
			view.setTag(holder);
		} else {
			holder =  (NationHolder) view.getTag();
		}

		if(holder.nameView != null) {
			holder.nameView.setText(((VO_lang) nations.get(position)).getName());
			
			// The style is applied on both branches, because a recycled row keeps the appearance
			// of the position it last showed.
			if(((VO_lang) nations.get(position)).isSelected) {
				holder.nameView.setTextAppearance(activity, R.style.text_black_18_bold);
			} else {
				holder.nameView.setTextAppearance(activity, R.style.text_73_18_bold);
			}
		}
		
		// The divider is hidden only on the final position and shown everywhere else. Visibility
		// is set both ways so a recycled former last row gets its divider back. Unlike nameView,
		// dividerView is not checked for null.
		if(position == nations.size() -1) {
			holder.dividerView.setVisibility(View.GONE);
		} else {
			holder.dividerView.setVisibility(View.VISIBLE);
		}
		return view;
	}
}
