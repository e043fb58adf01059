/*
 * Logs a tap on the social row's YouTube entry and sends an analytics event under
 * MenuEntry.YOUTUBE, then opens the fragment's youtubeUrl in a viewer. A launch failure is printed
 * and ignored. The fragment is reached through the adapter's owner.
 */
package vitamins.samsung.activity.common.menu;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class YoutubeClickListener implements View.OnClickListener {
	final SlideMenuAdapter owner;

	YoutubeClickListener(SlideMenuAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.owner.appState.insertLog(MenuEntry.YOUTUBE, null, "");
		owner.owner.appState.sendAnalyticsEvent(MenuEntry.YOUTUBE, null, "", "");

		try {
			Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(owner.owner.youtubeUrl));
			owner.owner.activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
