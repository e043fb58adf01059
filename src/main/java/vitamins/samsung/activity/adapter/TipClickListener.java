/*
 * Handles a tap on a row built by TipListBuilder. The row's tag, set in addRow to the list type,
 * decides the action: sim rows open the detail screen for the tip's seq, and other rows play or
 * open the tip's video link.
 */
package vitamins.samsung.activity.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.util.HashMap;

import vitamins.samsung.activity.R;
import vitamins.samsung.activity.common.menu.MenuEntry;
import vitamins.samsung.activity.vo.VO_content;

class TipClickListener implements View.OnClickListener{

	final TipListBuilder parent;
	final VO_content tip;
	
	TipClickListener(TipListBuilder paramtip, VO_content vo) {
		parent=paramtip;
		tip = vo;
	}
	
	@Override
	public void onClick(View v) {
		
		int type = ((Integer)v.getTag()).intValue();				
		
		if(type == R.id.LIST_TYPE_SIM){
			HashMap args = new HashMap();								
			args.put("seq", tip.getSeq());				
			
			parent.activity.fragmentNavigator.addMenuFragment(MenuEntry.VE_Detail, args);
		}else{				
			if(tip.getSrc_Google() != null && !tip.getSrc_Google().equals("")){
				
				// Each video tap that has a link is logged and sent as an analytics event before
				// any player starts.
				parent.config.insertLog(MenuEntry.VE_YOUTUBE, null, tip.getSeq());
				parent.config.sendAnalyticsEvent(MenuEntry.VE_YOUTUBE, null, tip.getSeq(), tip.getTitle());
				
				if(tip.getSrc_Google().contains("http://youtu.be/")){
					
					// short links are played with the YouTube player; the plain link is the fallback
					try{
						String seq = tip.getSrc_Google().replace("http://youtu.be/", "");										
						
						// The id is the short link with its prefix removed. The player is asked
						// for full screen and not to finish when the video ends; if this throws,
						// the catch opens the link itself.
						Intent intent = com.google.android.youtube.player.YouTubeIntents.createPlayVideoIntentWithOptions(parent.activity, seq, true, false);						
						parent.activity.startActivity(intent);
					}catch(Exception ex){
						parent.activity.startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(tip.getSrc_Google())));
					}
				}else
					parent.activity.startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(tip.getSrc_Google())));				
			}else
				parent.activity.showToast(parent.emptyUrl);			
		}
	}	
};
