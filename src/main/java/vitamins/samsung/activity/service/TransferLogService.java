package vitamins.samsung.activity.service;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import vitamins.samsung.activity.app.AppData;
import vitamins.samsung.activity.store.CursorMapper;
import vitamins.samsung.activity.store.DbHelper;
import vitamins.samsung.activity.store.TableSchema;
import vitamins.samsung.activity.util.CryptoUtil;
import vitamins.samsung.activity.vo.VO_log;

public class TransferLogService extends Service {
	AppData config = AppData.getInstance(); // 환경설정 데이터
	ArrayList<VO_log> logs = new ArrayList<VO_log>();
	DbHelper dbHelper;
	TableSchema queryBuilder;
	int intervalMillis = 5 * 1000;
	volatile boolean stopped = false;
	boolean senderStarted = false;

	final void loadLogs() {
		logs.clear();
		String sql = "SELECT * FROM " + config.logTable;
		Cursor cursor = dbHelper.rawQuery(sql, null);

		if (cursor != null && cursor.getCount() > 0) {
			new CursorMapper(getApplicationContext()).fillFromCursor(cursor,
					logs, "vitamins.samsung.activity.vo.VO_log");
		}
		if (cursor != null) {
			cursor.close();
		}
	}

	public String buildLogJson() {
		String encryptedString = "";
		try {
			JSONObject jsonout = new JSONObject();
			JSONArray dataArray = new JSONArray();
			jsonout.put("nationCode", config.nationLangCode);
			jsonout.put("version", config.appVersion);
			jsonout.put("model", config.deviceId);
			jsonout.put("logdata", dataArray);

			for (VO_log vo : logs) {
				JSONObject data = new JSONObject();
				data.put("MENU_ID", vo.getMenu_Id());
				data.put("MENU_TYPE", vo.getMenu_Type());
				data.put("DOWNLOAD_FLAG", vo.getDownload_Flag());
				data.put("LOG_DATE", vo.getLog_Date());
				data.put("SEQ", vo.getSeq());
				dataArray.put(data);
			}

			String jsonString = jsonout.toString();
			CryptoUtil.getInstance(getApplicationContext());
			encryptedString = CryptoUtil.encrypt(jsonString);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return encryptedString;
	}

	public String postData(String urlString, String jsonData) {
		StringBuilder strBuf = null;
		HttpURLConnection urlConn = null;
		try {
			/* URL 세팅 */
			URL url = new URL(urlString);
			urlConn = (HttpURLConnection) url.openConnection();
			/* 보내는 데이터 타입을 정 */
			urlConn.setDoOutput(true);
			urlConn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			urlConn.setRequestMethod("POST");
			String postParam = "jsondata="
					+ URLEncoder.encode(jsonData.toString(), "UTF-8");

			/* 보내기 구문 */
			OutputStreamWriter outStream = new OutputStreamWriter(
					urlConn.getOutputStream());
			outStream.write(postParam);
			outStream.flush();
			outStream.close();
			InputStreamReader tmp = new InputStreamReader(
					urlConn.getInputStream());
			BufferedReader reader = new BufferedReader(tmp);
			strBuf = new StringBuilder();
			String str = null;
			while ((str = reader.readLine()) != null) {
				strBuf.append(str + "\n");
			}
			try {
				tmp.close();
				reader.close();
			} catch (Exception e2) {
			}
		} catch (Exception e) {
			strBuf = null;
		} finally {
			if (urlConn != null) {
				urlConn.disconnect();
			}
		}
		return strBuf != null ? strBuf.toString() : null;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		stopped = true;
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		dbHelper = DbHelper.getInstance(getApplicationContext());
		queryBuilder = new TableSchema(dbHelper);

		if (!senderStarted) {
			senderStarted = true;
			new LogSenderThread(this).start();
		}
		return START_NOT_STICKY;
	}
}
