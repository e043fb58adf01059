/*
 * Holds the icon, delete, message and date views of one alarm row, with its owning AlarmAdapter.
 */
package vitamins.samsung.activity.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class AlarmHolder  {
    final AlarmAdapter adapter;

    ImageView newIcon, deleteView;
	TextView messageView, dateView;
	

    AlarmHolder(AlarmAdapter alarmAdapter) {
        adapter = alarmAdapter;
    }

}
