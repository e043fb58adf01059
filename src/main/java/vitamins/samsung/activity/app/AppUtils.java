/*
 * Groups helpers used across the app, reached through one lazily created shared instance: pixel
 * scaling from the density in AppData, view capture, an expand/collapse animation, a launcher
 * badge broadcast fed by a count of unchecked alarm rows, and file, string, date and device
 * checks. Several methods read or write AppData fields, so they see whatever that object holds at
 * call time. createCollapseAnimation sets the start height and visibility, then hands the
 * per-frame resizing to CollapseAnimation. copyContentsForward and copyContentsBackward move items
 * between the two AppData tip lists in opposite directions.
 */
package vitamins.samsung.activity.app;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import vitamins.samsung.activity.common.menu.MenuEntry;
import vitamins.samsung.activity.store.DbHelper;
import vitamins.samsung.activity.util.IconCache;
import vitamins.samsung.activity.util.Logger;
import vitamins.samsung.activity.vo.VO_content;

@SuppressLint("SimpleDateFormat")
public class AppUtils {
	
	/**
	 * Taken once when the singleton is built, so later calls read density, table names and tip
	 * lists from that AppData instance.
	 */
	private AppData config = AppData.getInstance();
	public IconCache helper = new IconCache();
	private static AppUtils instance;
	
	private AppUtils(){
		
	}	
	
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static AppUtils getInstance() {

		if (instance == null) {
			instance = new AppUtils();
		}

		return instance;
	}
	
	/**
	 * Converts density-independent units to pixels by multiplying by config.density and truncating
	 * toward zero; with density 1.5, 145 becomes 217 (217.5 cut down).
	 */
	public int scaleByDensity(int iValue) {
		return (int) (config.density * iValue);
	}
	
	/**
	 * Copies each key of the map into ContentValues as a string; keys must be Strings and values
	 * Strings or null, since the cast throws ClassCastException for anything else.
	 */
	public ContentValues toContentValues(java.util.HashMap hmData) {
		ContentValues cvData = new ContentValues();

		Iterator<String> iteratorKey = hmData.keySet().iterator();

		String strKey = null;

		while (iteratorKey.hasNext()) {
			strKey = iteratorKey.next();
			cvData.put(strKey, (String) hmData.get(strKey));
		}

		return cvData;
	}
	
	/**
	 * Draws the view into a new ARGB_8888 bitmap of its measured size, so the view must already be
	 * measured; a zero width or height makes createBitmap throw. layout places the view at the
	 * origin so draw paints it from the bitmap's top-left corner.
	 */
	public Bitmap captureView(View view){
		Bitmap bitmap =  Bitmap.createBitmap(
				view.getMeasuredWidth(),
				view.getMeasuredHeight(), 
				Bitmap.Config.ARGB_8888);  
				Canvas canvas =  new Canvas(bitmap);  
				view.layout(0,  0, view.getMeasuredWidth(),  view.getMeasuredHeight());  
				view.draw(canvas);
				return bitmap;
	}
	
	/**
	 * Builds a 300 ms animation that grows the view from 0 to a fixed 145 dp, or shrinks it from
	 * 145 dp to 0; the measured height is not used as the target.
	 */
	public Animation createCollapseAnimation(View view, boolean expand) {

		// Forces a measure pass through reflection: unconstrained height, width capped at the
		// parent's measured width. getDeclaredMethod finds onMeasure only if the view's own class
		// declares it; otherwise the exception is printed and the animation is still built.
		try {
			Method m = view.getClass().getDeclaredMethod("onMeasure", int.class,
					int.class);
			m.setAccessible(true);
			m.invoke(view, View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(
							((View) view.getParent()).getMeasuredWidth(),
							View.MeasureSpec.AT_MOST));
		} catch (Exception e) {
			e.printStackTrace();
		}

		final boolean expanding = expand;
		final int targetHeight = scaleByDensity(145);
		final View target = view;

		// Sets the start height before the first frame, so an expanding view starts from nothing
		// and a collapsing one starts at the full target.
		if (expanding) {
			target.getLayoutParams().height = 0;
		} else {
			target.getLayoutParams().height = targetHeight;
		}

		// Made visible in both directions; a collapsing view is hidden again only when
		// CollapseAnimation reaches its final frame.
		target.setVisibility(View.VISIBLE);

		Animation a = new CollapseAnimation(this, expanding,
				targetHeight, target);
		a.setDuration(300);
		return a;

	}
	
