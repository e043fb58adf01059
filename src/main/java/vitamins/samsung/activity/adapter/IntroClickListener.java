package vitamins.samsung.activity.adapter;

import android.view.View;

import java.util.HashMap;

import vitamins.samsung.activity.common.menu.MenuEntry;
import vitamins.samsung.activity.vo.VO_content;

class IntroClickListener implements View.OnClickListener{
	
	final IntroPagerAdapter adapter;
	
	IntroClickListener(IntroPagerAdapter paramintropager) {		
		adapter = paramintropager;
	}
	@Override
	public void onClick(View v) {
		int position = ((Integer)v.getTag()).intValue();
				
		VO_content tip = (VO_content)adapter.items.get(position);					
		// A null, empty or "0" seq means there is no detail page, and the tap is ignored. Failures
		// in addMenuFragment are only logged.
		if(tip.getSeq() != null && !tip.getSeq().equals("") && !tip.getSeq().equals("0")){
			
			try{		
				HashMap args = new HashMap();	
				args.put("seq", tip.getSeq());
				args.put("title", tip.getTitle());				
				adapter.activity.fragmentNavigator.addMenuFragment(MenuEntry.TN_Detail, args);										
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}					
	}
	
}
