/*
 * Dialog key listener for the start activity: pressing back finishes the activity, and every key
 * is reported as consumed.
 */
package vitamins.samsung.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
    final Activity_Start activity;
    BackKeyListener(Activity_Start startActivity){
        activity = startActivity;
    }
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK)
            this.activity.finish();
        // Returning true for every key code, not only back, means no key event reaches the
        // dialog's default handling.
        return true;
    }
}
