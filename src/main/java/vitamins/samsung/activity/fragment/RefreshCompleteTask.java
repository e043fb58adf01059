/*
 * Runnable posted by TopRefreshListener to end the fragment's pull-to-refresh state.
 */
package vitamins.samsung.activity.fragment;

class RefreshCompleteTask implements Runnable {
	final TopRefreshListener listener;

	RefreshCompleteTask(TopRefreshListener tr){
		listener = tr;
	}
	
	@Override
	public void run() {
		listener.fragment.refreshComplete();
	}
}
