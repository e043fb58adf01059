/*
 * Backs the alarm list, where each row shows an unread indicator, the message, a relative date and
 * a delete icon. items and dateItems are parallel lists read by the same position. The constructor
 * fetches three localized labels once for dateFormat. Tapping delete sets checked to "V" on the
 * row's TBL_ALRAM record, removes that index from both lists and redraws.
 */
package vitamins.samsung.activity.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import vitamins.samsung.activity.Activity_Main;
import vitamins.samsung.activity.R;
import vitamins.samsung.activity.global.GlobalMethod;
import vitamins.samsung.activity.global.GlobalValue;
import vitamins.samsung.activity.manager.SQLiteHelper;
import vitamins.samsung.activity.vo.VO_alram;

/*
* 클래스명 : Adapter_Alram
* 설명 : 알람 리스트 어댑터
*/
public class Adapter_Alram extends BaseAdapter {
	
	/*Global Declare*/
	private GlobalValue globalValue = GlobalValue.getInstance();
	private GlobalMethod globalMethod = GlobalMethod.getInstance();

	/*Main Declare*/
	private Activity_Main activity;
	private ArrayList<VO_alram> items;
	/**
	 * Each map's "date" value is parsed by dateFormat as a millisecond timestamp in decimal text,
	 * so it must hold digits only.
	 */
	private ArrayList<HashMap<String, String>> dateItems;
	/**
	 * Reassigned on every getView call, so it is valid only for the row currently being bound.
	 */
	private ViewHolder holder;
	private String today, yesterday, ago;
	
	public Adapter_Alram(Activity_Main activity, ArrayList<VO_alram> items, ArrayList<HashMap<String,String>> dateItems){
		this.activity = activity;
		this.items = items;
		this.dateItems = dateItems;
		
		this.today = activity.strings.lookupTextOrPlaceholder("alram_today");
		this.yesterday = activity.strings.lookupTextOrPlaceholder("alram_yesterday");
		this.ago = activity.strings.lookupTextOrPlaceholder("alram_ago");
	}
	/**
	 * The row count comes from items alone; dateItems may be shorter.
	 */
	public int getCount() {
		return items.size();
	}
	
	public Object getItem(int position) {
		return items.get(position);
	}
	
	public long getItemId(int position) {
		return position;
	}
	
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// A view is inflated only when there is no recycled one, and its holder is stored as the
		// tag so recycled rows skip the findViewById lookups.
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			holder = new ViewHolder();
			v = vi.inflate(R.layout.row_alram, null);
			
			holder.alram_row_new = (ImageView) v.findViewById(R.id.alram_row_new);
			holder.alram_row_msg = (TextView) v.findViewById(R.id.alram_row_msg);
			holder.alram_row_date = (TextView) v.findViewById(R.id.alram_row_date);
			holder.alram_row_del = (ImageView) v.findViewById(R.id.alram_row_del);
			
			v.setTag(holder);
		}else{
			holder = (ViewHolder) v.getTag();
		}

		final VO_alram item = items.get(position);
		if (holder.alram_row_new != null) {
			// "Y" and "V" both count as read, and "V" is what delete writes; any other value shows
			// the animated indicator. getChecked must not return null or equals throws.
			if (item.getChecked().equals("Y") || item.getChecked().equals("V")) {
				holder.alram_row_new.setVisibility(View.INVISIBLE);
			}else{
				holder.alram_row_new.setVisibility(View.VISIBLE);
				// The indicator's background must be an AnimationDrawable or this cast throws
				// ClassCastException.
				AnimationDrawable frameAnimation = (AnimationDrawable) holder.alram_row_new.getBackground();
				frameAnimation.start();
			}
		}
		if (holder.alram_row_msg != null) {
			holder.alram_row_msg.setText(item.getMsg());
		}
		if (holder.alram_row_date != null) {
			// dateItems may be shorter than items; rows past its end show no date.
			if (dateItems.size() > position) {
				holder.alram_row_date.setText(dateFormat(dateItems.get(position).get("date")));
			} else {
				holder.alram_row_date.setText("");
			}
		}
		if (holder.alram_row_del != null){
			// The position is rewritten into the tag on every bind, so a recycled delete icon
			// reports the row it currently shows.
			holder.alram_row_del.setTag((Integer)position);
			holder.alram_row_del.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					int itemPos = (Integer) v.getTag();
					/** checked : V update() method **/
					String where = new StringBuilder("seq = ").append(items.get(itemPos).getSeq()).toString();
					HashMap<String, Object> item = new HashMap<String, Object>();
					item.put("checked", "V");
					// The database update runs before the lists change, so the record is marked
					// rather than deleted from the table.
					globalValue.helper_lang.update("TBL_ALRAM", globalMethod.convertHashToCV(item), where, null);
					
					// The same index is removed from both lists so later positions still line up;
					// a shorter dateItems has no entry to drop.
					if (itemPos < dateItems.size()) dateItems.remove(itemPos);
					items.remove(itemPos);
					// Needed so the list rebinds and later rows move up into the freed position.
					notifyDataSetChanged();
				}
			});
		}
		return v;
	}

	private class ViewHolder{
		ImageView alram_row_new;
		TextView alram_row_msg, alram_row_date;
		ImageView alram_row_del;
	}
	
	/*날짜 형식을 맞춘다.*/
	private String dateFormat(String date){
		String returnStr = "";
		
		if (date == null) {
			return "";
		}else{
			/** Date Format **/
			Calendar cal1 = Calendar.getInstance();
			cal1.set(Calendar.HOUR_OF_DAY, 0);
			cal1.set(Calendar.MINUTE, 0);
			cal1.set(Calendar.SECOND, 0);
			
			long curDate = cal1.getTimeInMillis();
			// A non-numeric date throws NumberFormatException.
			long jDate = Long.parseLong(date);
			long xTime = (curDate - jDate) / 1000;
			
			long xDate = xTime / (24 * 60 * 60);
			
			if (xTime <= 0) {
				returnStr = today;
			}else if (xDate == 0) {
				returnStr = yesterday;
			}else if (xDate > 0) {
				returnStr += xDate+ago;
			}
		}
		
		return returnStr+"  ";
	}
}
