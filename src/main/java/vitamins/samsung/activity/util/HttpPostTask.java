package vitamins.samsung.activity.util;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

import vitamins.samsung.activity.app.AppData;
import vitamins.samsung.activity.dialog.LoadingDialog;

/**
 * AsyncTask that posts params as a UTF-8 form to url and passes the response body to listener. It
 * clears AppData.clickEnabled while running and can show a loading dialog.
 */
public class HttpPostTask extends AsyncTask<String, Integer, Boolean> {
	Context context;
	LoadingDialog dialog;
	private String url;
	private HashMap params;
	private boolean showDialog;
	private AsyncTaskListener2 listener;
	AppData settings = AppData.getInstance();
	private String result = "";

	public HttpPostTask(Context context, String url, HashMap params,
			boolean showDialog, AsyncTaskListener2 listener) {
		this.listener = listener;
		this.context = context;
		this.url = url;
		this.params = params;
		this.showDialog = showDialog;
	}

	/**
	 * Returns the body with its line breaks dropped. On any exception it returns an empty string
	 * and sets clickEnabled back to true.
	 */
	private String postRequest(String url) {
		StringBuffer sBuffer = new StringBuffer();
		HttpClient httpClient = new DefaultHttpClient();
		BufferedReader rd = null;

		try {
			// 2. make POST request to the given URL
			HttpPost httpPost = new HttpPost(url);

			String line = "";

			// 3. build the form parameters
			Set<String> keys = this.params.keySet();
			Iterator iterator = keys.iterator();

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			String key;
			while (iterator.hasNext()) {
				// Every key and value in params must be a String. Another type throws a
				// ClassCastException, which the catch below turns into an empty result.
				key = (String) iterator.next();
				nameValuePairs.add(new BasicNameValuePair(key, (String) params
						.get(key)));
			}

			// 9. set the form parameters as the request entity
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

			// 10. execute POST request to the given URL
			HttpResponse httpResponse = httpClient.execute(httpPost);

			// 11. receive response as inputStream
			rd = new BufferedReader(new InputStreamReader(
					httpResponse.getEntity().getContent()));

			while ((line = rd.readLine()) != null) {
				sBuffer.append(line);
			}
			Logger.logDebug("http통신 결과 값 : " + sBuffer.toString());

		} catch (Exception e) {
			e.printStackTrace();
			sBuffer.setLength(0);
			settings.clickEnabled = true;
		} finally {
			if (rd != null) {
				try {
					rd.close();
				} catch (Exception e) {
				}
			}
			httpClient.getConnectionManager().shutdown();
		}

		return sBuffer.toString();
	}

	@Override
	protected Boolean doInBackground(String... params) {
		// Always returns true, so failure shows up only as an empty result, which handleResult
		// reports through onAsyncTaskFailed.
		result = postRequest(url);

		return true;
	}

	public void dismissDialog() {
		if (dialog != null)
			((Activity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					dialog.dismiss();
				}
			});
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
	}

	@Override
	protected void onPreExecute() {
		// Set back to true in handleResult, or earlier in postRequest on error.
		settings.clickEnabled = false;
		try{
			if (showDialog)
				((Activity) context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dialog = new LoadingDialog(context);
						dialog.show();
					}
				});
		}catch(Exception e){
			
		}

		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(Boolean result) {
		handleResult(result);
	}

	protected void handleResult(Boolean result) {
		try{
			if (dialog != null)
				((Activity) context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dialog.dismiss();
					}
				});
		}catch(Exception e){
			
		}

		settings.clickEnabled = true;
		
		if (result) {
			// An empty body counts as a failure even when the request itself completed.
			if (this.result.equals("")) {
				listener.onAsyncTaskFailed();
			} else {
				listener.onAsyncTaskFinished(this.result);
			}
		} else {
			listener.onAsyncTaskFailed();
		}
	}
}
