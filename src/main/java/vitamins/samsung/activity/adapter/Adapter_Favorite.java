/*
 * Shows favorites as rows grouped into runs of consecutive items with the same menu code, each run
 * drawn as a card. The first row of a run gets a header with the localized menu name and a count,
 * and the middle and last rows get matching backgrounds. Each row finds its place in the group by
 * comparing its menu with its neighbours through getPreMenu and getNextMenu, and the header count
 * comes from getRowCountNoForType over the whole list. A delete icon on each row removes the
 * favorite from TBL_FAVORITE and, on success, from the list, then redraws. Rows are inflated fresh
 * on every getView call, so the view fields hold only the row bound last.
 */
package vitamins.samsung.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import vitamins.samsung.activity.Activity_Main;
import vitamins.samsung.activity.R;
import vitamins.samsung.activity.common.menu.MenuEntry;
import vitamins.samsung.activity.global.GlobalMethod;
import vitamins.samsung.activity.global.GlobalValue;
import vitamins.samsung.activity.vo.VO_favorite;

public class Adapter_Favorite extends BaseAdapter {
	private Activity_Main activity; 
	private GlobalValue globalValue = GlobalValue.getInstance();
	private GlobalMethod globalMethod = GlobalMethod.getInstance();

	/**
	 * Shared with the caller, so a delete removes the item from the caller's list too.
	 */
	private List<Object> items; 

	private LinearLayout favorite_row;
	private TextView favorite_menu; 
	private ImageView favorite_div; 
	private TextView favorite_title; 
	private TextView favorite_date; 
	private ImageView favorite_del; 

	public Adapter_Favorite(Activity_Main activity, List<Object> items) {
		this.activity = activity; 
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
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		// convertView is ignored, so no row state carries over from one position to another.
		View currentView = inflater.inflate(R.layout.row_favorite, null);

		favorite_row = (LinearLayout) currentView.findViewById(R.id.favorite_row);
		favorite_menu = (TextView) currentView.findViewById(R.id.favorite_menu); 
		favorite_div = (ImageView) currentView.findViewById(R.id.favorite_div);
		favorite_title = (TextView) currentView.findViewById(R.id.favorite_title); 
		favorite_date = (TextView) currentView.findViewById(R.id.favorite_date); 
		favorite_del = (ImageView) currentView.findViewById(R.id.favorite_del); 

		// The tag holds the bound position, which onClick reads back; notifyDataSetChanged rebinds
		// every row, so the tags follow the shortened list.
		favorite_del.setTag(position); 
		favorite_del.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int pos = (Integer) v.getTag(); 
				String whereClause = "idx = " + ((VO_favorite)items.get(pos)).getIdx();
                // The item leaves the list only when the database reports at least one deleted
                // row, keeping list and table in step; a failed delete leaves the row in place.
                if (globalValue.helper_lang.delete("TBL_FAVORITE", whereClause, null) > 0) {
                	items.remove(pos); 
					notifyDataSetChanged(); 
				}
			}
		});

		currentView.setTag(new ViewHolder()); 

		VO_favorite item = (VO_favorite) items.get(position); 

		if(favorite_menu != null) {
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT); 
			// Example with menus [A, A, B]: row 0 has previous "", so it starts a group, and since
			// A counts 2 it gets subbg_favorite1 and a header ending "(2)". Row 1 matches its
			// previous and its next is B, so it is the last member and gets subbg_favorite3. Row 2
			// starts B with a count of 1 and gets the single-card sub9_bg.
			if(!getPreMenu(position).equals(item.getMenu())) {   // 첫번째 그룹 
				if(getRowCountNoForType(item.getMenu()) == 1) {
					favorite_row.setBackgroundResource(R.drawable.sub9_bg);
				} else {
					favorite_row.setBackgroundResource(R.drawable.subbg_favorite1);
				}
				// Only group starts get a 10dp top margin and top padding, which separates each
				// card from the one above.
				param.setMargins(globalMethod.convertDPtoPX(10), globalMethod.convertDPtoPX(10), globalMethod.convertDPtoPX(10), 0); 
				favorite_row.setLayoutParams(param);  
				favorite_row.setPadding(globalMethod.convertDPtoPX(10), globalMethod.convertDPtoPX(10), globalMethod.convertDPtoPX(10), globalMethod.convertDPtoPX(10)); 
				favorite_menu.setVisibility(View.VISIBLE);
				favorite_menu.setText(getMenuTitle(item));
				favorite_div.setBackgroundResource(R.drawable.submenubg_recomapps_line);
			} else {   // 첫번째 그룹 이후
				if(!getNextMenu(position).equals(item.getMenu())) {   // 마지막 멤버 
					favorite_row.setBackgroundResource(R.drawable.subbg_favorite3);
				} else {   // 마지막 멤버 아닌 다음
					favorite_row.setBackgroundResource(R.drawable.subbg_favorite2);
				}
				param.setMargins(globalMethod.convertDPtoPX(10), 0, globalMethod.convertDPtoPX(10), 0); 
				favorite_row.setLayoutParams(param);  
				favorite_row.setPadding(globalMethod.convertDPtoPX(10), 0, globalMethod.convertDPtoPX(10), globalMethod.convertDPtoPX(10)); 
				favorite_menu.setVisibility(View.GONE);
				favorite_div.setBackgroundResource(R.drawable.favorite_dotline);
			}
		}

		if(favorite_title != null) {
			favorite_title.setText(item.getTitle()); 
		}

		if(favorite_date != null) {
			favorite_date.setText(item.getDate()); 
		}

		return currentView;
	}

	/**
	 * Returns an empty header for any menu code other than the CC, TN and VE detail entries.
	 */
	private String getMenuTitle(VO_favorite item) {
		if(item.getMenu().equals(String.valueOf(MenuEntry.CC_Detail.getCode()))) {
			return activity.strings.lookupTextOrPlaceholder("Intro_cc") + " (" + getRowCountNoForType(item.getMenu()) + ")"; 
		} else if(item.getMenu().equals(String.valueOf(MenuEntry.TN_Detail.getCode()))) {
			return activity.strings.lookupTextOrPlaceholder("Intro_tn") + " (" + getRowCountNoForType(item.getMenu()) + ")"; 
		} else if(item.getMenu().equals(String.valueOf(MenuEntry.VE_Detail.getCode()))) {
			return activity.strings.lookupTextOrPlaceholder("Intro_ve") + " (" + getRowCountNoForType(item.getMenu()) + ")";
		} else {
			return ""; 
		}
	}

	/**
	 * Returning "" for position 0 makes the first row always start a group, as long as menu codes
	 * are non-empty.
	 */
	private String getPreMenu(int position) {
		if(position == 0) return ""; 
		return (((VO_favorite)items.get(position - 1)).getMenu()); 
	}

	private String getNextMenu(int position) {
		if(items.size() == (position + 1)) return ""; 
		return (((VO_favorite)items.get(position + 1)).getMenu());
	}

	/**
	 * Counts matching items across the whole list rather than just the current run, and each call
	 * scans every item.
	 */
	private int getRowCountNoForType(String row) {
		int noOfSameType = 0; 
		for(Object obj : items) {
			VO_favorite item = (VO_favorite) obj; 
			if(row.equals(item.getMenu())) noOfSameType++; 
		}

		return noOfSameType; 
	}
 
	private class ViewHolder {
		
	}
}
