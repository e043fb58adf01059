/*
 * Holds the views of one ContentListAdapter row from either layout; fields a layout lacks stay
 * null.
 */
package vitamins.samsung.activity.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import vitamins.samsung.activity.lib.STGVImageView;

class ContentViewHolder {
	STGVImageView thumb;
	TextView date;
	TextView title;
	TextView like;
	TextView summary;
	ImageView tag;
	
	ContentViewHolder(ContentListAdapter paramcontent)
	  {
		outer=paramcontent;
	  }

	 final ContentListAdapter outer;  
}
