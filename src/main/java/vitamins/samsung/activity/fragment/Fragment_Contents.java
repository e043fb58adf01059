package vitamins.samsung.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import vitamins.samsung.activity.R;
import vitamins.samsung.activity.common.menu.MenuEntry;

/**
 * Contents (code 99): the content screens of the slide menu's contents group, each opened by its
 * row.
 */
public class Fragment_Contents extends CustomFragment implements View.OnClickListener {

	private View baseView;
	private TextView contents_title, contents_cc, contents_ve, contents_sd, contents_ra, contents_tn;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		baseView = inflater.inflate(R.layout.fragment_contents, null);

		contents_title = (TextView) baseView.findViewById(R.id.contents_title);
		contents_cc = (TextView) baseView.findViewById(R.id.contents_cc);
		contents_ve = (TextView) baseView.findViewById(R.id.contents_ve);
		contents_sd = (TextView) baseView.findViewById(R.id.contents_sd);
		contents_ra = (TextView) baseView.findViewById(R.id.contents_ra);
		contents_tn = (TextView) baseView.findViewById(R.id.contents_tn);
		contents_cc.setOnClickListener(this);
		contents_ve.setOnClickListener(this);
		contents_sd.setOnClickListener(this);
		contents_ra.setOnClickListener(this);
		contents_tn.setOnClickListener(this);

		setMultiLang();
		return baseView;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		if (!hidden) {
			setMultiLang();
		}
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.contents_cc:
			activity.fragmentNavigator.replaceMenu(MenuEntry.CC, null);
			break;
		case R.id.contents_ve:
			activity.fragmentNavigator.replaceMenu(MenuEntry.VE, null);
			break;
		case R.id.contents_sd:
			activity.fragmentNavigator.replaceMenu(MenuEntry.SD, null);
			break;
		case R.id.contents_ra:
			activity.fragmentNavigator.replaceMenu(MenuEntry.RA, null);
			break;
		case R.id.contents_tn:
			activity.fragmentNavigator.replaceMenu(MenuEntry.TN, null);
			break;
		default:
			break;
		}
	}

	public void setMultiLang() {
		contents_title.setText(activity.strings.lookupTextOrPlaceholder("menu_contents"));
		contents_cc.setText(activity.strings.lookupTextOrPlaceholder("Intro_cc"));
		contents_ve.setText(activity.strings.lookupTextOrPlaceholder("Intro_ve"));
		contents_sd.setText(activity.strings.lookupTextOrPlaceholder("Intro_sd"));
		contents_ra.setText(activity.strings.lookupTextOrPlaceholder("Intro_ra"));
		contents_tn.setText(activity.strings.lookupTextOrPlaceholder("Intro_tn"));
	}
}
