package vitamins.samsung.activity.adapter;

import android.view.View;

import java.util.HashMap;

import vitamins.samsung.activity.vo.VO_alram;

class AlarmDeleteListener implements View.OnClickListener{

	final AlarmAdapter adapter;
	
	AlarmDeleteListener(AlarmAdapter paramalarm) {
		adapter=paramalarm;
	}

	@Override
	public void onClick(View v) {
		// The tag must hold the row's position as an Integer.
		int position = ((Integer)v.getTag()).intValue();
		String seq = ((VO_alram)adapter.alarms.get(position)).getSeq();
		
		String where = "seq = ?";
		
		// mark the alarm as checked, then drop it from the list
		HashMap map = new HashMap();
		map.put("checked", "V");

		// The alarm is flagged checked = "V" in TBL_ALRAM, not deleted.
		adapter.settings.database.update("TBL_ALRAM", adapter.helper.toContentValues(map), where, new String[]{ seq });			
		
		// dates and alarms are read by the same position, so both drop the same index before the
		// list is redrawn; dates may be shorter and then has no entry to drop.
		if (position < adapter.dates.size()) adapter.dates.remove(position);
		adapter.alarms.remove(position);
		adapter.notifyDataSetChanged();
	}
	
}
