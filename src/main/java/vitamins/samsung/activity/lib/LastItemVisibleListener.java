package vitamins.samsung.activity.lib;

/**
 * Called when the last row of a list's adapter comes into view.
 */
public interface LastItemVisibleListener {

    public void onLastItemVisible();
}
