package vitamins.samsung.activity.util;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import vitamins.samsung.activity.app.AppData;
import vitamins.samsung.activity.dialog.LoadingDialog;

/**
 * AsyncTask that sends a GET with params appended to url as a query string, then passes the body
 * to listener together with requestId.
 */
public class HttpGetTask extends AsyncTask<String, Integer, Boolean> {
	Context context;
	LoadingDialog dialog;
	private String url;
	private HashMap params;
	private boolean showDialog;
	private AsyncTaskListener listener;
	AppData settings = AppData.getInstance();
	private String result = "";
	private int requestId;

	public HttpGetTask(Context context, String url, HashMap params,
			boolean showDialog, AsyncTaskListener listener, int requestId) {
		this.listener = listener;
		this.context = context;
		this.url = url;
		this.params = params;
		this.showDialog = showDialog;
		this.requestId = requestId;
	}

	/**
	 * Each line is kept with a trailing "\n", so a non-empty result always ends in a newline. On
	 * exception this returns an empty string.
	 */
	private String getRequest(String url) {
		StringBuffer sBuffer = new StringBuffer();
		// 2. make GET request to the given URL
		HttpClient httpClient = new DefaultHttpClient();

		try {
			HttpGet httpGet = new HttpGet(url);

			String line = "";

			// 10. execute GET request to the given URL
			HttpResponse httpResponse = httpClient.execute(httpGet);

			HttpEntity he = httpResponse.getEntity();

			InputStream is = he.getContent();

			BufferedReader rd = new BufferedReader(new InputStreamReader(is,
					"UTF-8"), 8);

			while ((line = rd.readLine()) != null) {
				sBuffer.append(line).append("\n");
			}

			is.close();
		} catch (Exception e) {
			e.printStackTrace();
			sBuffer.setLength(0);
			settings.clickEnabled = true;
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		Logger.logDebug(sBuffer.toString());

		return sBuffer.toString();
	}

	@Override
	protected Boolean doInBackground(String... params) {
		// append the parameters to the url as a query string
		boolean isStart = true;
		StringBuilder sb = new StringBuilder();
		// Keys are appended as they are and values URL-encoded (a space as %20). For example,
		// {a=1, b=2} gives "?a=1&b=2", in HashMap iteration order.
		for (String key : (Set<String>) this.params.keySet()) {
			if (isStart) {
				sb.append("?" + key + "=" + Uri.encode((String) this.params.get(key)));
				isStart = false;
			} else {
				sb.append("&" + key + "=" + Uri.encode((String) this.params.get(key)));
			}
		}

		Logger.logDebug("url + parameter:" + this.url + sb.toString());

		result = getRequest(this.url + sb.toString());

		return true;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
	}

	@Override
	protected void onPreExecute() {
		settings.clickEnabled = false;
		if (showDialog)
			((Activity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					dialog = new LoadingDialog(context);
					dialog.show();
				}
			});

		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(Boolean result) {
		handleResult(result);
	}

	protected void handleResult(Boolean result) {
		// Called from onPostExecute on the UI thread, so the dialog is dismissed directly.
		if (dialog != null)
			dialog.dismiss();

		settings.clickEnabled = true;
		if (result) {
			// An empty body means failure. requestId lets one listener tell concurrent requests
			// apart.
			if (this.result.equals("")) {
				listener.onAsyncTaskFailed();
			} else {
				listener.onAsyncTaskFinished(requestId, this.result);
			}
		} else {
			listener.onAsyncTaskFailed();
		}
	}
}
