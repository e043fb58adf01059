/*
 * Looks up localized values in JSON files stored under the external storage directory plus
 * GlobalValue's JSONDATA_DIR. Each public lookup lists that directory and parses the first file
 * whose name starts with a prefix (a nation key, or "nation") through UtilJSONParser. It then
 * reads a plain or one-dot key through getValueForKeyFromJSONObject. Nothing is cached, so every
 * call reads the directory and the file again.
 */
package vitamins.samsung.activity.localization;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vitamins.samsung.activity.global.GlobalValue;
import vitamins.samsung.activity.util.UtilJSONParser;

public class Localization {

	private static Localization mInstance;

	private JSONObject sNationLists = null;

	private JSONObject sCodeBookLists = null;

	GlobalValue globalValue = GlobalValue.getInstance();

	public final String KEY_NATIONCODE = "nationcode";
	public final String KEY_CHANNELTYOE_KO = "channeltype_KO";
	public final String KEY_TAGNAME = "tagname";
	public final String KEY_MENUNAME = "menuname_i18n";
	public final String ARABIC = "ar";
	public final String HELVIC = "he";
	

	private Localization() {
	}

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static Localization getInstance() {
		if (mInstance == null) {
			mInstance = new Localization();
		}
		return mInstance;
	}

	/**
	 * Returns null when the directory cannot be listed, no file name starts with nation_key, or
	 * the key lookup throws. Otherwise it returns the raw JSON value, which may be a string,
	 * number, JSONObject or JSONArray.
	 */
	public Object getResourceWithNationAndKey(String nation_key, String key_code) {

		String folder_path = Environment.getExternalStorageDirectory()
				+ globalValue.JSONDATA_DIR;

		JSONObject json_source = null;
		File file = new File(folder_path);
		File file_arr[] = file.listFiles();
		if (file_arr == null) {
			return null;
		}

		UtilJSONParser jsonParser = new UtilJSONParser();
		// File.listFiles gives no guaranteed order, so when several names share the prefix, which
		// file is read is not fixed.
		for (int i = 0; i < file_arr.length; i++) {
			String nation_str = file_arr[i].getName();
			if (nation_str.startsWith(nation_key)) {
				json_source = jsonParser.getJSONFromFile(file_arr[i]);
				break;
			}
		}
		Object stringReturn = null;
		if (json_source != null) {

			try {

				stringReturn = getValueForKeyFromJSONObject(key_code,
						json_source);

			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		} else {
			return null;
		}

		return stringReturn;
	}

	/**
	 * Builds one entity per element of the "nationcode" array, reading each element's "code" and
	 * "description". Returns null when no file starts with "nation" or when anything throws before
	 * the list is created.
	 */
	public ArrayList<LocalizationEntity> getNationLists() {
		ArrayList<LocalizationEntity> ret = null;
		try {

			String folder_path = Environment.getExternalStorageDirectory()
					+ globalValue.JSONDATA_DIR;

			JSONObject json_source = null;
			File file = new File(folder_path);
			File file_arr[] = file.listFiles();

			UtilJSONParser jsonParser = new UtilJSONParser();
			for (int i = 0; i < file_arr.length; i++) {
				String nation_str = file_arr[i].getName();
				if (nation_str.startsWith("nation")) {
					json_source = jsonParser.getJSONFromFile(file_arr[i]);
					break;
				}
			}
			if (json_source != null) {
				try {
					JSONArray datas = (JSONArray) getValueForKeyFromJSONObject(
							KEY_NATIONCODE, json_source);
					ret = new ArrayList<LocalizationEntity>();
					for (int i = 0; i < datas.length(); i++) {
						JSONObject data = (JSONObject) datas.get(i);

						String code = data.getString("code");
						String desc = data.getString("description");

						LocalizationEntity tmpLocalizationEntity = new LocalizationEntity(
								code, desc);

						ret.add(tmpLocalizationEntity);
					}
				} catch (Exception e) {
					// entries read before the failure are kept
					e.printStackTrace();
				}
			} else {
				ret = null;
			}

		} catch (Exception e) {
		}
		return ret;
	}

	/**
	 * Same lookup as getResourceWithNationAndKey, but the source is always the first file whose
	 * name starts with "nation"; every failure yields null.
	 */
	public Object geNationCodeAndKey(String nation_key, String key_code) {

		JSONObject json_source = null;
		String folder_path = Environment.getExternalStorageDirectory()
				+ globalValue.JSONDATA_DIR;
		File file = new File(folder_path);
		File file_arr[] = file.listFiles();
		if (file_arr == null) {
			return null;
		}

		UtilJSONParser jsonParser = new UtilJSONParser();
		for (int i = 0; i < file_arr.length; i++) {
			String nation_str = file_arr[i].getName();
			if (nation_str.startsWith("nation")) {
				json_source = jsonParser.getJSONFromFile(file_arr[i]);
				break;
			}
		}

		Object stringReturn = null;
		if (json_source != null) {

			try {

				stringReturn = getValueForKeyFromJSONObject(key_code,
						json_source);

			} catch (Exception e) {
				e.printStackTrace();
				stringReturn = null;
			}
		} else {
			stringReturn = null;
		}
		return stringReturn;
	}

	/**
	 * A key without a dot is read directly, while "menu.title" reads the object under "menu" and
	 * then its "title" entry. JSONObject.get throws JSONException for an absent key, and the cast
	 * throws if the first level is not an object; callers turn both into null.
	 */
	private Object getValueForKeyFromJSONObject(String key_code,
			JSONObject jsonTarget) throws JSONException {

		Object target = null;

		String dotDelimiter = ".";
		int dotIndex = key_code.indexOf(dotDelimiter);

		if (dotIndex == -1) {
			target = jsonTarget.get(key_code);
		} else {
			StringTokenizer tokenizer = new StringTokenizer(key_code, ".");

			int tokenCount = 0;
			String[] dotArray = new String[2];
			while (tokenizer.hasMoreTokens()) {
				dotArray[tokenCount] = tokenizer.nextToken();
				tokenCount++;
			}

			JSONObject tmpDic = (JSONObject) jsonTarget.get(dotArray[0]);

			target = tmpDic.get(dotArray[1]);
		}

		return target;
	}

	/**
	 * True for codes starting with "ar" or "he", e.g. "ar_SA"; Arabic and Hebrew scripts run right
	 * to left.
	 */
	public boolean isLetterFromRight(String nation_str) {
		if (nation_str.startsWith(ARABIC))
			return true;
		else if (nation_str.startsWith(HELVIC))
			return true;
		else
			return false;
	}

}
