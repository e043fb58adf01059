/*
 * Declares a public and an internal way to attach an empty view.
 */
package vitamins.samsung.activity.lib.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {
    public void setEmptyView(View emptyView);

    public void setEmptyViewInternal(View emptyView);
}
