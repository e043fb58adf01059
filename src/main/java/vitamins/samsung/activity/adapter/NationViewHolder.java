/*
 * Keeps the name text and divider views of one NationListAdapter row.
 */
package vitamins.samsung.activity.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class NationViewHolder {		
	TextView nameText;		
	ImageView divider;
	
	NationViewHolder(NationListAdapter paramnation)
	  {
		outer=paramnation;
	  }

	 final NationListAdapter outer;	
}
