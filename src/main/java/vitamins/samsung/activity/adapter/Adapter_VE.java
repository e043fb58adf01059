/*
 * List adapter for content items that picks one of four row layouts from typeList (thumbnail or
 * plain) and typeMode (sim or video). Both values are fixed for the adapter's life, so recycled
 * views always match the layout. getView inflates a layout only when no view is recycled, caches
 * its widgets in a ViewHolder on the view's tag, then fills whichever holder fields that layout
 * supplied: title, date, likes, and a thumbnail loaded with Picasso. Only thumbnail sim rows are
 * clickable; they close the search UI set through setSearch and open the VE_Detail menu fragment.
 */
package vitamins.samsung.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import vitamins.samsung.activity.Activity_Main;
import vitamins.samsung.activity.R;
import vitamins.samsung.activity.common.menu.MenuEntry;
import vitamins.samsung.activity.global.GlobalMethod;
import vitamins.samsung.activity.global.GlobalValue;
import vitamins.samsung.activity.lib.STGVImageView;
import vitamins.samsung.activity.manager.SearchManager;
import vitamins.samsung.activity.vo.VO_content;

public class Adapter_VE extends BaseAdapter
{
	private GlobalValue globalValue = GlobalValue.getInstance();
	private GlobalMethod globalMethod = GlobalMethod.getInstance();
	private Activity_Main activity;
	private ArrayList<Object> items;
	/**
	 * Holder of the row being bound; it is reassigned on every getView call, so it is only
	 * meaningful during that call.
	 */
	private ViewHolder holder;
	private int typeList;
	private int typeMode;
	/**
	 * Set by setSearch and may stay null, which the click handler checks.
	 */
	SearchManager search;

	public Adapter_VE(Activity_Main activity, ArrayList<Object> items, int typeList, int typeMode)
	{
		this.activity = activity;
		this.items = items;
		this.typeList = typeList;
		this.typeMode = typeMode;
	}

	@Override
	public int getCount() { return items.size(); }

	@Override
	public Object getItem(int position) { return items.get(position); }

	@Override
	public long getItemId(int position) { return position; }

	@Override
	public View getView(int position, View currentView, ViewGroup parent)
	{
		// Widgets a layout lacks stay null in the new holder, and the null checks below rely on
		// that to fill only what exists.
		if(currentView == null)
		{
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			holder = new ViewHolder();

			if(typeList == R.id.LIST_TYPE_THUM)
			{
				if(typeMode == R.id.LIST_TYPE_SIM)
				{
					currentView = inflater.inflate(R.layout.row_ve_sim_1, null);
					holder.ve_thum1 = (STGVImageView)currentView.findViewById(R.id.ve_sim_thum);
					holder.ve_title = (TextView)currentView.findViewById(R.id.ve_sim_title);
				}
				else
				{
					currentView = inflater.inflate(R.layout.row_ve_video_1, null);
					holder.ve_thum2 = (ImageView)currentView.findViewById(R.id.ve_video_thum);
					holder.ve_title = (TextView)currentView.findViewById(R.id.ve_video_title);
					holder.ve_date = (TextView)currentView.findViewById(R.id.ve_video_date);
				}
			}
			else
			{
				if(typeMode == R.id.LIST_TYPE_SIM)
				{
					currentView = inflater.inflate(R.layout.row_ve_sim_2, null);
					holder.ve_title = (TextView)currentView.findViewById(R.id.row_sim_title);
					holder.ve_like = (TextView)currentView.findViewById(R.id.row_sim_like);
					holder.ve_date = (TextView)currentView.findViewById(R.id.row_sim_date);
				}
				else
				{
					currentView = inflater.inflate(R.layout.row_ve_video_2, null);
					holder.ve_title = (TextView)currentView.findViewById(R.id.row_vid_title);
					holder.ve_date = (TextView)currentView.findViewById(R.id.row_vid_date);
				}
			}
			currentView.setTag(holder);
		}
		else
			holder = (ViewHolder)currentView.getTag();

		final VO_content item = (VO_content) items.get(position);

		// Only thumbnail sim rows get a click listener; other row kinds are not clickable from
		// here.
		if(typeList == R.id.LIST_TYPE_THUM & typeMode == R.id.LIST_TYPE_SIM)
		{
			currentView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if(search != null && search.isSearchShowing())
						search.dismiss();
					// The locked flag blocks a second navigation from repeated taps; this handler
					// only sets it.
					if(!activity.fragmentNavigator.locked)
					{
						activity.fragmentNavigator.locked = true;
						HashMap<String, Object> hash = new HashMap<String, Object>();
						hash.put("seq", item.getSeq());
						hash.put("title", item.getTitle());
						activity.fragmentNavigator.addMenuFragment(MenuEntry.VE_Detail, hash);
					}
				}
			});
		}

		if(holder.ve_date != null)
		{
			holder.ve_date.setText(globalMethod.dateTimeFormat(item.getRegister_Date()));
		}

		if(holder.ve_thum1 != null)
		{
			// A thumbnail path that is empty or the text "null" counts as none and hides the
			// image.
			if(item.getThumbnail() != null && (!item.getThumbnail().equals("") & !item.getThumbnail().equalsIgnoreCase("null")))
			{
				try
				{
					holder.ve_thum1.setVisibility(View.VISIBLE);
					// Width and height are parsed before loading so the image view knows the
					// picture size. A non-numeric value throws, and the catch hides the image
					// instead.
					holder.ve_thum1.imageWidth = Integer.parseInt(item.getThumbnail_width());
					holder.ve_thum1.imageHeight = Integer.parseInt(item.getThumbnail_height());
					// The image URL is the server base address followed by the stored path.
					Picasso.with(activity).load(globalValue.URL_ADDRESS + item.getThumbnail()).into(holder.ve_thum1);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					holder.ve_thum1.setVisibility(View.GONE);
				}
			}
			else
			{
				holder.ve_thum1.setVisibility(View.GONE);
			}

		}

		if(holder.ve_thum2 != null)
		{
			// Cancelling first keeps an earlier load started for a recycled view from landing on
			// this row.
			Picasso.with(activity).cancelRequest(holder.ve_thum2);
			if(item.getSrc_Google() != null && (!item.getSrc_Google().equals("") & !item.getSrc_Google().equalsIgnoreCase("null")))
			{
				if (item.getSrc_Google().contains("http://youtu.be/"))
				{
					String code = item.getSrc_Google().replace("http://youtu.be/", "");
					String thumbnail_url = "http://img.youtube.com/vi/" + code + "/default.jpg";
					Picasso.with(activity).load(thumbnail_url).into(holder.ve_thum2);
				}
				else
					holder.ve_thum2.setImageBitmap(null);
			}
			else
			{
				holder.ve_thum2.setImageResource(R.drawable.ic_launcher);
			}
		}

		if(holder.ve_title != null)
		{
			holder.ve_title.setText(item.getTitle());
		}

		if(holder.ve_like != null)
		{
			holder.ve_like.setText(item.getLikes());
		}

		return currentView;
	}
	
	public void setSearch(SearchManager search)
	{
		this.search = search;
	}
	
	/**
	 * Cached widget references for one row: ve_thum1 is used only by thumbnail sim rows, ve_thum2
	 * only by thumbnail video rows, and ve_like only by plain sim rows.
	 */
	private class ViewHolder
	{
		public STGVImageView ve_thum1;
		public ImageView ve_thum2;

		public TextView ve_like;
		public TextView ve_date;
		public TextView ve_title;
	}
}
