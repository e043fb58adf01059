/*
 * Posts the parameter map as a UTF-8 form body to the URL on a background thread, reads the
 * response text and hands it to the callback. AsyncTask runs onPreExecute, doInBackground and
 * onPostExecute in that order, so the optional progress dialog is shown before the request and
 * dismissed before the callback. The shared GlobalValue flag isAsyncFinished is set false at the
 * start and true at the end or when the request fails. An empty body, whether from an error or
 * from the server, is reported as failure.
 */
package vitamins.samsung.activity.util;

import android.app.Activity;
import android.app.ProgressDialog;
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

import vitamins.samsung.activity.dialog.Dialog_Progress;
import vitamins.samsung.activity.global.GlobalValue;

public class RequestAsyncTask extends AsyncTask<String, Integer, Boolean> {
	
	private String urlStr;
	private HashMap<String, String> paramMap;
	private AsyncCallback callback = null;
	private String jsonResult = "";
	private boolean isProg;
	private Context context;
	
	Dialog_Progress prog;
	/**
	 * 프로그래스 바 다이얼로그
	 */
	private ProgressDialog mProgressLoadDialog;
	
	/**
	 * 전역변수
	 */
	GlobalValue globalValue = GlobalValue.getInstance();
	
	/**
	 * http 통신 후 콜백
	 * @param context
	 * @param urlStr
	 * @param paramMap
	 * @param isProg
	 * @param callback
	 */
	public RequestAsyncTask(Context context, String urlStr, HashMap<String,String> paramMap, boolean isProg, AsyncCallback callback) {
		this.callback = callback;
		this.context = context;
		this.urlStr = urlStr;
		this.paramMap = paramMap;
		this.isProg = isProg;
	}
	
	/**
	 * Lets a caller close the dialog early. prog is created in onPreExecute only after context has
	 * been cast to Activity.
	 */
	public void stopProg(){
		if(prog != null){
			((Activity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					prog.dismiss();
				}
			});
		}
	}
	
	@Override
    protected void onPreExecute()
    {
		globalValue.isAsyncFinished = false;
		// The try swallows a failed cast, so a context that is not an Activity simply shows no
		// dialog. onPreExecute runs on the UI thread, where runOnUiThread runs the task at once,
		// so prog exists before the request starts.
		try
		{
			if(isProg)
			{
				((Activity) context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						prog = new Dialog_Progress(context);
						prog.show();
					}
				});
			}
		}catch(Exception ee)
		{
		}
		super.onPreExecute();
    }
	
    @Override
    protected void onProgressUpdate(Integer... values) {
    	
    }
    
    @Override
    protected void onPostExecute(Boolean result) {
    	//http 통신 결과를 활용하기 위한 값 셋팅

		try	
		{
			if( prog != null )
			{
				((Activity) context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						prog.dismiss();
					}
				});
			}
		}catch(Exception ee)
		{
		}

		globalValue.isAsyncFinished = true;
        // doInBackground always returns true, so failure shows only as an empty body. A network
        // error yields an empty body.
        if( result )
        	if( jsonResult.equals("") )
        		callback.onAsyncTaskFailed();
        	else
        		callback.onAsyncTaskFinished( jsonResult );
        else
        	callback.onAsyncTaskFailed();
    }
    @Override
    protected Boolean doInBackground(String... arg0) {
        jsonResult = getJsonWebData(urlStr);
        return true;
    }
    
    /**
     * 웹에서 JASON 받기
     * @param address
     * @return
     */
	private String getJsonWebData(String address) {

		// readLine drops line breaks, so a multi-line body is joined into one line. The reader
		// uses the platform default charset.
		StringBuffer result = new StringBuffer();
		HttpClient client = null;
		BufferedReader br = null;
		try
		{
			client = new DefaultHttpClient(); 
			HttpPost post = new HttpPost( address ); 
			// A null paramMap throws here and lands in the catch, which gives an empty result and
			// a failure callback.
			Set<String> s = paramMap.keySet();
			Iterator<String> it = s.iterator();
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			while(it.hasNext()){
				String key = it.next();
				param.add(new BasicNameValuePair(key, paramMap.get(key)));
			}
			
			UrlEncodedFormEntity ent = new UrlEncodedFormEntity(param, "UTF-8");

			post.setEntity(ent);
			HttpResponse responsePOST = client.execute(post);
			br = new BufferedReader(new InputStreamReader(responsePOST.getEntity().getContent()));
			String line = null;
			
			while((line = br.readLine()) != null){
				result.append(line);
			}
			Logger.logDebug("http통신 결과 값 : " + result.toString());
		}
		catch(Exception e)
		{
			e.printStackTrace();
			// Clearing the partial body leaves the result empty, which onPostExecute reports as
			// failure.
			result.setLength(0);
			globalValue.isAsyncFinished = true;
		}
		finally
		{
			// The reader and the connection manager are closed even on error, and close failures
			// are ignored.
			try { if(br != null) br.close(); } catch(Exception ce) {}
			if(client != null) client.getConnectionManager().shutdown();
		}

		return result.toString();
	}
	
}
