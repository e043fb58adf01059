/*
 * Turns server JSON into lists of string maps and into rows of the local SQLite tables. A response
 * counts only when its "code" field equals "ok", ignoring case. makeHashArr then copies each
 * object of a named array into a HashMap, writing either into a caller's list or into the shared
 * GlobalValue lists. makeLocalDBFromJson rebuilds TBL_LOCAL and TBL_LANG from two JSON array
 * strings inside transactions on the SQLiteHelper singleton.
 */
package vitamins.samsung.activity.util;

import android.content.ContentValues;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vitamins.samsung.activity.Activity_Start;
import vitamins.samsung.activity.global.GlobalValue;
import vitamins.samsung.activity.manager.SQLiteHelper;

public class UtilJSONParser {
	static private String DEFAULT_ENCODING =  "utf-8";
	GlobalValue globalValue = GlobalValue.getInstance();
 
	
	/**
	 * Reads the whole file as UTF-8; a read or parse failure returns null instead of throwing.
	 */
	public JSONObject getJSONFromFile(File file) {
		JSONObject jObj = null;
		String json = "";
		try {
			InputStream inputStream = new FileInputStream(file);
			BufferedReader bReader = new BufferedReader(new InputStreamReader(inputStream, DEFAULT_ENCODING));
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = bReader.readLine()) != null) {
				sb.append(line  + "\n");
			}
			inputStream.close();
			json = sb.toString();
		} catch (Exception e) {
		}
		// try parse the string to a JSON object
		try {
			jObj = new JSONObject(json);
		} catch (JSONException e) {}
 
		// return JSON object
		return jObj;

	}
	
	
	public boolean getArrFromJSON(String JSONstring, String list_nm, List<HashMap<String, Object>> jResultArr) throws JSONException
	{
		Logger.logDebug(JSONstring);
		JSONObject jObject = new JSONObject(JSONstring);
		if ( !jObject.getString("code").equalsIgnoreCase("ok") )
			return false;

		if ( !makeHashArr(jObject, list_nm, jResultArr) )
			return false;
		
		return true;
	}
	
	
	
	public boolean getDetailArrsFromJSON(String JSONstring) throws JSONException
	{
		Logger.logDebug(JSONstring);
		JSONObject jObject = new JSONObject(JSONstring);
		
		if ( !jObject.getString("code").equalsIgnoreCase("ok") )
			return false;
		
		// Only content_view decides the result; when it fails, tip_list and product_list keep
		// their earlier contents.
		if ( !makeHashArr(jObject,"content_view", globalValue.Arr_content) )
			return false;
		
		// tip_list, product_list는 비어 있어도 성공으로 본다
		makeHashArr(jObject,"tip_list", globalValue.Arr_tipList);
		
		makeHashArr(jObject, "product_list", globalValue.Arr_productList);
		
		return true;
	}
	
	

	private boolean makeHashArr(JSONObject jObject, String list_nm, List<HashMap<String, Object>> jResultArr ) throws JSONException
	{

		// The list is cleared before any check, so a false return or a thrown JSONException still
		// leaves it empty.
		jResultArr.clear();
		
		// getString throws JSONException when the key is absent. An empty string, or the literal
		// text null or [null], returns false instead.
		String listStr = jObject.getString(list_nm);
		if ( listStr == null || listStr.equals("") || listStr.equalsIgnoreCase("null") ||listStr.equalsIgnoreCase("[null]"))
			return false;		

		
		JSONArray ja = new JSONArray(listStr);	
		int arr_size = ja.length();

				
		for(int i=0; i<arr_size; i++)
		{
			JSONObject jo = ja.getJSONObject(i);
			Iterator<String> keys = jo.keys() ;
			HashMap<String, Object> map = new HashMap<String, Object>();
		
			while (keys.hasNext())
			{
				jo.names();
				String key = keys.next(); 
				// Every value is stored in its string form, so a number such as 3 becomes "3".
				map.put(key, jo.getString(key) );
			}
			
			jResultArr.add(map);
		}
		return true;
		
	}
	
	
	public boolean makeLocalDBFromJson(Activity_Start activity, String localStr, String langStr) {
		
		SQLiteHelper helper_client = SQLiteHelper.getInstance(activity);
		boolean isSucc = true;

		try {
			if ( localStr == null || localStr.equals("") || localStr.equalsIgnoreCase("null") ||localStr.equalsIgnoreCase("[null]"))
				isSucc = false;

			else {
				// The old rows are deleted before the array is parsed, outside the transaction.
				helper_client.delete("TBL_LOCAL", "", null);
				
				
				JSONArray ja = new JSONArray(localStr);	
				int arr_size = ja.length();
				
				helper_client.beginTransection();
				
				try {
				for(int i=0; i<arr_size; i++) {
					JSONObject jo = ja.getJSONObject(i);
					// Each element must have code and value keys; a missing key throws, and the
					// method returns false.
					helper_client.insert("TBL_LOCAL", getColumn(jo.getString("code"), jo.getString("value")));
				}
				} finally {
					helper_client.endTransaction();
				}
			}
			
			
			// local 처리가 실패하면 lang 처리는 하지 않는다
			if ( !isSucc | langStr == null | langStr.equals("") | langStr.equalsIgnoreCase("null") | langStr.equalsIgnoreCase("[null]"))
				isSucc = false;
			
			else {
				// TBL_LANG is dropped and recreated rather than cleared, with its columns taken
				// from dbInitializer.langColumns.
				helper_client.drop("TBL_LANG");
				helper_client.CreateTable(helper_client.mSQLiteDatabase, "TBL_LANG", activity.dbInitializer.langColumns() );

				JSONArray ja = new JSONArray(langStr);	
				int arr_size = ja.length();
				
				helper_client.beginTransection();
				
				try {
				for(int i=0; i<arr_size; i++) {
					JSONObject jo = ja.getJSONObject(i);
					
					ContentValues ColumnValue = new ContentValues();
					ColumnValue.put("nation", jo.getString("nation"));
					ColumnValue.put("name", jo.getString("name"));
					ColumnValue.put("nation_name", jo.getString("nation_name"));
					ColumnValue.put("lang_name", jo.getString("lang_name")); 

					helper_client.insert("TBL_LANG", ColumnValue);
				}
				} finally {
					helper_client.endTransaction();
				}
			}
			

		} catch (Exception e) {
			e.printStackTrace();
			// Any exception from parsing or the database stops processing at that point and yields
			// false.
			isSucc = false;
		}
		
		
		return isSucc;
	}
	
	/**
	 * Builds one TBL_LOCAL row with the columns code and value.
	 */
	public ContentValues getColumn(String code, String value) {
		ContentValues ColumnValue = new ContentValues();
		ColumnValue.put("code", code);
		ColumnValue.put("value", value);
		
		return ColumnValue;
	}
	
}
