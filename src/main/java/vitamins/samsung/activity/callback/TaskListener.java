/*
 * Callback through which a finished task hands back its result as an untyped Object.
 */
package vitamins.samsung.activity.callback;

public interface TaskListener {
    public void onEndTask(Object obj);
}
