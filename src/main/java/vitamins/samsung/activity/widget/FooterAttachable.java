package vitamins.samsung.activity.widget;

import android.view.View;

/**
 * A scrolling view that shows the added views below its last item.
 */
public interface FooterAttachable {

    public void addFooterView(View v);
}
