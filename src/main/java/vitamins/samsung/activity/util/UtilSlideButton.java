package vitamins.samsung.activity.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * On/off switch that is slid or tapped. It draws nothing itself: the view behind it shows the
 * state. Every change of state, from a touch or from setChecked, is passed to the listener.
 */
public class UtilSlideButton extends View {

	private boolean checked = false;
	private float downX;
	private CheckChangedListener listener;

	public UtilSlideButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	public void setOnCheckChangedListener(CheckChangedListener listener) {
		this.listener = listener;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		if (this.checked != checked) {
			this.checked = checked;
			if (listener != null) {
				listener.onCheckChanged(this, checked);
			}
		}
	}

	/** A tap, or a click from accessibility, toggles. */
	@Override
	public boolean performClick() {
		setChecked(!checked);
		return super.performClick();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			return true;
		case MotionEvent.ACTION_UP:
			float moved = event.getX() - downX;
			// A slide of more than a third of the width sets the side it ends on; a tap toggles.
			if (Math.abs(moved) > getWidth() / 3) {
				setChecked(moved > 0);
			} else {
				performClick();
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
}
