package vitamins.samsung.activity.util;

import android.view.View;

public abstract interface CheckChangedListener {
	public abstract void onCheckChanged(View v, boolean isChecked);
}