	/**
	 * Broadcasts the badge intent with the count, the package name and one of two activity-alias
	 * class names, chosen by whether AppData reports the country as supported. A count of 0 is
	 * sent as is.
	 */
	public void updateBadgeCount(Context context, int count) {
		
		Intent badgeIntent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");

		badgeIntent.putExtra("badge_count", count);
		badgeIntent.putExtra("badge_count_package_name", context.getPackageName());
		if (config.isSupportedCountry(context)) {
			badgeIntent.putExtra("badge_count_class_name", context.getPackageName() + ".Activity_Alias2");
		} else {
			badgeIntent.putExtra("badge_count_class_name", context.getPackageName() + ".Activity_Alias1");
		}
		context.sendBroadcast(badgeIntent);
	}

	/**
	 * Counts rows in the alarm table whose checked column is 'N' and shows that number on the
	 * badge, or 0 when the query returns null or no rows. The cursor is released through
	 * helper.closeCursor, not by calling close on it directly.
	 */
	public void refreshAlarmBadge(Context context, DbHelper helper) {
		String query = "SELECT * FROM " + config.alarmTable + " WHERE checked = 'N'";
		Logger.logDebug("query : " + query);
		Cursor c = helper.rawQuery(query, null);
		if (c != null && c.getCount() > 0) {
			updateBadgeCount(context, c.getCount());
		} else {
			updateBadgeCount(context, 0);
		}
		
		Logger.logDebug("c.getCount() : " + (c != null ? c.getCount() : 0));
		
		helper.closeCursor();
	}
	
