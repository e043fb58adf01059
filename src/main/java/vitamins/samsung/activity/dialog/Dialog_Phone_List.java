/*
 * Lets the user pick one or more phone names from T_PMAP and saves the choice as the favorite
 * phone preference. setPhoneArr loads the names, marks those already saved, and adds an "All"
 * entry at the top. List taps toggle these flags: "All" sets or clears every entry, and tapping
 * any other entry clears "All". Confirm joins the selected names with getPhoneStr. If none are
 * selected it shows a toast; otherwise it dismisses, stores the string and notifies the optional
 * PhoneListener.
 */
package vitamins.samsung.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.StringTokenizer;

import vitamins.samsung.activity.R;
import vitamins.samsung.activity.global.GlobalMethod;
import vitamins.samsung.activity.global.GlobalPreference;
import vitamins.samsung.activity.global.GlobalValue;
import vitamins.samsung.activity.manager.NameManager;
import vitamins.samsung.activity.util.Logger;
import vitamins.samsung.activity.vo.VO_Phone;

public class Dialog_Phone_List extends Dialog implements View.OnClickListener {
	private GlobalValue globalValue = GlobalValue.getInstance();
	private GlobalMethod globalMethod = GlobalMethod.getInstance();
	private GlobalPreference globalPreference = GlobalPreference.getSharedUserPreference();
	private NameManager nameManager = new NameManager();

	private LinearLayout dialog_phone_layout;
	private ListView dialog_phone_list;
	private TextView dialog_phone_title;
	private TextView dialog_phone_btn_confirm;

	private Context context;
	private ArrayList<VO_Phone> items_phone = new ArrayList<VO_Phone>();
	private Adapter_Phone adapter;
	private PhoneListener phoneListener;

