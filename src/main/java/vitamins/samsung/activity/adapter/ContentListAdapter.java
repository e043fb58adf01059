/*
 * Binds VO_content items into list rows, either thumbnail rows (row_tn_1) or text rows (row_tn_2),
 * chosen by listType. getView builds or reuses a ContentViewHolder through the row tag and fills
 * each field the layout provides. While binding, it records in views which like TextView currently
 * shows each position. setRowText uses that record to change a visible row's like text without
 * redrawing the list. Thumbnail rows also get a ContentClickListener on each bind.
 */
package vitamins.samsung.activity.adapter;

import android.app.Activity;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import vitamins.samsung.activity.Activity_Main;
import vitamins.samsung.activity.R;
import vitamins.samsung.activity.app.AppData;
import vitamins.samsung.activity.app.AppUtils;
import vitamins.samsung.activity.lib.STGVImageView;
import vitamins.samsung.activity.store.SearchBar;
import vitamins.samsung.activity.vo.VO_content;

public class ContentListAdapter extends BaseAdapter {
	
	private ContentViewHolder holder;	
	private AppData config = AppData.getInstance();
	/**
	 * Indexed by list position; each slot holds the like TextView now showing that position, or
	 * null when that row was recycled or never drawn.
	 */
	private ArrayList views = new ArrayList();
	private ArrayList contents;
	
	private int listType;
	
	SearchBar searchBar;	
	
	AppUtils dateFormatter = AppUtils.getInstance();	
		
	public SparseArray sparseItems;	
	
	Activity_Main activity;

	public ContentListAdapter(Activity_Main activity, SparseArray sparseItems, ArrayList contents, int listType) {
		this.activity = activity;
		this.sparseItems = sparseItems;
		this.contents = contents;
		this.listType = listType;
	}	
	
	/**
	 * Updates the like text of an on-screen row. position must be below the size of views, which
	 * grows to one past the highest position drawn; a null slot means the row was recycled, and
	 * nothing happens.
	 */
	public void setRowText(int position, String text){
		TextView tv = (TextView)views.get(position);		
		if(tv != null)
			tv.setText(text);		
	}
	
	public void setListener(SearchBar listener){
		this.searchBar = listener;
	}

	public int getCount() {
		return contents.size();
	}

	public Object getItem(int position) {
		return contents.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		
 		View row = null;	 		
		
		if(convertView == null) {
			
			LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);									
			holder = new ContentViewHolder(this);						
				
			if(listType == R.id.LIST_TYPE_THUM){
						
				row = inflater.inflate(R.layout.row_tn_1, null);
					
				holder.thumb = (STGVImageView)row.findViewById(R.id.tn_thum);											
				holder.title = (TextView)row.findViewById(R.id.tn_title);	
					
				holder.tag = (ImageView)row.findViewById(R.id.tn_tag);
				holder.like = (TextView)row.findViewById(R.id.tn_like);
				holder.date = (TextView)row.findViewById(R.id.tn_date);									
			}else{						
				row = inflater.inflate(R.layout.row_tn_2, null);
					
				holder.title = (TextView)row.findViewById(R.id.tn_title);
				holder.summary = (TextView)row.findViewById(R.id.tn_summary);
				holder.like = (TextView)row.findViewById(R.id.tn_like);
				holder.date = (TextView)row.findViewById(R.id.tn_date);
			}					
			
			row.setTag(holder);					
		}else{
			row = convertView;
			holder = (ContentViewHolder)row.getTag();
		}
		
		final VO_content item = (VO_content)contents.get(position);				

		// A new listener per bind holds the current item, so a recycled row never opens the item
		// it showed before.
		if(row != null && listType == R.id.LIST_TYPE_THUM)			
			row.setOnClickListener(new ContentClickListener(this, item));		
			
		if(holder.date != null)
			holder.date.setText(dateFormatter.formatDateDotFromDateTime(item.getRegister_Date()));
			
		 if(holder.thumb != null){
			if (item.getThumbnail() != null && !item.getThumbnail().equals("") & !item.getThumbnail().equalsIgnoreCase("null")) {
				try{									
					holder.thumb.setVisibility(View.VISIBLE);
					holder.thumb.imageWidth = Integer.parseInt(item.getThumbnail_width());
					holder.thumb.imageHeight = Integer.parseInt(item.getThumbnail_height());							
					Picasso.with(activity).load(config.baseUrl + item.getThumbnail()).into(holder.thumb);
							
				}catch(Exception ex){
					ex.printStackTrace();							
					holder.thumb.setVisibility(View.GONE);
				}
			}else
				holder.thumb.setVisibility(View.GONE);
		}
			
		if(holder.title != null){
			// Text rows prefix the title by part: part "2" gives "[News]Title", and any other part
			// gives "[Tips]Title".
			if(listType == R.id.LIST_TYPE_TEXT){
				if(item.getPart().equals("2"))
					holder.title.setText("[News]" + item.getTitle());
				else
					holder.title.setText("[Tips]" + item.getTitle());					
			}else
				holder.title.setText(item.getTitle());
		}
		
		if(holder.summary != null && listType == R.id.LIST_TYPE_TEXT){
			// A memo that is null, empty or the text "null" sets the summary to GONE, so it takes
			// no space in the row.
			if(item.getMemo() != null && !item.getMemo().equals("") && !item.getMemo().equalsIgnoreCase("null")){
				holder.summary.setVisibility(View.VISIBLE);
				holder.summary.setText(item.getMemo());
			}else{
				holder.summary.setVisibility(View.GONE);
			}
		}
		
		// Only thumbnail rows have the tag image; part "2" shows the news icon and any other part
		// shows the tip icon.
		if(holder.tag != null)
		{
			if(item.getPart().equals("2"))
				holder.tag.setImageResource(R.drawable.icon_news);
			else
				holder.tag.setImageResource(R.drawable.icon_tip);
		}
		
		
		if(holder.like != null){
			// A recycled TextView is unlinked from its old position, and the list grows with empty
			// slots so the entry can be stored at position.
			int old = views.indexOf(holder.like);
			// For example, if the TextView last at position 0 is reused for position 5 while views
			// has 3 slots, slot 0 becomes null, three nulls are appended, and slot 5 gets the
			// TextView.
			if(old != -1)
				views.set(old, null);
			while(views.size() <= position)
				views.add(null);
			views.set(position, holder.like);
			holder.like.setText(item.getLikes());
		}
		
		return row;
	}	
}
