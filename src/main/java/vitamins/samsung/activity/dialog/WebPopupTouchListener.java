/*
 * Touch listener for WebPopupDialog's WebView. It consumes ACTION_MOVE events and returns false
 * for every other action, so taps still reach the page.
 */
package vitamins.samsung.activity.dialog;

import android.view.MotionEvent;
import android.view.View;

class WebPopupTouchListener implements View.OnTouchListener {
    final WebPopupDialog dialog;

    WebPopupTouchListener(WebPopupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (MotionEvent.ACTION_MOVE == event.getAction()) {
            return true;
        }
        return false;
    }
}
