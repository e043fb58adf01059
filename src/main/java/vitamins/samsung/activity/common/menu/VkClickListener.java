/*
 * Logs a tap on the VK entry and sends an analytics event under MenuEntry.VK, then opens a fixed
 * address held in this class rather than a fragment field. A launch failure is printed and
 * ignored.
 */
package vitamins.samsung.activity.common.menu;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class VkClickListener implements View.OnClickListener {
	final SlideMenuAdapter owner;

	VkClickListener(SlideMenuAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.owner.appState.insertLog(MenuEntry.VK, null, "");
		owner.owner.appState.sendAnalyticsEvent(MenuEntry.VK, null, "", "");

		try {
			Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("http://m.vk.com/examplecompany"));
			owner.owner.activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
