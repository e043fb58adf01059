package vitamins.samsung.activity.lib;

import java.util.EventObject;

/**
 * Handed to a PullRefreshListener when a view is pulled to refresh; its source is that view.
 */
public class PullRefreshEvent extends EventObject {

    public PullRefreshEvent(PullToRefreshBase source) {
        super(source);
    }
}
