/*
 * Dialog button handler that finishes the start activity, whichever button it is attached to.
 */
package vitamins.samsung.activity;

import android.content.DialogInterface;

class FinishClickListener implements DialogInterface.OnClickListener {
    final Activity_Start start;

    FinishClickListener(Activity_Start activity_Start) {
        start = activity_Start;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        start.finish();
    }

}
