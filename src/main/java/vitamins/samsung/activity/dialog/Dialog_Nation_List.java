/*
 * Shows a list of nation language entries read from TBL_LANG and switches the app to the one the
 * user picks. onCreate fills items_lang through setLangCodeArr and hands it to the adapter. A
 * click on an entry other than the current one sends the encrypted push tokens and the chosen
 * nation to URL_GCM. On an "ok" or "err" reply it clears local alarms and favorites, stores the
 * new nation language code, and restarts the app after a short delay. Every server outcome
 * (timeout, failure or a finished reply) ends by dismissing the dialog.
 */
package vitamins.samsung.activity.dialog;

import android.app.Dialog;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import vitamins.samsung.activity.Activity_Main;
import vitamins.samsung.activity.R;
import vitamins.samsung.activity.adapter.Adapter_Nations;
import vitamins.samsung.activity.fragment.Fragment_Intro;
import vitamins.samsung.activity.global.GlobalConnect;
import vitamins.samsung.activity.global.GlobalMethod;
import vitamins.samsung.activity.global.GlobalPreference;
import vitamins.samsung.activity.global.GlobalValue;
import vitamins.samsung.activity.manager.JsonVOManager;
import vitamins.samsung.activity.util.AsyncCallback;
import vitamins.samsung.activity.util.CryptoUtil;
import vitamins.samsung.activity.util.Logger;
import vitamins.samsung.activity.vo.VO_lang;
import vitamins.samsung.activity.vo.VO_nation;

public class Dialog_Nation_List extends Dialog {
	private GlobalValue globalValue = GlobalValue.getInstance();
	private GlobalMethod globalMethod = GlobalMethod.getInstance();
	private GlobalConnect globalConnect = GlobalConnect.getInstance();
	private GlobalPreference globalPreference = GlobalPreference.getSharedUserPreference();
	private GlobalPreference mSharedUserPreference = GlobalPreference.getSharedUserPreference();

	private LinearLayout dialog_layout;
	private ListView dialog_list;
	private TextView dialog_title;

	private ArrayList<VO_lang> items_lang = new ArrayList<VO_lang>();
	/**
	 * Holds VO_nation objects typed as Object, because JsonVOManager fills this list from a cursor
	 * in selectNationDataByDB.
	 */
	private ArrayList<Object> items_nation = new ArrayList<Object>();

	private Adapter_Nations adapter;
	private Activity_Main activity;

	public Dialog_Nation_List(Activity_Main activity) {
		super(activity, 1);
		this.activity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Drawable d = getContext().getResources().getDrawable(R.color.shadow_black);
		getWindow().setBackgroundDrawable(d);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_nation_list);

		dialog_layout = (LinearLayout)findViewById(R.id.dialog_layout);
		// On tablets the dialog gets a fixed size of 360 by 604 dp instead of the layout's own
		// size.
		if(activity.tablet){
			dialog_layout.setLayoutParams(new LinearLayout.LayoutParams(globalMethod.convertDPtoPX(360), globalMethod.convertDPtoPX(604)));
		}
		dialog_list = (ListView)findViewById(R.id.dialog_list);

		dialog_title = (TextView)findViewById(R.id.dialog_title);
		dialog_title.setText(activity.strings.lookupTextOrPlaceholder("select_country"));

		// This must run before the adapter is built, because the adapter is given items_lang and
		// the list must already be filled.
		setLangCodeArr();

		adapter = new Adapter_Nations(activity, items_lang);
		dialog_list.setAdapter(adapter);
		dialog_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				final VO_lang item = items_lang.get(position);

