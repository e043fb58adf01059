package vitamins.samsung.activity.util;

/**
 * Receives whether a file download was cancelled or completed; neither call carries data.
 */
public interface SetOnDownloadFileListener {

	public void onCancelListener();
	public void onCompleteLister();
}
