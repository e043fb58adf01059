/*
 * Lists language choices as rows of names, highlights the item whose isSelected flag is set, and
 * draws a divider under every row but the last. Recycled rows keep their views in a ViewHolder
 * stored in the row tag.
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

public class Adapter_Nations extends BaseAdapter {
	private Activity_Main activity; 
	private ArrayList<VO_lang> items_lang; 
	private ViewHolder holder; 

	public Adapter_Nations(Activity_Main activity, ArrayList<VO_lang> dataArr) {
		this.activity = activity; 
		this.items_lang = dataArr; 
	}

	@Override
	public int getCount() {
		return items_lang.size();
	}

	@Override
	public Object getItem(int position) {
		return items_lang.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View currentView = convertView; 
		if(currentView == null) {
			holder = new ViewHolder(); 
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 

			currentView = inflater.inflate(R.layout.row_nation_list, null); 
			holder.dialog_nation = (TextView) currentView.findViewById(R.id.dialog_nation); 
			holder.dialog_div = (ImageView) currentView.findViewById(R.id.dialog_div); 
			currentView.setTag(holder); 
		} else {
			holder = (ViewHolder) currentView.getTag(); 
		}

		if(holder.dialog_nation != null) {
			holder.dialog_nation.setText(items_lang.get(position).getName());
			// Both branches set the style, so a recycled row never keeps the bold black look of an
			// item that was selected before.
			if(items_lang.get(position).isSelected) {
				holder.dialog_nation.setTextAppearance(activity, R.style.text_black_18_bold);
			} else {
				holder.dialog_nation.setTextAppearance(activity, R.style.text_73_18_bold);
			}
		}

		// The divider is also set both ways, so recycled rows stay correct; with three items, only
		// position 2 hides it.
		if(position == (items_lang.size() - 1)) { 
			holder.dialog_div.setVisibility(View.GONE); 
		} else {
			holder.dialog_div.setVisibility(View.VISIBLE); 
		}

		return currentView;
	}

	private class ViewHolder {
		TextView dialog_nation; 
		ImageView dialog_div; 
	}
}
