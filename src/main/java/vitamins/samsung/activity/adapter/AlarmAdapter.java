/*
 * Binds a list of VO_alram items to reusable rows that show the message, a relative date, an
 * animated marker for unchecked items and a delete button. The row's date comes from a separate
 * list of maps at the same position. Child views are cached in a holder stored as each row view's
 * tag. The delete button is tagged with its row position before a new listener is attached. The
 * three date labels are resolved once in the constructor and then shared by every call to
 * formatDate.
 */
package vitamins.samsung.activity.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import vitamins.samsung.activity.Activity_Main;
import vitamins.samsung.activity.R;
import vitamins.samsung.activity.app.AppData;
import vitamins.samsung.activity.app.AppUtils;
import vitamins.samsung.activity.vo.VO_alram;

public class AlarmAdapter extends BaseAdapter {

	private AlarmHolder holder;

	private Activity_Main activity;

	/**
	 * Each entry of alarms is cast to VO_alram in getView. Each entry of dates is a HashMap whose
	 * "date" value is a millisecond time string, and dates is matched to alarms by index. Dates
	 * may be shorter than alarms.
	 */
	ArrayList alarms;
	ArrayList dates;
	private String todayLabel;
	private String yesterdayLabel;
	private String agoLabel;

	AppData settings = AppData.getInstance();
	AppUtils helper = AppUtils.getInstance();

	public AlarmAdapter(Activity_Main activity, ArrayList alarms,
			ArrayList dates) {

		this.activity = activity;
		this.alarms = alarms;
		this.dates = dates;

		// Labels are looked up once here and reused for every row.
		this.todayLabel = activity.strings.lookupTextOrPlaceholder("alram_today");
		this.yesterdayLabel = activity.strings.lookupTextOrPlaceholder("alram_yesterday");
		this.agoLabel = activity.strings.lookupTextOrPlaceholder("alram_ago");

	}

	/**
	 * 날짜 변환
	 */
	private String formatDate(String str_date) {

		if (str_date == null) {
			return "";
		}

		String dateStr = "";

		// The base is midnight at the start of today in the device's default time zone.
		// Milliseconds are not cleared, so the base can lie up to 999 ms after midnight.
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);

		long current_time = cal.getTimeInMillis();

		// The value must be a decimal number of milliseconds; any other text throws
		// NumberFormatException out of getView.
		long check_time = Long.parseLong(str_date);
		// This is the number of seconds from the given time to today's midnight base. Zero or less
		// means the time falls today or later.
		long rtn_time = (current_time - check_time) / 1000;

		// Example: a time 30 hours before the base gives 108000 seconds, so daysLeft is 1 and the
		// label reads "1" followed by agoLabel. Anything from 1 second to 24 hours before the base
		// gives 0 and the yesterday label.
		long daysLeft = rtn_time / (60 * 60 * 24);

		// These branches cover every case, because a positive rtn_time always gives a daysLeft of
		// zero or more.
		if (rtn_time <= 0) {
			dateStr = todayLabel;
		} else if (daysLeft == 0) {
			dateStr = yesterdayLabel;
		} else if (daysLeft > 0) {
			dateStr = daysLeft + agoLabel;
		}

		// Every label gets two trailing spaces, while the null case above returns "" without them.
		return dateStr + "  ";
	}

	@Override
	public int getCount() {
		return alarms.size();
	}

	@Override
	public Object getItem(int position) {
		return alarms.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup vg) {
		// A missing recycled view means a row is inflated and its children are cached in a new
		// holder. Otherwise the holder saved in the recycled view's tag is reused. The holder
		// field only refers to the current call's row.
		if (view == null) {
			LayoutInflater vi = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			holder = new AlarmHolder(this);
			view = vi.inflate(R.layout.row_alram, null);

			holder.newIcon = (ImageView) view.findViewById(R.id.alram_row_new);
			holder.messageView = (TextView) view
					.findViewById(R.id.alram_row_msg);
			holder.dateView = (TextView) view.findViewById(R.id.alram_row_date);
			holder.deleteView = (ImageView) view.findViewById(R.id.alram_row_del);

			view.setTag(holder);
		} else {
			holder = (AlarmHolder) view.getTag();
		}

		VO_alram item = (VO_alram) alarms.get(position);

		if (holder.newIcon != null) {
			// The values "Y" and "V" hide the marker. Any other value shows the marker and starts
			// its frame animation, which needs the image's background to be an AnimationDrawable.
			// A null value throws.
			if (item.getChecked().equals("Y") || item.getChecked().equals("V")) {
				holder.newIcon.setVisibility(View.INVISIBLE);
			} else {
				holder.newIcon.setVisibility(View.VISIBLE);
				((AnimationDrawable) holder.newIcon.getBackground()).start();
			}
		}

		if (holder.messageView != null) {
			holder.messageView.setText(item.getMsg());
		}
		if (holder.dateView != null) {

			// Rows past the end of dates show no date.
			if (dates.size() > position) {
				// A missing "date" key yields null, which formatDate turns into an empty label.
				HashMap map = (HashMap) dates.get(position);
				holder.dateView.setText(formatDate((String) map.get("date")));

			} else {
				holder.dateView.setText("");
			}
		}

		if (holder.deleteView != null) {
			// A recycled row is rebound to a new position, so both the tag and the listener are
			// refreshed on every call.
			holder.deleteView.setTag(position);
			holder.deleteView.setOnClickListener(new AlarmDeleteListener(this));
			
		}

		return view;
	}

}
