package vitamins.samsung.activity.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of one alarm row together with its adapter.
 */
class AlarmHolder  {
    final AlarmAdapter adapter;

    ImageView icon, image;
	TextView title, info;
	

    AlarmHolder(AlarmAdapter alarmAdapter) {
        adapter = alarmAdapter;
    }

}
