/*
 * Caches the subviews of one inflated menu row so rebinding skips repeated findViewById calls.
 * Each holder is stored as its row's tag. Group rows fill only the three group fields and child
 * rows only the child fields, leaving the others null, so a holder must only be read for the row
 * type that created it.
 */
package vitamins.samsung.activity.common.menu;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ViewHolder {
	
	final SlideMenuAdapter owner;
	
	ViewHolder(SlideMenuAdapter owner) {
		this.owner = owner;
	}
	
	// Group Text
	public ImageView groupIcon;
	public TextView groupText;
	public ImageView groupDepth;

	// Child Text
	public LinearLayout childLayout;
	public ImageView childIcon;
	public ImageView newBadge;
	public TextView childText;
	public LinearLayout simLayout;
	public LinearLayout videoLayout;
	public TextView simText;
	public TextView videoText;
	public LinearLayout snsLayout;
	public ImageView facebookIcon;
	public ImageView twitterIcon;
	public ImageView youtubeIcon;
	public TextView facebookText;
	public TextView twitterText;
	public TextView youtubeText;
	public TextView vkText;
}
