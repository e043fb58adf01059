/*
 * Runnable posted by BottomRefreshListener that ends the fragment's pull-to-refresh state.
 */
package vitamins.samsung.activity.fragment;

class BottomRefreshCompleteTask implements Runnable {
	final BottomRefreshListener listener;

	BottomRefreshCompleteTask(BottomRefreshListener l) {
		listener = l;
	}

	@Override
	public void run() {
		listener.fragment.refreshComplete();
	}
}
