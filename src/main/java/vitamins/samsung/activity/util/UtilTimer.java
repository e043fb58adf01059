/*
 * Counts down with Android's CountDownTimer and forwards both events to one listener. Each tick
 * sends the remaining whole seconds as a two-digit string, so 9,500 ms gives 09. The end of the
 * countdown calls onTimerFinished. setTimerListener must be called before the timer starts.
 */
package vitamins.samsung.activity.util;

import android.os.CountDownTimer;

public class UtilTimer extends CountDownTimer {
	
	private TimerListener timerListener;

	public void setTimerListener(TimerListener timerListener) {
		this.timerListener = timerListener;
	}

	public UtilTimer(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}

	@Override
	public void onFinish() {
		timerListener.onTimerFinished();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		String time = "00";
		try {
			time = String.format("%02d", millisUntilFinished / 1000);
		} catch (Exception e) {
		}
		timerListener.onTimerTic(time);
	}

	public interface TimerListener {
		void onTimerFinished();
		void onTimerTic(String time);
	}

}
