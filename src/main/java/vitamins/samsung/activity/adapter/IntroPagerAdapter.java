/*
 * Pages a list of VO_content tips for a ViewPager. Each page inflates row_tips, shows the tip's
 * title parsed as HTML, and tags the title with its page index so IntroClickListener can look up
 * that tip.
 */
package vitamins.samsung.activity.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import vitamins.samsung.activity.Activity_Main;
import vitamins.samsung.activity.R;
import vitamins.samsung.activity.fragment.Fragment_Intro;
import vitamins.samsung.activity.vo.VO_content;

public class IntroPagerAdapter extends PagerAdapter	{
	Activity_Main activity;
	
	List items;
	
	private Fragment_Intro fragment;
	private LayoutInflater inflater;
	
	public IntroPagerAdapter(Activity_Main activity, List tips, Fragment_Intro fragment) {
		this.activity = activity;
		this.items = tips;
		this.fragment = fragment;
		
		inflater = LayoutInflater.from(activity);
	}	

	public void destroyItem(View arg0, int arg1, Object arg2)	{
		((ViewPager)arg0).removeView((View) arg2);
	}

	public void finishUpdate(View arg0) {}
	public int getCount()	{
		return this.items.size();
	}

	/**
	 * -2 is PagerAdapter.POSITION_NONE, so after notifyDataSetChanged every page is destroyed and
	 * rebuilt from items.
	 */
	public int getItemPosition(Object object) {		
		return -2;
	}
	public Object instantiateItem(View arg0, int arg1)	{			
		View view = inflater.inflate(R.layout.row_tips, null);
		VO_content content;
				
		TextView row = (TextView)view.findViewById(R.id.tips_row_title);												
		row.setTag(arg1);
		
		// With an empty list the page is still added, but with no text and no listener.
		if(items.size() > 0){
			row.setOnClickListener(new IntroClickListener(this));
			content = (VO_content)items.get(arg1);
			row.setText(Html.fromHtml(content.getTitle()));
		}
		
		((ViewPager)arg0).addView(view, 0);		
		
		return view;
	}

	public boolean isViewFromObject(View arg0, Object arg1)	{
		return arg0 == ((View) arg1);
	}

	public void restoreState(Parcelable arg0, ClassLoader arg1) {}
	/**
	 * No state is saved, and restoreState ignores what it receives, so pages are always rebuilt
	 * from items.
	 */
	public Parcelable saveState()	{
		return null;
	}

	public void startUpdate(View arg0) {}	
}
