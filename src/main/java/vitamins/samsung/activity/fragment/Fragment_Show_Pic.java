/*
 * Shows one picture in a zoomable image view with an optional title, both taken from the
 * fragment's bundle, and records a CC_Detail log entry and analytics event for it. setLayout
 * builds the image view in code before setInit loads the url into it with Picasso.
 */
package vitamins.samsung.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import vitamins.samsung.activity.R;
import vitamins.samsung.activity.common.menu.MenuEntry;
import vitamins.samsung.activity.util.ZoomImageView;

public class Fragment_Show_Pic extends CustomFragment {

	// Layout
	private View baseView;
	private ZoomImageView pic_show_view;
	private LinearLayout pic_show_layout;
	private TextView pic_show_title;

	// Value
	private String url = "", seq = "", title="";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		baseView = inflater.inflate(R.layout.fragment_pic_show, null);
		setLayout(baseView);
		setInit();

		return baseView;
	}

	private void setInit() {

		// Without a bundle nothing is loaded and no log or analytics event is sent. If the seq or
		// title key is missing, that value stays the empty string in the calls below.
		if (bundle != null) {
			if (bundle.get("url") != null) {
				url = (String) bundle.get("url");
				Picasso.with(activity).load(url).into(pic_show_view);
			}
			if (bundle.get("seq") != null) 
				seq = (String) bundle.get("seq");
			if (bundle.get("title") != null) {
				// An empty title hides the title view; when the key is absent, its visibility is
				// left as the layout defines it.
				if (!bundle.get("title").equals("")) {
					pic_show_title.setVisibility(View.VISIBLE);
					title = (String) bundle.get("title");
					pic_show_title.setText(title);
				} else {
					pic_show_title.setVisibility(View.GONE);
				}
			}
			
			globalValue.insertLog(MenuEntry.CC_Detail, null, seq);
			globalValue.sendAnalyticsEvent(MenuEntry.CC_Detail, null, seq, title);
		}
	}

	private void setLayout(View baseView) {
		pic_show_layout = (LinearLayout) baseView.findViewById(R.id.pic_show_layout);
		// The zoom view is created in code, fills the layout in both directions and replaces
		// whatever pic_show_layout already held.
		pic_show_view = new ZoomImageView(activity);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		pic_show_view.setLayoutParams(params);
		pic_show_layout.removeAllViews();
		pic_show_layout.addView(pic_show_view);

		pic_show_title = (TextView) baseView.findViewById(R.id.pic_show_title);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);

	}
}
