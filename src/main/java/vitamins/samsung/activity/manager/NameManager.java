/*
 * Reads localized strings from the SQLite database behind globalValue.helper_lang: values from
 * TBL_LOCAL by code, and a chosen column from TBL_LANG by nation. Each method binds its argument
 * as the only query parameter and reads the first row. It always closes the cursor, and it returns
 * "" or a placeholder instead of throwing.
 */
package vitamins.samsung.activity.manager;

import android.database.Cursor;

import vitamins.samsung.activity.global.GlobalPreference;
import vitamins.samsung.activity.global.GlobalValue;
// import vitamins.samsung.activity.localization.Localization; (left out of the build: it needs the missing LocalizationEntity)

public class NameManager {

	// Localization local = Localization.getInstance(); (never read here)
	GlobalValue globalValue = GlobalValue.getInstance();
	GlobalPreference pref = GlobalPreference.getSharedUserPreference();

	/**
	 * A missing row gives "[{field}]" and a failure gives "[{e:field}]"; for example "menu_home"
	 * yields "[{menu_home}]". A stored text of "null", in any case, is returned as "".
	 */
	public String getMenuName(String field) {
		Cursor c1 = null;
		String menuStr = "";
		String query = "SELECT value FROM TBL_LOCAL WHERE code = ?";
		try {
			// String.valueOf turns a null field into the text "null", so a null code is looked up
			// as that string.
			c1 = globalValue.helper_lang.rawQuery(query, new String[] { String.valueOf(field) });
			if (c1 == null) {
				menuStr = "[{" + field + "}]";
			} else {
				c1.moveToFirst();
				if (c1.getCount() == 0) {
					menuStr = "[{" + field + "}]";
				} else {
					menuStr = c1.getString(0);
				}
			}
		} catch (Exception e) {
			menuStr = "[{e:" + field + "}]";
		} finally {
			if (c1 != null) {
				c1.close();
			}
		}
		if (menuStr.equalsIgnoreCase("null")) {
			menuStr = "";
		}
		return menuStr;
	}

	/**
	 * Same query as getMenuName, but every miss or failure gives "" with no placeholder.
	 */
	public String getLocalName(String field) {
		Cursor c1 = null;
		String menuStr = "";
		String query = "SELECT value FROM TBL_LOCAL WHERE code = ?";
		try {
			c1 = globalValue.helper_lang.rawQuery(query, new String[] { String.valueOf(field) });
			if (c1 == null) {
				menuStr = "";
			} else {
				c1.moveToFirst();
				if (c1.getCount() == 0) {
					menuStr = "";
				} else {
					menuStr = c1.getString(0);
				}
			}
		} catch (Exception e) {
			menuStr = "";
		} finally {
			if (c1 != null) {
				c1.close();
			}
		}
		if (menuStr.equalsIgnoreCase("null")) {
			menuStr = "";
		}
		return menuStr;
	}
	
	public String getLangValue(String lang_code, String wantedFieldNm) {
		Cursor c1 = null;
		String menuStr = "";
		// Only lang_code is bound. The column name goes straight into the SQL text, so it must be
		// a real TBL_LANG column such as lang_name; otherwise the query fails and "" is returned.
		String query = "SELECT " + wantedFieldNm + " FROM TBL_LANG WHERE nation = ?";
		try {
			c1 = globalValue.helper_lang.rawQuery(query, new String[] { String.valueOf(lang_code) });
			if (c1 == null) {
				menuStr = "";
			} else {
				c1.moveToFirst();
				if (c1.getCount() == 0) {
					menuStr = "";
				} else {
					menuStr = c1.getString(c1.getColumnIndex(wantedFieldNm));
				}
			}
		} catch (Exception e) {
			menuStr = "";
		} finally {
			if (c1 != null) {
				c1.close();
			}
		}
		return menuStr;
	}
	
	/**
	 * Reads the name column for a code; no row or any failure gives "".
	 */
	public String getAlramDate(String field) {
		Cursor c1 = null;
		String menuStr = "";
		String query = "SELECT name FROM TBL_LOCAL WHERE code = ?";
		try {
			c1 = globalValue.helper_lang.rawQuery(query, new String[] { String.valueOf(field) });
			if (c1 == null) {
				menuStr = "";
			} else {
				c1.moveToFirst();
				if (c1.getCount() == 0) {
					menuStr = "";
				} else {
					menuStr = c1.getString(0);
				}
			}
		} catch (Exception e) {
			menuStr = "";
		} finally {
			if (c1 != null) {
				c1.close();
			}
		}
		return menuStr;
	}
}
