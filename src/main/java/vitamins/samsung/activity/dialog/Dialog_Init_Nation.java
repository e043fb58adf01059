/*
 * Lists the languages stored in TBL_LANG for the user to pick, highlighting the row whose nation
 * code matches curLangCode. onCreate loads the rows into items_lang, which backs both
 * Adapter_Init_Nations and the click handler, so curLangCode must be set before the dialog is
 * created. Picking the highlighted row calls onCancel and leaves the dialog open; picking any
 * other row dismisses the dialog and passes that VO_lang to the NationListener. The remaining
 * private helpers use the shared helper_lang database to read TBL_NATION and to clear the alarm
 * and favourite tables.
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

import java.util.ArrayList;

import vitamins.samsung.activity.R;
import vitamins.samsung.activity.global.GlobalConnect;
import vitamins.samsung.activity.global.GlobalMethod;
import vitamins.samsung.activity.global.GlobalPreference;
import vitamins.samsung.activity.global.GlobalValue;
import vitamins.samsung.activity.manager.JsonVOManager;
import vitamins.samsung.activity.manager.NameManager;
import vitamins.samsung.activity.util.Logger;
import vitamins.samsung.activity.vo.VO_lang;

/**
 * 국가코드 리스트 팝업창
 * @category 팝업창
 */
public class Dialog_Init_Nation extends Dialog {

	private Context context;
	private ListView dialog_list;
	private TextView dialog_title;

	// Global
	private GlobalValue globalValue = GlobalValue.getInstance();
	private GlobalMethod globalMethod = GlobalMethod.getInstance();
	private GlobalConnect globalConnect = GlobalConnect.getInstance();
	private GlobalPreference globalPreference = GlobalPreference.getSharedUserPreference();

	private Adapter_Init_Nations adapter;
	private ArrayList<VO_lang> items_lang = new ArrayList<VO_lang>();
	/**
	 * Filled only by selectNationDataByDB; the list view reads items_lang alone.
	 */
	private ArrayList<Object> items_nation = new ArrayList<Object>();
	
	private NameManager nameManager = new NameManager();

	private NationListener nationListener;
	/**
	 * Defaults to empty so the equals test in setLangCodeArr works when no code is set; a null set
	 * here would throw there.
	 */
	private String curLangCode = "";

	public void setCurLangCode(String curLangCode){
		this.curLangCode = curLangCode;
		
	}
	
	public interface NationListener{
		void onItemClick(VO_lang voLang);
		void onCancel();
	}
	
	public Dialog_Init_Nation(Context context) {
		super(context, 1);
		this.context = context;
	}

	public void setNationListener(NationListener nationListener){
		this.nationListener = nationListener;
	}
	
