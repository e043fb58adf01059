/*
 * Flips the adapter's selection entry at the index stored in the clicked checkbox's tag, keeping
 * the array in step with what the box shows.
 */
package vitamins.samsung.activity.adapter;

import android.view.View;

class CheckClickListener implements View.OnClickListener {
	final AppCheckAdapter owner;

	CheckClickListener(AppCheckAdapter appCheckAdapter) {
		owner = appCheckAdapter;
	}

	@Override
	public void onClick(View view) {
		int position = (Integer) view.getTag();
		owner.toggle(position);

	}
}
