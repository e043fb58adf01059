/*
 * Holds one row's name text, divider and check image, so PhoneListAdapter looks each one up only
 * once per inflated row.
 */
package vitamins.samsung.activity.dialog;

import android.widget.ImageView;
import android.widget.TextView;

class PhoneRowHolder {
    final PhoneListAdapter adapter;
    ImageView checkBox;
    ImageView divider;
    TextView nationText;

    PhoneRowHolder(PhoneListAdapter phoneListAdapter) {
        this.adapter = phoneListAdapter;
    }
}
