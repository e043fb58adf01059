/*
 * Shows a DownloadChoiceDialog on the owning builder's activity for one content item. The item is
 * captured when the listener is created, so each row's button opens the dialog for its own
 * content.
 */
package vitamins.samsung.activity.adapter;

import android.view.View;

import vitamins.samsung.activity.dialog.DownloadChoiceDialog;
import vitamins.samsung.activity.vo.VO_content;

class ContentDialogListener implements View.OnClickListener {
	final RecommendBuilder owner;
	final VO_content content;

	ContentDialogListener(RecommendBuilder recommendBuilder, VO_content content) {
		owner = recommendBuilder;
		this.content = content;
	}

	@Override
	public void onClick(View v) {
		new DownloadChoiceDialog(owner.activity, content).show();
	}

}
