/*
 * Single-method callback that hands one string message to its implementer.
 */
package vitamins.samsung.activity.util;

public interface DialogConfirmListener {
	public void onDialogConfirmListener(String _msg);
}
