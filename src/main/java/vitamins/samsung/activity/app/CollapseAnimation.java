/*
 * Resizes a view's layout height on each animation frame, linearly between 0 and a fixed target,
 * and sets the view to GONE when a collapse reaches its last frame.
 * AppUtils.createCollapseAnimation sets the start height and visibility before handing the view
 * here.
 */
package vitamins.samsung.activity.app;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class CollapseAnimation extends Animation {

	final AppUtils appUtils;
	final boolean expanding;
	final int targetHeight;
	final View target;
	
	CollapseAnimation(AppUtils utils, boolean expand, int height, View view){
		appUtils = utils;
		expanding = expand;
		targetHeight = height;
		target = view;
	}
	
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // With a 217 px target at interpolated time 0.5, both directions give 108 (108.5
        // truncated).
        int newHeight;
        if(expanding) {
            newHeight = (int)(targetHeight * interpolatedTime);
        } else {
            newHeight = (int)(targetHeight * (1 - interpolatedTime));
        }
        
        target.getLayoutParams().height = newHeight;
        target.requestLayout();

        if(interpolatedTime == 1 && !expanding) {
            target.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
	
}
