package vitamins.samsung.activity.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import vitamins.samsung.activity.R;
import vitamins.samsung.activity.adapter.IntroPagerAdapter;
import vitamins.samsung.activity.common.menu.MenuEntry;

/**
 * Home screen (code 1): the tips that the splash loaded turn by themselves in a pager, and the
 * buttons open the content screens.
 */
public class Fragment_Intro extends CustomFragment implements View.OnClickListener {

	private static final long SLIDE_DELAY = 4000;

	/**
	 * Runs the tip slide; the nation change empties it before the app restarts.
	 */
	public Handler handler = new Handler();

	private View baseView;
	private ViewPager intro_tips;
	private IntroPagerAdapter adapter;
	private TextView intro_cc, intro_tn, intro_ve, intro_sd, intro_ra;

	private final Runnable slideTask = new Runnable() {
		@Override
		public void run() {
			if (adapter.getCount() > 1) {
				intro_tips.setCurrentItem((intro_tips.getCurrentItem() + 1) % adapter.getCount(), true);
			}
			handler.postDelayed(this, SLIDE_DELAY);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		baseView = inflater.inflate(R.layout.fragment_intro, null);

		baseView.findViewById(R.id.intro_menu).setOnClickListener(this);
		intro_tips = (ViewPager) baseView.findViewById(R.id.intro_tips);
		intro_cc = (TextView) baseView.findViewById(R.id.intro_cc);
		intro_tn = (TextView) baseView.findViewById(R.id.intro_tn);
		intro_ve = (TextView) baseView.findViewById(R.id.intro_ve);
		intro_sd = (TextView) baseView.findViewById(R.id.intro_sd);
		intro_ra = (TextView) baseView.findViewById(R.id.intro_ra);
		intro_cc.setOnClickListener(this);
		intro_tn.setOnClickListener(this);
		intro_ve.setOnClickListener(this);
		intro_sd.setOnClickListener(this);
		intro_ra.setOnClickListener(this);

		adapter = new IntroPagerAdapter(activity, globalValue.tipItems, this);
		intro_tips.setAdapter(adapter);

		setMultiLang();
		handler.postDelayed(slideTask, SLIDE_DELAY);

		return baseView;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		handler.removeCallbacks(slideTask);
		if (!hidden) {
			setMultiLang();
			adapter.notifyDataSetChanged();
			handler.postDelayed(slideTask, SLIDE_DELAY);
		}
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onDestroyView() {
		handler.removeCallbacksAndMessages(null);
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.intro_menu:
			activity.slidingMenu.toggle();
			break;
		case R.id.intro_cc:
			activity.fragmentNavigator.replaceMenu(MenuEntry.CC, null);
			break;
		case R.id.intro_tn:
			activity.fragmentNavigator.replaceMenu(MenuEntry.TN, null);
			break;
		case R.id.intro_ve:
			activity.fragmentNavigator.replaceMenu(MenuEntry.VE, null);
			break;
		case R.id.intro_sd:
			activity.fragmentNavigator.replaceMenu(MenuEntry.SD, null);
			break;
		case R.id.intro_ra:
			activity.fragmentNavigator.replaceMenu(MenuEntry.RA, null);
			break;
		default:
			break;
		}
	}

	public void setMultiLang() {
		intro_cc.setText(activity.strings.lookupTextOrPlaceholder("Intro_cc"));
		intro_tn.setText(activity.strings.lookupTextOrPlaceholder("Intro_tn"));
		intro_ve.setText(activity.strings.lookupTextOrPlaceholder("Intro_ve"));
		intro_sd.setText(activity.strings.lookupTextOrPlaceholder("Intro_sd"));
		intro_ra.setText(activity.strings.lookupTextOrPlaceholder("Intro_ra"));
	}
}
