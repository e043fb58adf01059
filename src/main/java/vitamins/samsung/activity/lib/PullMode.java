package vitamins.samsung.activity.lib;

/**
 * Where a pull-to-refresh view may be pulled from. PULL_FROM_START is the top of its list.
 */
public enum PullMode {
    PULL_FROM_START
}
