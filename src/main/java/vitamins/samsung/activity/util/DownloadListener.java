/*
 * Callbacks a download reports through, each given the URL it concerns, with progress as a whole
 * percent.
 */
package vitamins.samsung.activity.util;

public interface DownloadListener {
	public void onProgress(int percent, String URL);
	public void onComplete(String URL);
	public void onCancelled(String URL);
	public void onError(String URL);
}
