/*
 * Callback pair that reports an int size and an int progress value.
 */
package vitamins.samsung.activity.listener;

public interface ProgressUpdateListener {
	public void notifySize(int size);
	public void notifyProgress(int progress);
}