	private LinearLayout dialog_layout;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Drawable d = getContext().getResources().getDrawable(R.color.shadow_black);
		getWindow().setBackgroundDrawable(d);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.dialog_nation_list);
		
		dialog_layout = (LinearLayout) findViewById(R.id.dialog_layout);
		
		// On tablets the list panel gets a fixed size of 360 by 604 dp, converted to pixels; other
		// devices keep the layout's own size.
		if( globalMethod.isTablet(context) ){		// 태블릿
			dialog_layout.setLayoutParams(new LinearLayout.LayoutParams( globalMethod.convertDPtoPX(360), globalMethod.convertDPtoPX(604) ));
		}
		
		dialog_list = (ListView) findViewById(R.id.dialog_list);
		dialog_title = (TextView) findViewById(R.id.dialog_title);
		
		dialog_title.setText(nameManager.getMenuName("select_country"));

		setLangCodeArr();
		adapter = new Adapter_Init_Nations();
		dialog_list.setAdapter(adapter);
		
		dialog_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Positions match items_lang because the adapter serves that list unchanged.
				VO_lang item = items_lang.get(position);
				// Choosing the current language does not dismiss the dialog; the listener decides
				// what to do in onCancel.
				if (item.isSelected()) {
					if (nationListener != null) {
						nationListener.onCancel();
					} 
				} else {
					dismiss();
					if (nationListener != null) {
						nationListener.onItemClick(item);
					} 
				}
			}
		});
	}

	private void selectNationDataByDB() {
		String query = "SELECT * FROM "+"TBL_NATION";
		Cursor c1 = (Cursor) globalValue.helper_lang
				.rawQuery(query, null);

		items_nation.clear();
		JsonVOManager jsManager = new JsonVOManager(context);
		jsManager.getVoArrFromCursor(c1, items_nation, "vitamins.samsung.activity.vo.VO_nation");
		globalValue.helper_lang.cursorClose();

	}
	
	public void setLangCodeArr() {
		items_lang.clear();
		// Rows come sorted by nation_name, then any en_en row is moved to the top; for example,
		// sorted rows A, en_en, B end up as en_en, A, B.
		String query = "SELECT * FROM "+"TBL_LANG"+" ORDER BY nation_name ASC";
		Cursor c1 = (Cursor) globalValue.helper_lang
				.rawQuery(query, null);
		// The count check keeps moveToFirst and the do-while from running on an empty table, which
		// leaves items_lang empty.
		if (c1.getCount() > 0) {
			c1.moveToFirst();
			do {
				String nation = c1.getString(c1.getColumnIndex("nation"));
				String name = c1.getString(c1.getColumnIndex("name"));
				Logger.logDebug("nation : " + nation + ", name : " + name);
				// Case-sensitive match against curLangCode, whereas the en_en test below ignores
				// case.
				VO_lang vo = new VO_lang(nation, name,  curLangCode.equals(nation));
				if (nation.equalsIgnoreCase("en_en")) {
					items_lang.add(0, vo);
				} else {
					items_lang.add(vo);
				}
			} while (c1.moveToNext());				// 다음위치로 이동
		}
		// Closed through helper_lang rather than on c1 directly, once the loop has read every row.
		globalValue.helper_lang.cursorClose();		// db 커서 컬럼 닫기
	}

	private void deleteAllNoti() {
		long db_ret = 0;
		db_ret = globalValue.helper_lang.delete("TBL_ALRAM", null, null);
		// The badge is recomputed only when at least one alarm row was removed.
		if (db_ret > 0) {
			globalMethod.selectAlramCheckSetBadge(context, globalValue.helper_lang);
		}
	}

	private void deleteAllFavorite() {
		globalValue.helper_lang.delete("TBL_FAVORITE", null, null);
	}

	class Adapter_Init_Nations extends BaseAdapter {

		@Override
		public int getCount() {
			return items_lang.size();
		}

		@Override
		public Object getItem(int position) {
			return items_lang.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {

			ViewHolder holder;
			// Rows are inflated only when no recycled view is given; a recycled view carries its
			// ViewHolder in its tag, which saves the findViewById lookups.
			if (v == null) {
				holder = new ViewHolder();

				LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = inflater.inflate(R.layout.row_nation_list, null);
				holder.dialog_nation = (TextView) v.findViewById(R.id.dialog_nation);
				holder.dialog_div = (ImageView) v.findViewById(R.id.dialog_div);
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}
			if (holder.dialog_nation != null) {
				holder.dialog_nation.setText(items_lang.get(position).getName());
				// The selected row gets the black bold style and the others the alternate bold
				// style, set on every call because recycled views keep the previous row's style.
				if (items_lang.get(position).isSelected) {
					holder.dialog_nation.setTextAppearance(context, R.style.text_black_18_bold);
				} else {
					holder.dialog_nation.setTextAppearance(context, R.style.text_73_18_bold);
				}
			}
			// The divider is hidden under the last row only.
			if (position == items_lang.size()-1) {
				holder.dialog_div.setVisibility(View.GONE);
			} else {
				holder.dialog_div.setVisibility(View.VISIBLE);
			}
			return v;
		}

		private class ViewHolder {
			TextView dialog_nation;
			ImageView dialog_div;
		}
	}
}
