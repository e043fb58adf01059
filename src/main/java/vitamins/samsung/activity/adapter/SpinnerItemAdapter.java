/*
 * Supplies spinner views for a private copy of a VO_spnItem list. The same layout is inflated for
 * both the closed spinner view and the dropdown rows. The closed view shows the arrow image and
 * dropdown rows hide it. The copy is never changed after construction, so data-set observers are
 * accepted and ignored.
 */
package vitamins.samsung.activity.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import vitamins.samsung.activity.R;
import vitamins.samsung.activity.vo.VO_spnItem;

public class SpinnerItemAdapter implements SpinnerAdapter {

	private Context context;
	private ArrayList<VO_spnItem> items = new ArrayList<VO_spnItem>();

	public SpinnerItemAdapter(Context c, ArrayList<VO_spnItem> items) {

		this.context = c;

		// Item references are copied into this adapter's own list, so later changes to the
		// caller's list do not reach the spinner.
		for (VO_spnItem item : items) {
			this.items.add(item);
		}

	}

	public VO_spnItem getItemAt(int pos) {
		return items.get(pos);
	}

	/**
	 * Nothing is stored, because the contents never change and no observer is ever notified.
	 */
	@Override
	public void registerDataSetObserver(DataSetObserver arg0) {
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver arg0) {
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(R.layout.adapter_spinner, parent, false);
		}

		TextView view = (TextView) convertView.findViewById(R.id.txt_spn);
		view.setText(getItemAt(position).getName());

		ImageView imgView = (ImageView) convertView.findViewById(R.id.img_arrow);
		// Visibility is set on every call, not only after inflation, so a reused view always gets
		// the arrow state of the method drawing it.
		imgView.setVisibility(View.GONE);
		
		return convertView;
	}

	@Override
	public Object getItem(int arg0) {
		return getItemAt(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// Every item reports id 0; hasStableIds below returns false.
		return 0;
	}

	@Override
	public int getItemViewType(int arg0) {
		return 1;
	}

	/**
	 * Like the dropdown view, this reuses convertView when present and only inflates when none is
	 * given.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(R.layout.adapter_spinner, parent, false);
		}

		TextView view = (TextView) convertView.findViewById(R.id.txt_spn);
		view.setText(getItemAt(position).getName());

		ImageView imgView = (ImageView) convertView.findViewById(R.id.img_arrow);
		imgView.setVisibility(View.VISIBLE);
		
		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isEmpty() {
		return items.isEmpty();
	}

}
