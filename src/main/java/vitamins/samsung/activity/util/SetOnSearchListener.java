package vitamins.samsung.activity.util;

/**
 * Receives a search outcome: the confirmed string value, or a cancel.
 */
public interface SetOnSearchListener {

	public void onConfirmListener(String value);
	public void onCancelListener();
}
