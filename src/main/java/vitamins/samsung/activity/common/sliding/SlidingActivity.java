package vitamins.samsung.activity.common.sliding;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;

/**
 * A FragmentActivity whose window holds a SlidingMenu: setContentView fills the content above,
 * setBehindContentView the menu behind it.
 */
public class SlidingActivity extends FragmentActivity implements SlidingActivityBase {

	private SlidingMenu slidingMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		slidingMenu = new SlidingMenu(this);
		super.setContentView(slidingMenu);
	}

	@Override
	public void setContentView(int id) {
		View v = getLayoutInflater().inflate(id, slidingMenu, false);
		setContentView(v, v.getLayoutParams());
	}

	@Override
	public void setContentView(View v) {
		setContentView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setContentView(View v, ViewGroup.LayoutParams params) {
		slidingMenu.setContent(v, params);
	}

	@Override
	public void setBehindContentView(int id) {
		View v = getLayoutInflater().inflate(id, slidingMenu, false);
		setBehindContentView(v, v.getLayoutParams());
	}

	@Override
	public void setBehindContentView(View v) {
		setBehindContentView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setBehindContentView(View v, ViewGroup.LayoutParams params) {
		slidingMenu.setMenu(v, params);
	}

	@Override
	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	@Override
	public void showContent() {
		slidingMenu.close();
	}

	@Override
	public void showMenu() {
		slidingMenu.open();
	}

	/** There is one menu, so the secondary menu is the same one. */
	@Override
	public void showSecondaryMenu() {
		slidingMenu.open();
	}

	@Override
	public void toggle() {
		slidingMenu.toggle();
	}

	/**
	 * The app's windows have no action bar (NoTitleBar theme), so only the content view slides
	 * and there is nothing to switch.
	 */
	@Override
	public void setSlidingActionBarEnabled(boolean slidingActionBarEnabled) {
	}
}
