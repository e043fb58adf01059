package vitamins.samsung.activity.util;

public abstract interface TimerListener {
	public abstract void onTimerTic(String second);

	public abstract void onTimerFinished();
}
