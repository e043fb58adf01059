/*
 * Consumes touches on a description while the builder's expanded flag is true, and passes them on
 * to normal handling while it is false.
 */
package vitamins.samsung.activity.adapter;

import android.view.MotionEvent;
import android.view.View;

class TouchBlockListener implements View.OnTouchListener {
	final RecommendBuilder owner;

	TouchBlockListener(RecommendBuilder recommendBuilder) {
		owner = recommendBuilder;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return owner.expanded;
	}
}
