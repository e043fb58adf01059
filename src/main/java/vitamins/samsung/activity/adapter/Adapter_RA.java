/*
 * Builds a fixed list of content rows straight into a given LinearLayout rather than backing an
 * AdapterView; the constructor runs addView once, inflating one row per item. Each row shows a
 * thumbnail, a rank badge for the first three rows, the title, the formatted register date and the
 * message. Its download icon opens Dialog_RA for that item. Tapping a row expands or collapses its
 * message, using the shared preClickedRow and isMax2 state together with the message views kept in
 * texArr.
 */
package vitamins.samsung.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import vitamins.samsung.activity.Activity_Main;
import vitamins.samsung.activity.R;
import vitamins.samsung.activity.dialog.Dialog_RA;
import vitamins.samsung.activity.global.GlobalMethod;
import vitamins.samsung.activity.global.GlobalValue;
import vitamins.samsung.activity.util.Logger;
import vitamins.samsung.activity.vo.VO_content;

public class Adapter_RA {
	private Activity_Main activity; 
	private GlobalValue globalValue = GlobalValue.getInstance();
	private GlobalMethod globalMethod = GlobalMethod.getInstance();

	private ArrayList<Object> items; 
	private LinearLayout parentView; 

	/**
	 * Holds each row's message view in row order, so a row tagged i indexes its own message.
	 */
	private ArrayList<TextView> texArr = new ArrayList<TextView>(); 
	/**
	 * -1 means no row has been clicked yet, so the first click always expands a message.
	 */
	private int preClickedRow = -1; 
	/**
	 * True while the last clicked row is collapsed; the message touch listener reads it as well.
	 */
	private boolean isMax2 = true; 

	public Adapter_RA(Activity_Main activity, ArrayList<Object> items, LinearLayout parent) {
		this.activity = activity; 
		this.items = items; 
		this.parentView = parent; 
		texArr.clear(); 
		addView(); 
	}

	public void addView() {
		for(int i = 0 ; i < items.size(); i++) {
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
			View currentView = inflater.inflate(R.layout.row_ra, null); 
			
			LinearLayout ra_layout = (LinearLayout) currentView.findViewById(R.id.ra_layout); 
			ra_layout.setTag(i); 
			ra_layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Collapsing every message first leaves at most one row expanded.
					for(TextView view : texArr) {
						view.setMaxLines(2); 
					}

					int currentRow = (Integer) v.getTag(); 
					// Trace: a first tap on row 0 expands it and sets isMax2 to false; a second
					// tap on row 0 collapses it and sets isMax2 to true; a tap on row 1 then
					// collapses row 0 and expands row 1.
					if(currentRow != preClickedRow) {
						texArr.get(currentRow).setMaxLines(100); 
						isMax2 = false; 
					} else {
						if(isMax2) {
							texArr.get(currentRow).setMaxLines(100);
							isMax2 = false; 
						} else {
							texArr.get(currentRow).setMaxLines(2);
							isMax2 = true; 
						}
					}
					preClickedRow = currentRow; 
				}
			});

			final VO_content item = (VO_content) items.get(i); 

			ImageView ra_thum = (ImageView) currentView.findViewById(R.id.ra_thum); 
			boolean flag = item.getThumbnail() != null ? true : false;
			flag = flag && !item.getThumbnail().equals(""); 
			flag = flag && !item.getThumbnail().equalsIgnoreCase("null"); 
			// Without a thumbnail no load starts and the ImageView keeps its layout default; a
			// failed load shows the launcher icon.
			if (flag) {
				Logger.logDebug(globalValue.URL_ADDRESS + item.getThumbnail()); 
				Picasso.with(activity)
				.load(globalValue.URL_ADDRESS + item.getThumbnail())
				.error(R.drawable.ic_launcher)
				.into(ra_thum); 
			}

			ImageView ra_no = (ImageView) currentView.findViewById(R.id.ra_no); 
			if(i == 0) {
				ra_no.setImageResource(R.drawable.sub_recomapps_num1);
			} else if(i == 1) {
				ra_no.setImageResource(R.drawable.sub_recomapps_num2);
			} else if(i == 2) {
				ra_no.setImageResource(R.drawable.sub_recomapps_num3);
			} else {
				// Only three badge images exist, so rows from the fourth on hide the badge.
				ra_no.setVisibility(View.GONE); 
			}

			TextView ra_title = (TextView) currentView.findViewById(R.id.ra_title); 
			ra_title.setText(item.getTitle());
			TextView ra_date = (TextView) currentView.findViewById(R.id.ra_date); 
			ra_date.setText(globalMethod.dateTimeFormat(item.getRegister_Date()));
			ImageView ra_down = (ImageView) currentView.findViewById(R.id.ra_down); 
			ra_down.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Dialog_RA dialog = new Dialog_RA(activity, item); 
					dialog.show(); 
				}
			});

			TextView ra_msg = (TextView) currentView.findViewById(R.id.ra_msg); 
			ra_msg.setText(item.getContent()); 
			ra_msg.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// consume touches while the message is collapsed to two lines
					return isMax2; 	
				}
			});
			texArr.add(ra_msg); 

			parentView.addView(currentView); 
		}
	}

	public LinearLayout getParentView() {
		return this.parentView; 
	}
}
