/*
 * Runs one HTTP request through UtilHttp on a background thread and shows an optional
 * ProgressDialog or ProgressBar while it runs. The listener passed to setAsyncResult receives the
 * response string. It gets an error callback instead when the result is null or the task is
 * cancelled, so it must be set before execute.
 */
package vitamins.samsung.activity.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.ProgressBar;

import java.util.HashMap;

public class UtilAsyncTask extends AsyncTask<String, Void, String> {
	ProgressDialog pd;
	Context mContext;
	String Url;
	boolean isPost = false;
	HashMap<String, String> pairMap = new HashMap<String, String>(); 
	SetOnAsyncResultListener asyncResult;
	ProgressBar pb;
	Handler handler;

	public UtilAsyncTask(String Url, ProgressDialog pd, boolean isPost, HashMap<String, String> pairMap) {
		this.Url = Url;
		this.pd = pd; 
		
		// The pair map is kept only for POST; a GET keeps the empty map created at the field.
		if (isPost) {
			this.isPost = isPost;
			this.pairMap = pairMap;
		}
	}
	
	public UtilAsyncTask(String Url, Handler handler, ProgressDialog pd, boolean isPost, HashMap<String, String> pairMap) {
		this.Url = Url;
		this.pd = pd; 
		this.handler = handler;
		
		if (isPost) {
			this.isPost = isPost;
			this.pairMap = pairMap;
		}
	}
	
	public UtilAsyncTask(String url, ProgressBar pb) {
		Url = url;
		this.pb = pb;
	}

	public UtilAsyncTask(String Url, boolean isPost, HashMap<String, String> pairMap) {
		this.Url = Url;
		
		if (isPost) {
			this.isPost = isPost;
			this.pairMap = pairMap;
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (pb != null) {
			pb.setVisibility(ProgressBar.VISIBLE);
		}
		
		if (pd != null) {
			pd.setMessage("Loading......");
			pd.show();
			// With setCancelable(false), the back key cannot close the dialog while the request
			// runs.
			pd.setCancelable(false);
		}
	}

	@Override
	protected String doInBackground(String... params) {
		if(isCancelled()) {
			return null;
		}
		else {
			UtilHttp hu = new UtilHttp(handler);
			// The arguments passed to execute are ignored; the URL always comes from the
			// constructor.
			return hu.getData(mContext, Url.toString(), isPost, pairMap);
		}
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		if (pd != null) {
			pd.dismiss();
		}
		
		if (pb != null) {
			pb.setVisibility(ProgressBar.GONE);
		}
		// A null response from UtilHttp goes to the error callback, not the completion callback.
		if (result != null)
			asyncResult.onAsyncCompleteListener(result);
		else
			asyncResult.onAsyncErrorListener();
	}

	@Override
	protected void onCancelled() {
		asyncResult.onAsyncErrorListener();
		super.cancel(true);
	}

	public void setAsyncResult(SetOnAsyncResultListener asyncResult) {
		this.asyncResult = asyncResult;
	}
}
