/*
 * Reads single text values through the database in the shared GlobalValue instance: a phone name
 * by model, local strings by code, and one language column by nation. Each method runs one
 * parameterised query and reads the first row. When the cursor is null, has no rows, or the query
 * throws, it falls back to a default.
 */
package vitamins.samsung.activity.manager;

import android.database.Cursor;

import vitamins.samsung.activity.global.GlobalPreference;
import vitamins.samsung.activity.global.GlobalValue;

public class PhoneInfoHelper {
	
	GlobalValue globalValue = GlobalValue.getInstance();
	GlobalPreference pref = GlobalPreference.getSharedUserPreference();

	/**
	 * Returns "All" when the model has no row in T_PMAP or the lookup throws.
	 */
	public String getPhoneName(String model){

		String phoneName = "All", sql;
		
		sql = "SELECT p_name FROM T_PMAP WHERE p_model = ?";

		Cursor c;

		try{
			
			c = globalValue.helper_lang.rawQuery(sql, new String[]{String.valueOf(model)});
			
			if(c != null){
				
				c.moveToFirst();

				if(c.getCount() == 0)
					phoneName = "All";
				else{
					phoneName = c.getString(0);
				}

				c.close();
			}
			
		}catch(Exception e){
		}
			
		return phoneName;
	}
	
	public String getLocalName(String field){

		String sql, menuStr = "";

		sql = "SELECT value FROM TBL_LOCAL WHERE code = ?";

		Cursor c;

		try{
			
			c = globalValue.helper_lang.rawQuery(sql, new String[]{String.valueOf(field)});
			
			if(c == null){
				return menuStr;
			}

			c.moveToFirst();

			if(c.getCount() == 0)
				menuStr = "";
			else{
				menuStr = c.getString(0);
			}

			c.close();

		}catch(Exception e){}

		// A stored literal text of null, in any letter case, comes back as an empty string.
		if(menuStr.equalsIgnoreCase("null"))
			menuStr = "";
		
		return menuStr;
	}
	
	public String getLangValue(String lang_code, String wantedFieldNm){
		String sql, menuStr = "";
		
		// The column name is joined into the SQL text, so wantedFieldNm must name a TBL_LANG
		// column. Otherwise the query throws and an empty string is returned.
		sql = "SELECT " +wantedFieldNm+ " FROM TBL_LANG WHERE nation = ?";
		
		Cursor c;

		try{
			
			c = globalValue.helper_lang.rawQuery(sql, new String[]{String.valueOf(lang_code)});
			
			if(c == null){
				return menuStr;
			}

			c.moveToFirst();

			if(c.getCount() == 0)
				menuStr = "";
			else{
				menuStr = c.getString(c.getColumnIndex(wantedFieldNm));
			}

			c.close();

		}catch(Exception e){}
		
		return menuStr;
	}
	
	public String getAlramDate(String field){

		String sql, menuStr = "";

		sql = "SELECT name FROM TBL_LOCAL WHERE code = ?";

		Cursor c;

		try{
			
			c = globalValue.helper_lang.rawQuery(sql, new String[]{String.valueOf(field)});
			
			if(c == null){
				return menuStr;
			}

			c.moveToFirst();

			if(c.getCount() == 0)
				menuStr = "";
			else{
				menuStr = c.getString(0);
			}

			c.close();

		}catch(Exception e){}

		return menuStr;
	}
	
	
}
