/*
 * Base fragment for screens hosted in Activity_Main, shared by subclasses such as the alarm list.
 * onCreate takes the host activity and sets the sliding menu's touch mode from the menu entry's
 * type. It logs and reports an analytics event for the entry when the activity's restartPending
 * flag is set, and then always sets that flag. Enter and exit animations end the navigator's
 * transition and unlock it. It also supplies no-op hooks for subclasses, connection-failure
 * dialogs and toasts, favorite toggling in TBL_FAVORITE, marking push rows as read in TBL_ALRAM,
 * and typed reads from the bundle map.
 */
package vitamins.samsung.activity.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import java.text.Collator;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

import vitamins.samsung.activity.Activity_Main;
import vitamins.samsung.activity.R;
import vitamins.samsung.activity.app.AppData;
import vitamins.samsung.activity.app.AppUtils;
import vitamins.samsung.activity.app.PrefsManager;
import vitamins.samsung.activity.app.RequestManager;
import vitamins.samsung.activity.common.menu.MenuEntry;
import vitamins.samsung.activity.dialog.NoConnectDialog;
import vitamins.samsung.activity.util.Logger;
import vitamins.samsung.activity.vo.VO_app_status;

public class CustomFragment extends Fragment {

	/**
	 * Menu entry this screen was opened for; onCreate uses it only when it is already set, so it
	 * must be assigned before the fragment is created.
	 */
	public MenuEntry menuItem;
	public Activity_Main activity;
	public AppData globalValue = AppData.getInstance();
	public RequestManager globalConnect = RequestManager.getInstance();
	public AppUtils globalMethod = AppUtils.getInstance();
	public PrefsManager globalPreference = PrefsManager.getInstance();
	public InputMethodManager imm;
	/**
	 * Argument map read through getBundle; it may be null, and getBundle then falls back to a
	 * default.
	 */
	public HashMap bundle;
	public SharedPreferences pref;
	public SharedPreferences.Editor editor;

	public boolean isBackSendData() {
		return false;
	}

	public boolean isFragBackKeyUse() {
		return false;
	}

	public void handlerCustomWork(Message msg) {
		return;
	}