	/**
	 * Writes the bitmap as JPEG at quality 100, creating the file if it is absent. Failures are
	 * only printed, so the caller gets no signal, and the stream is closed in finally whenever it
	 * was opened.
	 */
	public void saveBitmapAsJpeg(Bitmap bitmap, String path) {
		
		File file = new File(path);
		FileOutputStream fOut = null;
        try {
               file.createNewFile();
               fOut = new FileOutputStream(file);
               bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
        } catch (Exception e) {
               e.printStackTrace();
        } finally {
               try {
                     if (fOut != null) {
                           fOut.close();
                     }
               } catch (IOException e) {
                     e.printStackTrace();
               }
        }
	}
	/**
	 * Below API 14 the device is assumed to have a hardware menu key; from 14 on,
	 * ViewConfiguration answers.
	 */
	@SuppressLint("NewApi")
	public boolean hasMenuKey(Context context){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
		    return ViewConfiguration.get(context).hasPermanentMenuKey();
		} else {
		    return true;
		}
	}	
	
	/**
	 * True when at least one activity matches the intent with the default category, so
	 * startActivity on it will find a target.
	 */
	public boolean isIntentResolvable(Context context, Intent intent) {
		final PackageManager packageManager = context.getPackageManager();
		final List<ResolveInfo> intentActivities = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		return !intentActivities.isEmpty();
	
	}
	
	/**
	 * Only null and the zero-length string count as empty; a string of spaces does not.
	 */
	public boolean isEmpty(String strTemp) {

		if (strTemp == null || strTemp.equals("")) {
			return true;
		}

		return false;
	}
	
	/**
	 * Parses both strings as ints and compares them; any parse failure, including null or
	 * non-numeric text, is printed and yields false. "10" against "9" gives true, while "10"
	 * against "x" gives false.
	 */
	public boolean isNumberGreater(String strLeft, String strRight) {
		boolean isGreater = false;

		try {
			int iLeft = Integer.parseInt(strLeft);
			int iRight = Integer.parseInt(strRight);

			if (iLeft > iRight) {
				isGreater = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return isGreater;
	}

	/**
	 * Returns false for the twelve listed menu entries and true for every other entry, null
	 * included.
	 */
	public boolean isNotExcludedType(MenuEntry type) {
		if (type != null) {
			if (type == MenuEntry.VE || type == MenuEntry.SD_TEST || type == MenuEntry.SD_TEST_CONFIRM
					|| type == MenuEntry.SD_TEST_INFOMATION || type == MenuEntry.SD_TEST_FAIL
					|| type == MenuEntry.SD_TEST_SUCCESS || type == MenuEntry.SD_CLEAN_APP_MANAGER
					|| type == MenuEntry.SD_TEST_BUTTON_FAIL || type == MenuEntry.CC_Detail
					|| type == MenuEntry.TN_Detail || type == MenuEntry.SHOW || type == MenuEntry.VE_Detail) {
				return false;
			}

		}
		return true;
	}

	/**
	 * Upper-cases one char at a time with Character.toUpperCase, which ignores the default locale
	 * and keeps the input length; a null argument throws NullPointerException at the
	 * StringBuilder.
	 */
	public String toUpper(String str){
		StringBuilder upperString = new StringBuilder(str);
		for(int i = 0; i < str.length(); i++)
		{
		    upperString.setCharAt(i, Character.toUpperCase(upperString.charAt(i)));
		}
		return upperString.toString();
	}
	
	/**
	 * Returns true if the build tags contain test-keys or the file /system/app/Superuser.apk
	 * exists; an exception from the file check is swallowed and counts as false.
	 */
	public boolean isRooted() {
		String buildTags = android.os.Build.TAGS;

		if (buildTags != null && buildTags.contains("test-keys")) {
			return true;
		}

		try {
			File file = new File("/system/app/Superuser.apk");
			if (file.exists()) {
				return true;
			}
		} catch (Exception e1) {
		}
		return false;
	}
	
	/**
	 * Masks the screen layout down to its size class and returns true for the large and
	 * extra-large classes.
	 */
	public boolean isTablet(Context context) {
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
	
	/**
	 * Reparses "yyyy-MM-dd HH:mm:ss" text and returns only the date part as year, month and day
	 * joined by dots. Null, empty and the word null in any case give an empty string; text that
	 * fails to parse is returned unchanged.
	 */
	@SuppressLint("SimpleDateFormat")
	public String formatDateDotFromDateTime(String strDateTime) {

		String strFormatedDate;

		if (strDateTime == null) {
			strDateTime = "";
		} else if (strDateTime != null & !strDateTime.equals("")
				& !strDateTime.equalsIgnoreCase("null")) {

			Date date = null;

			try {
				date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(strDateTime);
			} catch (ParseException e) {
				e.printStackTrace();
			}

			if (date != null) {
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
				strFormatedDate = simpleDateFormat.format(date);
				strDateTime = strFormatedDate;
			}

			return strDateTime;

		} else {
			strDateTime = "";
		}

		return strDateTime;
	}
	
	/**
	 * Appends to tempTips without clearing it, so calling this twice duplicates entries. Elements
	 * that are not VO_content are skipped.
	 */
	public void copyContentsForward() {
		for (Object obj : config.tipItems) {
			try {
				VO_content temp = (VO_content) obj;
				config.tempTips.add(temp);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Same flow as formatDateDotFromDateTime, but the input has an AM/PM marker before a 12-hour
	 * time. The marker is matched against the default locale's AM/PM strings, so text in another
	 * language fails to parse and comes back unchanged.
	 */
	@SuppressLint("SimpleDateFormat")
	public String formatDateDotFromAmPm(String datetime) {
		String formattedDate;
		if (datetime == null)
			datetime = "";
		else if (datetime != null & !datetime.equals("") & !datetime.equalsIgnoreCase("null")) {
			Date date = null;
			try {
				date = new SimpleDateFormat("yyyy-MM-dd aa hh:mm:ss").parse(datetime);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if (date != null) {
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
				formattedDate = formatter.format(date);
				datetime = formattedDate;
			}
			return datetime;
		} else {
			datetime = "";
		}
		return datetime;
	}	
	
	/**
	 * Appends tempTips back onto tipItems, again without clearing.
	 */
	public void copyContentsBackward() {

		// The cast to ArrayList of VO_content is unchecked, so a foreign element in tempTips
		// throws ClassCastException at the loop header, outside the try.
		for (VO_content value : (ArrayList<VO_content>) config.tempTips) {
			try {
				config.tipItems.add(value);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Returns v_ followed by the current local time as yyyyMMdd_HHmmss, or just v_ if formatting
	 * throws. Two calls within the same second return the same name.
	 */
	public String timestampName(){
		String str = "v_";
		Date currentime = new Date();
		try {
			str = "v_"+ new SimpleDateFormat("yyyyMMdd_HHmmss").format(currentime);
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return str;
	}
	
}
