/*
 * Raises a PieChartSDcard's reservedAngle by 3 every 10 ms until 360, then redraws once more and
 * stops.
 */
package vitamins.samsung.activity.view;

class PieChartSDcardAnimator implements Runnable {
	private final PieChartSDcard view;

	PieChartSDcardAnimator(PieChartSDcard view) {
		this.view = view;
	}

	@Override
	public void run() {
		if(view.reservedAngle < 360){
			view.reservedAngle+=3;
			view.invalidate();  
			view.postDelayed(this, 10);
		} else {
			view.invalidate();
		}
	}
}
