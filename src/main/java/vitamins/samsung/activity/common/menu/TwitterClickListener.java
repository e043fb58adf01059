/*
 * Logs a tap on the social row's Twitter entry and sends an analytics event under
 * MenuEntry.TWITTER, then opens the fragment's twitterUrl in a viewer. A launch failure is printed
 * and ignored. The fragment is reached through the adapter's owner.
 */
package vitamins.samsung.activity.common.menu;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class TwitterClickListener implements View.OnClickListener {
	final SlideMenuAdapter owner;

	TwitterClickListener(SlideMenuAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.owner.appState.insertLog(MenuEntry.TWITTER, null, "");
		owner.owner.appState.sendAnalyticsEvent(MenuEntry.TWITTER, null, "", "");

		try {
			Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(owner.owner.twitterUrl));
			owner.owner.activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
