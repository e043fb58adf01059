/*
 * Pager adapter that shows one title card per tip item, each page inflated from row_tips with its
 * title rendered from HTML. Every page is built fresh in instantiateItem and added to the pager,
 * and destroyItem removes it. Because getItemPosition returns POSITION_NONE, updateCard causes all
 * pages to be rebuilt. Tapping a title opens the TN_Detail menu fragment with the item's seq and
 * title.
 */
package vitamins.samsung.activity.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import vitamins.samsung.activity.Activity_Main;
import vitamins.samsung.activity.R;
import vitamins.samsung.activity.common.menu.MenuEntry;
import vitamins.samsung.activity.fragment.Fragment_Intro;
import vitamins.samsung.activity.vo.VO_content;

public class Adapter_Tips extends PagerAdapter
{
	private LayoutInflater mInflater;
	private Activity_Main activity;
	private List<Object> items;
	private Fragment_Intro fragment;

	public Adapter_Tips(Activity_Main activity, List<Object> items, Fragment_Intro fragment)
	{
		this.activity = activity;
		this.items = items;
		this.fragment = fragment;
		mInflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public Object instantiateItem(View pager, final int position)
	{
		View v = mInflater.inflate(R.layout.row_tips, null);

		TextView tips_row_title = (TextView)v.findViewById(R.id.tips_row_title);
		// The position is stored on the title view so the click handler reads the index of the
		// page it belongs to.
		tips_row_title.setTag(position);

		if(items.size() > 0)
		{
			tips_row_title.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					int itemPos = (Integer)v.getTag();
					VO_content item = (VO_content) items.get(itemPos);
					// Navigation happens only for a seq that is non-null, non-empty and not "0";
					// otherwise the tap does nothing.
					if(item.getSeq() != null && !item.getSeq().equals("") && !item.getSeq().equals("0"))
					{
						// Any exception from building the arguments or navigating is printed and
						// swallowed.
						try
						{
							HashMap<String, Object> hash = new HashMap<String, Object>();
							hash.put("seq", item.getSeq());
							hash.put("title", item.getTitle());
							activity.fragmentNavigator.addMenuFragment(MenuEntry.TN_Detail, hash);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				}
			});

			tips_row_title.setText(Html.fromHtml(((VO_content)items.get(position)).getTitle()));
		}

		((ViewPager)pager).addView(v, 0);
		// The inflated view is itself the page key, which is why isViewFromObject compares by
		// identity.
		return v;
	}

	/**
	 * Refreshes the cards: with POSITION_NONE the pager rebuilds every page.
	 */
	public void updateCard()
	{
		notifyDataSetChanged();
	}

	@Override
	public void destroyItem(View pager, int position, Object view)
	{
		((ViewPager)pager).removeView((View)view);
	}

	@Override
	public int getItemPosition(Object object) { return PagerAdapter.POSITION_NONE;	}

	@Override
	public boolean isViewFromObject(View view, Object obj) { return view == (View)obj; }

	@Override
	public void startUpdate(View container) { }

	@Override
	public void finishUpdate(View container) { }

	/**
	 * Returning null saves no pager state, so nothing is restored after recreation.
	 */
	@Override
	public Parcelable saveState() { return null; }

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) { }
}
