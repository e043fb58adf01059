/*
 * Builds a fixed, non-recycled list of rows inside a given LinearLayout, keeping only the items of
 * one kind: gubun "2" for the LIST_TYPE_SIM type and gubun "4" for LIST_TYPE_VIDEO. The
 * constructor does all the work. It hides the container and its title image when no item of that
 * kind exists; otherwise it shows them and calls addView for each matching item in list order.
 * addView inflates a row, fills its title, date and, for sim rows, likes, and uses isLastView to
 * hide the divider on the final matching row. Tapping a sim row opens the VE_Detail menu fragment,
 * and tapping a video row opens its Google source URL.
 */
package vitamins.samsung.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubeIntents;

import java.util.ArrayList;
import java.util.HashMap;

import vitamins.samsung.activity.Activity_Main;
import vitamins.samsung.activity.R;
import vitamins.samsung.activity.common.menu.MenuEntry;
import vitamins.samsung.activity.global.GlobalMethod;
import vitamins.samsung.activity.global.GlobalValue;
import vitamins.samsung.activity.vo.VO_content;

public class Adapter_TN_Detail
{
	private GlobalValue globalValue = GlobalValue.getInstance();
	private GlobalMethod globalMethod = GlobalMethod.getInstance();
	private Activity_Main activity;
	private ArrayList<Object> items;
	private int type;
	private LinearLayout parentView;
	private ImageView title_view;
	/**
	 * Message shown by video rows that have no source URL; it is loaded once in the constructor.
	 */
	private String str_no_url = "";

	public Adapter_TN_Detail(Activity_Main activity, ArrayList<Object> items, LinearLayout parentView, ImageView title_view ,int type) 
	{
		this.activity = activity;
		this.items = items;
		this.type = type;
		this.parentView = parentView;
		this.title_view = title_view;

		str_no_url = activity.strings.lookupTextOrPlaceholder("no_url");

		// An empty list hides both views here because the loop below never runs and so never
		// decides visibility.
		if(items.isEmpty())
		{
			parentView.setVisibility(View.GONE);
			title_view.setVisibility(View.GONE);
		}

		// Visibility is set on every pass, but isSimEmpty and isVidEmpty scan the whole list, so
		// each pass sets the same value. With any other type value, nothing is added or changed.
		for(int i = 0; i < items.size(); i++)
		{
			switch(type)
			{
			case R.id.LIST_TYPE_SIM :
				if(isSimEmpty())
				{
					parentView.setVisibility(View.GONE);
					title_view.setVisibility(View.GONE);
				}
				else
				{
					parentView.setVisibility(View.VISIBLE);
					title_view.setVisibility(View.VISIBLE);
					// Items are cast to VO_content, so the list must hold only that type. For
					// items with gubun [2, 4, 2] and the sim type, rows are added for indexes 0
					// and 2.
					if("2".equals(((VO_content)items.get(i)).getGubun()))
					{
						addView(i);
					}
				}
				break;
			case R.id.LIST_TYPE_VIDEO :
				if(isVidEmpty())
				{
					parentView.setVisibility(View.GONE);
					title_view.setVisibility(View.GONE);
				}
				else
				{
					parentView.setVisibility(View.VISIBLE);
					title_view.setVisibility(View.VISIBLE);
					if("4".equals(((VO_content)items.get(i)).getGubun()))
					{
						addView(i);
					}
				}
				break;
			}
		}
	}

	/**
	 * Returns true when no item has gubun "2"; the null check keeps a null gubun from throwing.
	 */
	private boolean isSimEmpty()
	{
		for(int i = 0; i < items.size(); i++)
			if(((VO_content)items.get(i)).getGubun() != null && ((VO_content)items.get(i)).getGubun().equals("2"))
				return false;
		return true;
	}

	private boolean isVidEmpty()
	{
		for(int i = 0; i < items.size(); i++)
			if(((VO_content)items.get(i)).getGubun() != null && ((VO_content)items.get(i)).getGubun().equals("4"))
				return false;
		return true;
	}

	public void addView(int index)
	{
		final VO_content item = (VO_content) items.get(index);

		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View currentView;

		if(type == R.id.LIST_TYPE_SIM)
		{
			currentView = inflater.inflate(R.layout.row_sim, null);
			currentView.setTag(R.id.LIST_TYPE_SIM);
		}
		else
		{
			currentView = inflater.inflate(R.layout.row_video, null);
			currentView.setTag(R.id.LIST_TYPE_VIDEO);
		}

		currentView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The tag set above tells the two row kinds apart and always equals the adapter's
				// type.
				if((Integer)v.getTag() == R.id.LIST_TYPE_SIM)
				{
					HashMap<String, Object> hash = new HashMap<String, Object>();
					hash.put("seq", item.getSeq());
					activity.fragmentNavigator.addMenuFragment(MenuEntry.VE_Detail, hash);
				}
				else
				{
					if(item.getSrc_Google() != null && !item.getSrc_Google().equals(""))
					{
						// Logging and tracking happen before the video opens, and only when a URL
						// is present.
						globalValue.addLog(MenuEntry.VE_YOUTUBE, null, item.getSeq());
						globalValue.addTracker(MenuEntry.VE_YOUTUBE, null, item.getSeq(), item.getTitle());

						if (item.getSrc_Google().contains("http://youtu.be/"))
						{
							try
							{
								String code = item.getSrc_Google().replace("http://youtu.be/", "");
								Intent intent = YouTubeIntents.createPlayVideoIntentWithOptions(activity, code, true, false);
								activity.startActivity(intent);
							}
							catch (Exception e)
							{
								activity.startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(item.getSrc_Google())));
							}
						}
						else
							activity.startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(item.getSrc_Google())));
					}
					else
						activity.showToast(str_no_url);
				}
			}
		});

		TextView row_title = (TextView)currentView.findViewById(R.id.row_title);
		TextView row_date = (TextView)currentView.findViewById(R.id.row_date);
		ImageView row_line = (ImageView)currentView.findViewById(R.id.row_line);
		TextView row_like = null;

		// Only the sim layout is searched for a likes field; for video rows row_like stays null
		// and is skipped below.
		if(type == R.id.LIST_TYPE_SIM)
		{
			row_like = (TextView)currentView.findViewById(R.id.row_like);
		}
		
		if(row_date != null)
		{
			row_date.setText(globalMethod.dateTimeOtherFormat(item.getRegister_Date()));
		}
		
		if(row_title != null)
		{
			row_title.setText(item.getTitle());
		}

		if(row_like != null)
		{
			row_like.setText(item.getLikes());
		}

		// isLastView looks past index for another matching item, so the divider is hidden on the
		// last row shown even when non-matching items follow it.
		if(isLastView(index))
		{
			row_line.setVisibility(View.GONE);
		}

		parentView.addView(currentView);
	}

	private boolean isLastView(int index)
	{
		// Example with the sim type and gubuns [2, 2, 4]: index 1 finds only "4" after it and
		// returns true, while index 0 finds "2" at index 1 and returns false.
		if(index == items.size() - 1)
			return true;

		for(int i = index + 1; i < items.size(); i++)
		{
			switch(type)
			{
			case R.id.LIST_TYPE_SIM :
				if("2".equals(((VO_content)items.get(i)).getGubun()))
					return false;
				break;
			case R.id.LIST_TYPE_VIDEO :
				if("4".equals(((VO_content)items.get(i)).getGubun()))
					return false;
				break;
			}
		}
		return true;
	}
}