				// An entry is selected only when its nation equals NATION_LANG_CODE, so tapping
				// the current nation just cancels the dialog and sends nothing.
				if(item.isSelected()){
					cancel();
				}
				else{
					HashMap<String, String> param = new HashMap<String, String>();
					// The returned instance is not kept; the static encrypt calls below come after
					// it.
					CryptoUtil.getInstance(activity);

					String GCM_id = "", Baidu_id = "";

					// An empty token stays empty rather than being encrypted. If encryption
					// throws, the empty string remains and the request is still sent.
					try {
						GCM_id = globalValue.GCM_id.equals("") ? "" : CryptoUtil.encrypt(globalValue.GCM_id);
					} catch (Exception e) {
						e.printStackTrace();
					}

					Logger.logInfo("gcm id : "+globalValue.GCM_id);
					param.put("deviceToken", GCM_id);
					param.put("nation", item.getNation());
					param.put("model", globalValue.model);
					param.put("type", globalValue.PUSH_TYPE);
					try {
						Baidu_id = globalValue.Baidu_id.equals("") ? "" : CryptoUtil.encrypt(globalValue.Baidu_id);
					} catch (Exception e) {
						e.printStackTrace();
					}
					param.put("baidu_id", Baidu_id);
					Logger.logDebug("param : "+param);

					globalConnect.getData(activity, globalValue.URL_GCM, param, true, new AsyncCallback() {

						@Override
						public void onAsyncTaskTimeout() {
							dismiss();
						}

						@Override
						public void onAsyncTaskFinished(String result) {
							Logger.logDebug("PUSH : " + result);
							try {
								JSONObject jObject = new JSONObject(result);

								String code = jObject.getString("code");
								// Both "ok" and "err" lead to the switch. Any other code, or a
								// reply that is not valid JSON, leaves every setting unchanged and
								// only dismisses.
								if (code.equalsIgnoreCase("ok") || code.equalsIgnoreCase("err")) {
									// If the intro fragment is showing, its handler's pending
									// messages are dropped before the app restarts.
									if(activity.fragmentNavigator.getCurrentFragment() instanceof Fragment_Intro){
										Handler handler = ((Fragment_Intro)activity.fragmentNavigator.getCurrentFragment()).handler;
										if(handler != null){handler.removeCallbacksAndMessages(null);}
									}

									deleteAllNoti();
									deleteAllFavorite();

									// Uses the clicked position captured by the listener; this is
									// the same entry as item unless items_lang is reloaded in
									// between.
									mSharedUserPreference.setNationLangCode(items_lang.get(position).getNation());
									globalValue.NATION_LANG_CODE = items_lang.get(position).getNation();

									Logger.logDebug("changed Nation : "+items_lang.get(position).getNation());
									globalPreference.removeSD();

									// The restart runs 500 ms later, so the dismiss below happens
									// first.
									new Handler().postDelayed(new Runnable() {
										@Override
										public void run() {
											activity.restartApp();
										}
									}, 500);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							dismiss();
						}

						@Override
						public void onAsyncTaskFailed() {
							dismiss();
						}
					});
				}
			}
		});
	}

	/**
	 * Reloads TBL_NATION and copies the code and name of the entry whose code equals nation into
	 * the globals and preferences. If no entry matches, both stay unchanged.
	 */
	private void changeStoreNationInfo(String nation){
		selectNationDataByDB();
		for(Object item : items_nation){
			VO_nation vo = (VO_nation)item;
			if(vo.getCode().equals(nation)){
				globalValue.NATION_CODE = vo.getCode();
				globalValue.NATION_NAME = vo.getName();

				globalPreference.setNationCode(globalValue.NATION_CODE);
				globalPreference.setNationName(globalValue.NATION_NAME);
			}
		}
	}

	/**
	 * Replaces the contents of items_nation with every TBL_NATION row and then closes the cursor
	 * through the helper.
	 */
	private void selectNationDataByDB(){
		String sql = "SELECT * FROM "+"TBL_NATION";
		Cursor c = globalValue.helper_lang.rawQuery(sql, null);

		items_nation.clear();
		JsonVOManager jsManager = new JsonVOManager(activity);
		jsManager.getVoArrFromCursor(c, items_nation, "vitamins.samsung.activity.vo.VO_nation");

		globalValue.helper_lang.cursorClose();
	}

	/**
	 * Rebuilds items_lang from TBL_LANG, sorted by nation_name. An en_en match (any case) is
	 * inserted at index 0, so rows ordered de_de, en_en, fr_fr end up as en_en, de_de, fr_fr. The
	 * selected flag uses a case-sensitive comparison with NATION_LANG_CODE.
	 */
	public void setLangCodeArr() {
		items_lang.clear();

		String sql = "SELECT * FROM " + "TBL_LANG"
				+ " ORDER BY nation_name ASC";
		Cursor c = globalValue.helper_lang.rawQuery(sql, null);

		// An empty table leaves the list empty, and the cursor is still closed.
		if (c.getCount() > 0) {
			c.moveToFirst();

			do {
				String nation = c.getString(c.getColumnIndex("nation"));
				String name = c.getString(c.getColumnIndex("name"));

				Logger.logDebug("nation : "+nation+", name : "+name);

				VO_lang vo_lang = new VO_lang(nation, name, globalValue.NATION_LANG_CODE.equals(nation));
				// English is always listed first
				if(nation.equalsIgnoreCase("en_en")){
					items_lang.add(0, vo_lang);
				} else {
					items_lang.add(vo_lang);
				}
			} while (c.moveToNext());

		}
		globalValue.helper_lang.cursorClose();
	}

	private void deleteAllNoti() {
		// The badge is refreshed only when at least one alarm row was deleted.
		long result = globalValue.helper_lang.delete("TBL_ALRAM", null, null);
		if (result > 0) {
			globalMethod.selectAlramCheckSetBadge(activity,
					globalValue.helper_lang);
		}
	}

	private void deleteAllFavorite() {
		globalValue.helper_lang.delete("TBL_FAVORITE", null, null);
	}

}
