/*
 * Opens system app details for the row whose index is stored in the clicked button's tag. It
 * passes that item's package name, and its display name as the page value for analytics.
 */
package vitamins.samsung.activity.adapter;

import android.view.View;

import vitamins.samsung.activity.vo.VO_ram;

class InfoClickListener implements View.OnClickListener {
	final AppCheckAdapter owner;

	InfoClickListener(AppCheckAdapter appCheckAdapter) {
		owner = appCheckAdapter;
	}

	@Override
	public void onClick(final View view) {
		owner.openAppSettings(
				owner.context,
				((VO_ram) owner.items.get((Integer) view.getTag()))
						.getPackageNm(),
				((VO_ram) owner.items.get((Integer) view.getTag())).getName());
	}

}
