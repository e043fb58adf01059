package vitamins.samsung.activity.util;

import android.os.CountDownTimer;

public class TickCountdownTimer extends CountDownTimer {
	private TimerListener listener;

	public TickCountdownTimer(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}

	public void setListener(TimerListener listener) {
		this.listener = listener;
	}

	@Override
	public void onFinish() {
		listener.onTimerFinished();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		String second = "00";

		try {
			second = String.format("%02d", millisUntilFinished / 1000);
		} catch (Exception ex) {
		}
		listener.onTimerTic(second);
	}
}
