/*
 * Fills a LinearLayout with one inflated row per tip of the chosen kind: gubun "2" for the sim
 * list and gubun "4" for the video list. The constructor does all the work: it sets the container
 * and icon visibility and calls addRow for each matching tip in order. addRow tags each row with
 * the list type for TipClickListener. It also hides the row's line under the last matching tip,
 * which it finds through hasNoMoreAfter.
 */
package vitamins.samsung.activity.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import vitamins.samsung.activity.Activity_Main;
import vitamins.samsung.activity.R;
import vitamins.samsung.activity.app.AppData;
import vitamins.samsung.activity.app.AppUtils;
import vitamins.samsung.activity.vo.VO_content;

public class TipListBuilder {
	
	AppData config = AppData.getInstance();
	private ArrayList tips;	
	private int listType;
	private LinearLayout container;
	private ImageView icon;
	private AppUtils dateFormatter = AppUtils.getInstance();
	
	Activity_Main activity;
	
	String emptyUrl = "";
	
	public TipListBuilder(Activity_Main activity, ArrayList tips, LinearLayout container, ImageView icon, int listType) {
		this.activity = activity;
		this.tips = tips;
		this.listType = listType;
		this.container = container;
		this.icon = icon;			
		
		// The no_url text is looked up once here; TipClickListener shows it when a tip has no
		// link.
		this.emptyUrl = activity.strings.lookupTextOrPlaceholder("no_url");
		
		// Visibility is set inside this loop, and an empty tips list hides the container and icon.
		if(tips.isEmpty()){
			container.setVisibility(View.GONE);
			icon.setVisibility(View.GONE);
		}
		for(int i = 0; i < tips.size(); i++){
			
			// Visibility is decided again on each pass, but it depends only on whether any tip of
			// that kind exists, so every pass gives the same result. Any other listType adds no
			// rows and leaves visibility as it was.
			switch(listType){
				case R.id.LIST_TYPE_SIM:	
				{
					if(hasNoSimItems())
					{
						container.setVisibility(View.GONE);
						icon.setVisibility(View.GONE);
					}						
					else
					{
						container.setVisibility(View.VISIBLE);
						icon.setVisibility(View.VISIBLE);
						// A tip with a null gubun matches no list type and is skipped.
						if("2".equals(((VO_content)tips.get(i)).getGubun()))
							addRow(i);
					}
				}
				break;
				
				case R.id.LIST_TYPE_VIDEO:	
				{
					if(hasNoVideoItems())
					{
						container.setVisibility(View.GONE);
						icon.setVisibility(View.GONE);
					}					
					else
					{
						container.setVisibility(View.VISIBLE);
						icon.setVisibility(View.VISIBLE);
						if("4".equals(((VO_content)tips.get(i)).getGubun()))
							addRow(i);
					}
				}
				break;
			}
		}
	}	
	
	/**
	 * Scans every tip; a null gubun counts as no match.
	 */
	private boolean hasNoSimItems(){		
		
		for(int i = 0; i < tips.size(); i++)			
			if(((VO_content)tips.get(i)).getGubun() != null)			
				if(((VO_content)tips.get(i)).getGubun().equals("2")){
					return false;
				}
						
		return true;				
	}
	
	private boolean hasNoVideoItems(){		
		for(int i = 0; i < tips.size(); i++)			
			if(((VO_content)tips.get(i)).getGubun() != null)			
				if(((VO_content)tips.get(i)).getGubun().equals("4") ){
					return false;
				}
				
		return true;		
	}
	
	/**
	 * Returns true when no tip after currentIndex matches the list's kind. For example, with gubun
	 * ["2","4","2","4"] in a sim list, index 0 gives false because index 2 matches, and index 2
	 * gives true because only a "4" follows.
	 */
	private boolean hasNoMoreAfter(int currentIndex){
		boolean b = true;
		
		if(currentIndex == tips.size()-1)
			return b;
		else{
					
			for(int i = currentIndex+1; i < tips.size(); i++){
				switch(listType){
					case R.id.LIST_TYPE_SIM:	
					{
						if("2".equals(((VO_content)tips.get(i)).getGubun()))
							return false;
					}
					break;
					
					case R.id.LIST_TYPE_VIDEO:	
					{
						if("4".equals(((VO_content)tips.get(i)).getGubun()))
							return false;
					}
					break;
				}
			}
			return b;
		}
	}
	
	public void addRow(int i){			
		
		VO_content tip = (VO_content)tips.get(i);
		
		View row;
		TextView like = null;
		TextView date = null;
		TextView title = null;
		ImageView line;
		
		LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);			
		
		if(listType == R.id.LIST_TYPE_SIM){
			row = inflater.inflate(R.layout.row_sim, null);
			row.setTag(R.id.LIST_TYPE_SIM);
		}else{
			row = inflater.inflate(R.layout.row_video, null);				
			row.setTag(R.id.LIST_TYPE_VIDEO);
		}
		row.setOnClickListener(new TipClickListener(this, tip));
		
		date = (TextView)row.findViewById(R.id.row_date);
		title = (TextView)row.findViewById(R.id.row_title);
		line = (ImageView)row.findViewById(R.id.row_line);
		
		// Only the sim layout's like view is looked up, so video rows never get a like text set.
		if(listType == R.id.LIST_TYPE_SIM)
			like = (TextView)row.findViewById(R.id.row_like);			
				
		if(date != null)
			date.setText(dateFormatter.formatDateDotFromAmPm(tip.getRegister_Date()));		
		
		if(title != null)
			title.setText(tip.getTitle());
		
		if(like != null)
			like.setText(tip.getLikes());					
		
		if(hasNoMoreAfter(i))
			line.setVisibility(View.GONE);
		
		container.addView(row);				
	}
		
}
