package vitamins.samsung.activity.util;

/**
 * Receives a dialog's outcome: the confirmed string value, or a cancel.
 */
public interface SetOnKeyDialogListener {

	public void onDialogConfirmListener(String value);
	public void onDialogCancelListener();
}
