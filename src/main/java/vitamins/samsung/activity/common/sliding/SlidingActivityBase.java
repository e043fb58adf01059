/*
 * Declares, without implementing, what a sliding-menu host provides: three overloads that set the
 * view behind the content, access to its SlidingMenu, and calls that show or toggle panes.
 */
package vitamins.samsung.activity.common.sliding;

import android.view.View;
import android.view.ViewGroup;

public interface SlidingActivityBase {

	public void setBehindContentView(int id);

	public void setBehindContentView(View v);

	public void setBehindContentView(View v, ViewGroup.LayoutParams params);

	public SlidingMenu getSlidingMenu();


	public void showContent();

	public void showMenu();

	public void showSecondaryMenu();

	public void toggle();

	/**
	 * SlidingActionBar 사용여부
	 */
	public void setSlidingActionBarEnabled(boolean slidingActionBarEnabled);

}
