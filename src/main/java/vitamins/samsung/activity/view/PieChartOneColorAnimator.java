/*
 * Grows a PieChartOneColor's sweepAngle by 3 degrees every 10 ms and reposts itself until
 * sweepAngle exceeds targetAngle.
 */
package vitamins.samsung.activity.view;

class PieChartOneColorAnimator implements Runnable {
	private final PieChartOneColor view;

	PieChartOneColorAnimator(PieChartOneColor view) {
		this.view = view;
	}

	@Override
	public void run() {
		// The loop body runs only once per call.
		while (true) {

			if (view.sweepAngle > view.targetAngle) {
				break;
			}

			view.sweepAngle += 3;
			view.invalidate();
			view.postDelayed(this, 10);
			break;
		}
	}
}
