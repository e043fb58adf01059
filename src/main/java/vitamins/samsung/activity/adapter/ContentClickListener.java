/*
 * Handles a tap on a content row. It first hides the search bar if it is showing. A content with
 * no Src_Google link opens the detail screen for its seq and title through the activity's fragment
 * navigator; otherwise the link is handed to any app that can view it.
 */
package vitamins.samsung.activity.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.util.HashMap;
import java.util.LinkedHashMap;

import vitamins.samsung.activity.common.menu.MenuEntry;
import vitamins.samsung.activity.vo.VO_content;

class ContentClickListener implements View.OnClickListener{

	final VO_content content;
	final ContentListAdapter adapter;
	
	ContentClickListener(ContentListAdapter paramcontent, VO_content vo) {
			adapter=paramcontent;
			content = vo;
		}
		
		@Override
		public void onClick(View v) {
			if(adapter.searchBar != null && adapter.searchBar.isShowing())
				adapter.searchBar.hide();
						
			// no external link: open the detail screen, guarded against repeated taps
			if(adapter.dateFormatter.isEmpty(content.getSrc_Google())){				
				// The navigator's locked flag is set before the fragment is added, so later taps
				// are ignored while it stays set; this listener never clears it.
				if(!adapter.activity.fragmentNavigator.locked){						
					adapter.activity.fragmentNavigator.locked = true;
						
					HashMap args = new LinkedHashMap();	
					args.put("seq", content.getSeq());
					args.put("title", content.getTitle());

					adapter.activity.fragmentNavigator.addMenuFragment(MenuEntry.TN_Detail, args);
				}
			}else{										
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(content.getSrc_Google()));
    			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    			adapter.activity.startActivity(intent);
			}
		}	
	};