	public Dialog_Phone_List(Context context) {
		super(context, 1);
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.dialog_phone_btn_confirm:
			// getPhoneStr is called twice here, and each call rebuilds the string from the current
			// flags.
			if(getPhoneStr().equals("")){
				Toast.makeText(context, nameManager.getMenuName("run_alert_devint"), Toast.LENGTH_SHORT).show();
			}
			else {
				dismiss();
				globalPreference.setFavoritePhone(getPhoneStr());

				if(phoneListener != null)
					phoneListener.onConfirmClicked();
			}
			break;
		}
	}

	/**
	 * Joins the selected names with divFavoitePhone. For example, with "All" cleared and P1 and P3
	 * selected, the result is P1, then the divider, then P3. When index 0 ("All") is selected, the
	 * result is just its name. With nothing selected, it returns the empty string.
	 */
	private String getPhoneStr(){
		String str = "";
		for(int i = 0; i< items_phone.size(); i++){
			// "All" selected: only that entry is stored
			if(i == 0 & items_phone.get(i).isSelected()){
				str = items_phone.get(i).getPhone();
				break;
			}

			if(items_phone.get(i).isSelected()){
				if(str.equals("")){
					str += items_phone.get(i).getPhone();
				}
				else{
					str += globalValue.divFavoitePhone + items_phone.get(i).getPhone();
				}
			}
		}

		Logger.logDebug("phoneStr : "+str);

		return str;
	}

	public void setPhoneListener(PhoneListener listener){
		phoneListener = listener;
	}
	public interface PhoneListener{
		public void onConfirmClicked();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Drawable d = getContext().getResources().getDrawable(R.color.shadow_black);
		getWindow().setBackgroundDrawable(d);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_phone_list);

		dialog_phone_layout = (LinearLayout)findViewById(R.id.dialog_phone_layout);
		if(globalMethod.isTablet(context)){
			dialog_phone_layout.setLayoutParams(new LinearLayout.LayoutParams(globalMethod.convertDPtoPX(360), globalMethod.convertDPtoPX(604)));
		}
		dialog_phone_list = (ListView)findViewById(R.id.dialog_phone_list);

		dialog_phone_title = (TextView)findViewById(R.id.dialog_phone_title);
		dialog_phone_title.setText(nameManager.getMenuName("run_agree_addevice"));

		dialog_phone_btn_confirm = (TextView)findViewById(R.id.dialog_phone_btn_confirm);
		dialog_phone_btn_confirm.setOnClickListener(this);
		dialog_phone_btn_confirm.setText(nameManager.getMenuName("ok"));

		setPhoneArr();

		adapter = new Adapter_Phone();
		dialog_phone_list.setAdapter(adapter);
		dialog_phone_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				VO_Phone item = items_phone.get(position);
				// Index 0 is the "All" entry whenever the list is non-empty. Selecting every phone
				// one by one does not set "All".
				if(position == 0){
					if(item.isSelected()){
						resetSelect(false);
						item.setIsSelected(false);
					}
					else{
						resetSelect(true);
						item.setIsSelected(true);
					}
				}
				else{
					// Any single tap clears "All", so the saved string then lists individual
					// names.
					items_phone.get(0).setIsSelected(false);
					if(item.isSelected()){
						item.setIsSelected(false);
					}
					else{
						item.setIsSelected(true);
					}
				}

				adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Sets the flag on every entry, "All" included.
	 */
	private void resetSelect(boolean bl){
		for(int i = 0; i< items_phone.size(); i++){
			items_phone.get(i).setIsSelected(bl);
		}
	}

	/**
	 * Recycled rows keep their ViewHolder in the view tag. The holder field only points at the row
	 * currently being bound.
	 */
	class Adapter_Phone extends BaseAdapter{
		private ViewHolder holder;

		@Override
		public int getCount() {
			return items_phone.size();
		}

		@Override
		public Object getItem(int position) {
			return items_phone.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View containView, ViewGroup parent) {
			if(containView == null){
				holder = new ViewHolder();
				LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				containView = layoutInflater.inflate(R.layout.row_phone_list, null);

				holder.dialog_nation = (TextView) containView.findViewById(R.id.dialog_nation);
				holder.dialog_div = (ImageView) containView.findViewById(R.id.dialog_div);
				holder.dialog_check = (ImageView) containView.findViewById(R.id.dialog_check);
				containView.setTag(holder);
			}
			else{
				holder = (ViewHolder)containView.getTag();
			}

			// Text and check icon are updated only when the row layout contains dialog_nation.
			if(holder.dialog_nation != null){
				holder.dialog_nation.setText(items_phone.get(position).getPhone());

				if(items_phone.get(position).isSelected){
					holder.dialog_nation.setTextAppearance(context, R.style.text_black_16_bold);
					holder.dialog_check.setImageResource(R.drawable.add_check);
				}
				else{
					holder.dialog_nation.setTextAppearance(context, R.style.text_73_16_bold);
					holder.dialog_check.setImageResource(R.drawable.add_check_box);
				}
			}

			// The divider is hidden only under the last row.
			if(position == (items_phone.size()-1))
				holder.dialog_div.setVisibility(View.GONE);
			else
				holder.dialog_div.setVisibility(View.VISIBLE);

			return containView;
		}

		private class ViewHolder{
			TextView dialog_nation;
			ImageView dialog_div;
			ImageView dialog_check;
		}
	}

	/**
	 * GROUP BY p_name yields one row per distinct name, sorted ascending. The "All" entry is added
	 * only when at least one row exists.
	 */
	public void setPhoneArr() {
		items_phone.clear();

		String sql = "SELECT * FROM " + "T_PMAP"
				+ " GROUP BY p_name ORDER BY p_name ASC";
		Cursor c = globalValue.helper_lang.rawQuery(sql, null);

		if (c.getCount() > 0) {
			c.moveToFirst();

			do {
				String phone = c.getString(c.getColumnIndex("p_name"));
				boolean isMyFavoritePhone = isMyFavoritePhone(phone);

				Logger.logDebug("phone : "+phone+", isMyFavorite : "+isMyFavoritePhone);

				VO_Phone vo_Phone= new VO_Phone(phone, isMyFavoritePhone);
				items_phone.add(vo_Phone);

			} while (c.moveToNext());

			// "All" entry at the top selects every phone
			items_phone.add(0, new VO_Phone("All",isMyFavoritePhone("All")));
			// A saved "All" marks every entry selected, matching what tapping "All" does.
			if(isMyFavoritePhone("All")){
				resetSelect(true);
			}
		}

		globalValue.helper_lang.cursorClose();
	}

	/**
	 * Splits the saved preference on divFavoitePhone; StringTokenizer treats each character of
	 * that string as a separate delimiter. Names are matched ignoring case. An empty saved string
	 * yields false.
	 */
	private boolean isMyFavoritePhone(String g_phone){
		boolean isMyFavorite = false;

		String my_phone = globalPreference.getFavoritePhone();
		StringTokenizer st = new StringTokenizer(my_phone, globalValue.divFavoitePhone);
		while(st.hasMoreTokens()){
			String phone = st.nextToken();
			if(g_phone.equalsIgnoreCase(phone)){
				isMyFavorite = true;
				break;
			}
		}

		return isMyFavorite;
	}

}
