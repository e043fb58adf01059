package vitamins.samsung.activity.util;

public abstract interface DialogListener {
	public abstract void onConfirmListener(String code);

	public abstract void onCancelListener();
}
