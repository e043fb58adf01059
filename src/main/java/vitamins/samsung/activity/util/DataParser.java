package vitamins.samsung.activity.util;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vitamins.samsung.activity.Activity_Start;
import vitamins.samsung.activity.app.AppData;
import vitamins.samsung.activity.store.DbHelper;

public class DataParser {
	private static String ENCODING = "utf-8";
	AppData appConfig = AppData.getInstance();

	private boolean parseJsonList(JSONObject jsonObject, String controlColumn,
			List list) throws JSONException {
		list.clear();
		String dataString = jsonObject.getString(controlColumn);

		if (dataString != null && !dataString.equals("")
				&& !dataString.equalsIgnoreCase("null")
				&& !dataString.equalsIgnoreCase("[null]")) {
			JSONArray jsonArray = new JSONArray(dataString);
			int jsonSize = jsonArray.length();

			for (int i = 0; i < jsonSize; i++) {
				JSONObject jObject = jsonArray.getJSONObject(i);
				Iterator iter = jObject.keys();
				HashMap<String, String> map = new HashMap<String, String>();
				while (iter.hasNext()) {
					jObject.names();
					String key = (String) iter.next();
					String value = jObject.getString(key);
					map.put(key, value);
				}
				list.add(map);
			}
		} else {
			return false;
		}

		return true;
	}

	public ContentValues buildValues(String key, String value) {
		ContentValues values = new ContentValues();
		values.put("code", key);
		values.put("value", value);
		return values;
	}

	public boolean parseContentView(String jsonString) throws JSONException {
		boolean isSucceeded = false;
		Logger.logDebug(jsonString);
		JSONObject jsonObject = new JSONObject(jsonString);
		String code = jsonObject.getString(appConfig.codeKey);
		if (code.equalsIgnoreCase(appConfig.okValue)) {
			if (parseJsonList(jsonObject, "content_view", appConfig.resultList)) {
				parseJsonList(jsonObject, "tip_list", appConfig.tipList);
				parseJsonList(jsonObject, "product_list", appConfig.productList);
				isSucceeded = true;
			}
		}

		return isSucceeded;
	}

	public boolean parseList(String responseString, String arrayName,
			List list) throws JSONException {
		Logger.logDebug(responseString);
		JSONObject jsonObject = new JSONObject(responseString);
		String code = jsonObject.getString(appConfig.codeKey);

		boolean isSucceeded = false;
		if (code.equalsIgnoreCase(appConfig.okValue)) {
			if (parseJsonList(jsonObject, arrayName, list)) {
				isSucceeded = true;
			}
		}

		return isSucceeded;
	}

	public boolean storeLocalData(Activity_Start activity, String localResult,
			String langResult) {
		DbHelper dbHelper = DbHelper.getInstance(activity);
		boolean isSucceeded = false;
		try {
			if (localResult != null && !localResult.equals("")
					&& !localResult.equalsIgnoreCase("null")
					&& !localResult.equalsIgnoreCase("[null]")) {
				JSONArray jsonArray = new JSONArray(localResult);
				int jsonSize = jsonArray.length();
				List<ContentValues> rows = new ArrayList<ContentValues>();
				for (int i = 0; i < jsonSize; i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					String code = jsonObject.getString("code");
					String value = jsonObject.getString("value");
					rows.add(buildValues(code, value));
				}
				dbHelper.delete(appConfig.localTable, "", null);
				dbHelper.beginTransaction();
				for (ContentValues row : rows) {
					dbHelper.insert(appConfig.localTable, row);
				}
				dbHelper.commitTransaction();
				isSucceeded = true;
			}

			// 지역 데이터 저장에 성공했을 때만 언어 데이터를 저장한다
			if (isSucceeded && langResult != null && !langResult.equals("")
					&& !langResult.equalsIgnoreCase("null")
					&& !langResult.equalsIgnoreCase("[null]")) {
				JSONArray jsonArray = new JSONArray(langResult);
				int jsonSize = jsonArray.length();
				List<ContentValues> rows = new ArrayList<ContentValues>();
				for (int i = 0; i < jsonSize; i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					ContentValues values = new ContentValues();
					values.put("nation",
							jsonObject.getString("nation"));
					values.put("name",
							jsonObject.getString("name"));
					values.put("nation_name",
							jsonObject.getString("nation_name"));
					values.put("lang_name",
							jsonObject.getString("lang_name"));
					rows.add(values);
				}
				dbHelper.dropTable(appConfig.languageTable);
				dbHelper.createTable(dbHelper.database,
						appConfig.languageTable,
						activity.dbInitializer.langColumns());
				dbHelper.beginTransaction();
				for (ContentValues row : rows) {
					dbHelper.insert(appConfig.languageTable, row);
				}
				dbHelper.commitTransaction();
			} else {
				isSucceeded = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			isSucceeded = false;
		}

		return isSucceeded;
	}
}
