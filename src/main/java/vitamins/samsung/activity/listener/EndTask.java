/*
 * Callback that receives one untyped result object through onEndTask.
 */
package vitamins.samsung.activity.listener;

public interface EndTask {
	public void onEndTask(Object result_object);
}