	/**
	 * Logging runs only when restartPending is already true on entry. Each creation leaves it
	 * true, so later creations log unless other code clears the flag.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (Activity_Main) getActivity();
		if (imm == null) {
			imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		}

		if (activity.fragmentNavigator != null && menuItem != null) {
			// Touch mode 2 is used only for the two SD menu types; every other type gets 0.
			if (menuItem.getMenuType() == R.id.MENU_TYPE_SD || menuItem.getMenuType() == R.id.MENU_TYPE_SDMAIN) {
				activity.slidingMenu.setTouchModeAbove(2);
			} else {
				activity.slidingMenu.setTouchModeAbove(0);
			}

			if (activity.restartPending) {
				if(globalMethod.isNotExcludedType(menuItem)) {
					globalValue.insertLog(menuItem, globalValue.findMenuTypeByMenuId(menuItem), "");
					globalValue.sendAnalyticsEvent(menuItem, globalValue.findMenuTypeByMenuId(menuItem), "", "");
				}
			}
		}

		activity.restartPending = true;
	}

	/**
	 * For a nonzero animation resource, its end calls endTransition and clears locked so the
	 * navigator accepts the next transition; with zero, the default animation is used and this
	 * listener is not attached.
	 */
	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
		Animation anim = null;
		if (nextAnim != 0) {
			anim = AnimationUtils.loadAnimation(getActivity(), nextAnim);
			anim.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) {}
				public void onAnimationRepeat(Animation animation) {}
				public void onAnimationEnd(Animation animation) {
					activity.fragmentNavigator.endTransition();
					activity.fragmentNavigator.locked = false;
				}
			});
		} else {
			anim = super.onCreateAnimation(transit, enter, nextAnim);
		}
		return anim;
	}

	/**
	 * On hide, the pending transition is ended as well; any exception from this, such as a missing
	 * navigator, is swallowed.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		if (hidden) {
			try {

				activity.fragmentNavigator.endTransition();
			} catch (Exception f) {
			}
		}
		super.onHiddenChanged(hidden);
	}

	/**
	 * Orders VO_app_status items by app_info, with left zero-padding so numeric strings sort by
	 * value: "42" becomes 11 zeros plus "42", "100" becomes 10 zeros plus "100", and so "42" sorts
	 * first. app_info must be non-null.
	 */
	public Comparator listComparator = new Comparator() {
		private final Collator collator = Collator.getInstance();
		@Override
		public int compare(Object arg0, Object arg1) {
			return compare((VO_app_status)arg0, (VO_app_status)arg1);
		}

		// pads app_info with leading zeros to 13 characters before collating
		public int compare(VO_app_status user1, VO_app_status user2) {
			int iLen = 13;
			String strSortSell1 = "";
			String strSortSell2 = "";

			String strSell1 = user1.getApp_info();
			String strSell2 = user2.getApp_info();

			// Strings of 13 or more characters get no padding and are compared as they are, with
			// the locale's Collator rules.
			if (user1.getApp_info().length() < iLen) {
				for (int i = user1.getApp_info().length(); i < iLen; i++) strSortSell1 += "0";
			}
			if (user2.getApp_info().length() < iLen) {
				for (int i = user2.getApp_info().length(); i < iLen; i++) strSortSell2 += "0";
			}
			return collator.compare(strSortSell1+strSell1, strSortSell2+strSell2);
		}
	};
	/**
	 * Current time in the default time zone, formatted as, for example, "2000-01-31 13:05:09".
	 */
	@SuppressLint("SimpleDateFormat")
	private String getToday() {
		long time = System.currentTimeMillis();
		Date curDate = new Date(time);
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String today = dateFormat.format(curDate);
		return today;
	}


	public void onActResult(int requestCode, int resultCode, Intent data) {
		Logger.logDebug("들어온다2");

	}

	/**
	 * Passes the values as "seq", "like" and "hit" keys to fragmentNavigator.showTop.
	 */
	public void sendDataBackFrag(String intentSeq, String intentLike, String intentHit) {
		HashMap param = new HashMap();
		param.put("seq", intentSeq);
		param.put("like", intentLike);
		param.put("hit", intentHit);
		activity.fragmentNavigator.showTop(param);
	}
	public void onServiceError(int serviceNum, int errorCode) {

	}
	/**
	 * Skipped when the activity is finishing, because a dialog cannot be shown on a closing
	 * window. It is posted to the UI thread so that it can be called from any thread, and
	 * dismissing the dialog triggers a back press.
	 */
	public void showNoConnectAlert(){
		if(!activity.isFinishing()) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					NoConnectDialog dialog = new NoConnectDialog(activity);
					dialog.show();
					dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							activity.onBackPressed();
						}
					});
				}
			});
		}
	}
	public void showTimeoutAlert(){
		if(!activity.isFinishing()) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					NoConnectDialog dialog = new NoConnectDialog(activity);
					dialog.show();
					dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							activity.onBackPressed();
						}
					});
				}
			});
		}
	}
	/**
	 * Text comes from the strings table under the key shown, through lookupTextOrPlaceholder.
	 */
	public void showNoConnectToast(){
		Toast.makeText(activity, activity.strings.lookupTextOrPlaceholder("no_connet"), Toast.LENGTH_SHORT).show();
	}

	/**
	 * Default key hooks return false, meaning the event is not consumed here.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {return false;}
	public boolean onKeyUp(int keyCode, KeyEvent event) {return false;}

	/**
	 * Does not remove the row; it marks it "V", and Fragment_Alram leaves "V" rows out of its
	 * list.
	 */
	public void deletePushData(String seq) {
		HashMap item = new HashMap();
		item.put("checked", "V");
		String[] args = {seq};

		globalValue.database.update("TBL_ALRAM", globalMethod.toContentValues(item), "seq = ?", args);
	}

	/**
	 * editor must be assigned before this call.
	 */
	public void commit() {

		editor.commit();
	}

	/**
	 * Toggles a favorite for the current menu code and seq. An existing row is deleted and the
	 * plain icon is shown; otherwise a row is inserted and the checked icon is shown. The icon
	 * changes only when the delete count or insert result is above zero.
	 */
	public void insertFavoriteDB(String title, String date, String seq, ImageView selected) {

		if (isAlreadyInserted(String.valueOf(menuItem.getCode()), seq)) {

			String whereClause = "menu = ? AND seq = ?";
			if (globalValue.database.delete("TBL_FAVORITE", whereClause, new String[]{String.valueOf(menuItem.getCode()), seq}) > 0) {
				selected.setBackgroundResource(R.drawable.btn_favorite);
			}
		} else {

			HashMap item = new HashMap();
			item.put("title", title);
			item.put("date", date);
			item.put("menu", String.valueOf(menuItem.getCode()));
			item.put("seq", seq);
			if (globalValue.database.insert("TBL_FAVORITE", globalMethod.toContentValues(item)) > 0) {
				selected.setBackgroundResource(R.drawable.btn_favorite_check);
			}
		}
	}
	/**
	 * True when at least one TBL_FAVORITE row matches both menu and seq, using bound query
	 * arguments.
	 */
	public boolean isAlreadyInserted(String menu, String seq) {
		boolean isAlreaycyInserted = false;

		String query = "SELECT * FROM TBL_FAVORITE WHERE menu = ? AND seq = ?";

		Cursor localCursor = globalValue.database.rawQuery(query, new String[]{String.valueOf(menu), String.valueOf(seq)});
		if (localCursor != null & localCursor.getCount() > 0) {
			globalValue.database.closeCursor();
			isAlreaycyInserted = true;
		}

		return isAlreaycyInserted;
	}

	/**
	 * defaultValue is a Class token that picks the fallback: Boolean gives false, String gives "",
	 * Integer gives 0, and HashMap gives a new empty map. A stored value is returned as is,
	 * without type checks, and any other token yields "". Example: getBundle("seq", String.class)
	 * with a null bundle returns "".
	 */
	public Object getBundle(String key, Object defaultValue) {
		if(defaultValue == Boolean.class) {
			return (bundle == null ? false : bundle.get(key) == null ? false : bundle.get(key));
		} else if(defaultValue == String.class) {
			return (bundle == null ? "" : bundle.get(key) == null ? "" : bundle.get(key));
		} else if(defaultValue == Integer.class){
			return (bundle == null ? 0 : bundle.get(key) == null ? 0 : bundle.get(key));
		} else if(defaultValue == HashMap.class) {
			return (bundle == null ? new HashMap() : bundle.get(key) == null ? new HashMap() : bundle.get(key));
		} else {
			return "";
		}
	}
	/**
	 * Builds a long-duration toast at the bottom of the screen with a custom view: white 15sp
	 * sans-serif text, prefixed with a tab and followed by a newline.
	 */
	public void makeCustomToast(String message) {
		// 커스텀 토스트 생성
		TextView txtToastMsg = new TextView(activity.getApplicationContext());
		txtToastMsg.setText("\t" + message + "\n");
		txtToastMsg.setTextSize(15);
		txtToastMsg.setTextColor(Color.WHITE);
		txtToastMsg.setTypeface(Typeface.SANS_SERIF);
		LinearLayout layoutToast = new LinearLayout(activity.getApplicationContext());
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		layoutToast.setLayoutParams(params);
		layoutToast.addView(txtToastMsg);
		// The empty text is unused, since setView replaces the default view.
		final Toast toast = Toast.makeText(activity.getApplicationContext(), "", Toast.LENGTH_LONG);
		toast.setGravity(Gravity.BOTTOM, 0, 0);
		toast.setView(layoutToast);
		toast.show();
	}
}
