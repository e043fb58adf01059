package vitamins.samsung.activity.fragment;

/**
 * Runs the first full list load, with latest sort and no search.
 */
class InitialLoadTask implements Runnable {
	final Fragment_TN fragment;
	
	InitialLoadTask(Fragment_TN f){fragment=f;}

	/**
	 * 최초 한번 전체 리스트를 받아 온다.
	 **/
	@Override
	public void run() {
		fragment.getWebData("0", "0", false, true, false, 1500);
	}
}
