/*
 * Binds VO_content items into grid rows using one of four layouts, picked by listType (thumbnail
 * or not) and viewType (sim or video). getView inflates a layout and stores its views in a
 * ContentGridHolder on first use, or reads that holder back from a recycled row's tag. It then
 * fills only the fields that layout set. Thumbnails load through Picasso from config.baseUrl plus
 * the item's path, and video rows derive a YouTube preview image from short links.
 */
package vitamins.samsung.activity.adapter;

import android.app.Activity;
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

public class ContentGridAdapter extends BaseAdapter {
	
	/**
	 * One holder field serves every call; getView reassigns it each time, so it only points at the
	 * holder of the row being bound.
	 */
	private ContentGridHolder holder;
	private AppData config = AppData.getInstance();	
	private AppUtils dateFormatter = AppUtils.getInstance();

	private ArrayList items;
	
	private int listType;
	private int viewType;
	
	SearchBar searchBar;
			
	Activity_Main activity;	

	public ContentGridAdapter(Activity_Main activity, ArrayList items, int listType, int viewType) {
		this.activity = activity;
		this.items = items;
		this.listType = listType;
		this.viewType = viewType;
	}	
	
	public void setListener(SearchBar listener){
		this.searchBar = listener;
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
		
		View row = convertView;
		
		// A null convertView means a fresh row. A recycled row already carries its holder in its
		// tag, and listType and viewType are only set in the constructor, so the recycled layout
		// matches.
		if(row == null) {
					
			LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);			
			holder = new ContentGridHolder(this);
			
			if(listType == R.id.LIST_TYPE_THUM){
				if(viewType == R.id.LIST_TYPE_SIM){					
					row = inflater.inflate(R.layout.row_ve_sim_1, null);					
					
					holder.thumb = (STGVImageView)row.findViewById(R.id.ve_sim_thum);											
					holder.title = (TextView)row.findViewById(R.id.ve_sim_title);	
				}else{					
					row = inflater.inflate(R.layout.row_ve_video_1, null);
										
					holder.videoThumb = (ImageView)row.findViewById(R.id.ve_video_thum);
					holder.title = (TextView)row.findViewById(R.id.ve_video_title);
					holder.date = (TextView)row.findViewById(R.id.ve_video_date);
				}						
			}else{
				
				if(viewType == R.id.LIST_TYPE_SIM){					
					row = inflater.inflate(R.layout.row_ve_sim_2, null);
					
					holder.title = (TextView)row.findViewById(R.id.row_sim_title);									
					holder.like = (TextView)row.findViewById(R.id.row_sim_like);	
					holder.date = (TextView)row.findViewById(R.id.row_sim_date);
				}else{					
					row = inflater.inflate(R.layout.row_ve_video_2, null);																
										
					holder.title = (TextView)row.findViewById(R.id.row_vid_title);
					holder.date = (TextView)row.findViewById(R.id.row_vid_date);
				}									
			}	
				
			row.setTag(holder);					
		}else
			holder = (ContentGridHolder)row.getTag();
		
		final VO_content item = (VO_content)items.get(position);
				
		// Only thumbnail sim rows get a click listener here; a new one per bind captures the
		// current item and replaces the one a recycled row held.
		if(listType == R.id.LIST_TYPE_THUM & viewType == R.id.LIST_TYPE_SIM)
			row.setOnClickListener(new GridClickListener(this, item));
			
		// Fields the chosen layout did not set stay null, so each step checks its field; a
		// row_ve_sim_2 row, for example, has no thumb and skips the image step.
		if(holder.date != null)
			holder.date.setText(dateFormatter.formatDateDotFromDateTime(item.getRegister_Date()));
			
		if(holder.thumb != null){
			if (item.getThumbnail() != null && !item.getThumbnail().equals("") & !item.getThumbnail().equalsIgnoreCase("null")) {
				try{									
					holder.thumb.setVisibility(View.VISIBLE);
					// The view gets the thumbnail's width and height before loading. A non-numeric
					// value throws NumberFormatException, and the catch below hides the thumbnail
					// instead of failing the row.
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
			
		if(holder.videoThumb != null){
			// A recycled row may still have a load pending for the item it showed before;
			// cancelling it keeps that image off this item.
			Picasso.with(activity).cancelRequest(holder.videoThumb);
			
			if(item.getSrc_Google() != null && !item.getSrc_Google().equals("") & !item.getSrc_Google().equalsIgnoreCase("null")){

				// short YouTube links get the video's default preview image
				if(item.getSrc_Google().contains("http://youtu.be/")){
						
					String seq = item.getSrc_Google().replace("http://youtu.be/", "");					
					String imgURL = "http://img.youtube.com/vi/"+ seq + "/default.jpg";
					
					Picasso.with(activity).load(imgURL).into(holder.videoThumb);
					
				}else
					holder.videoThumb.setImageBitmap(null);
			}else
				holder.videoThumb.setImageResource(R.drawable.ic_launcher);
		}
		
		if(holder.title != null)
			holder.title.setText(item.getTitle());
		
		if(holder.like != null)
			holder.like.setText(item.getLikes());		
			
		return row;
	}
}
