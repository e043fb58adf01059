/*
 * Sends a GET request with a query string built from the parameter map and reads the response on a
 * background thread. The result goes to the callback together with the id given at construction,
 * so one callback can tell several requests apart. As in RequestAsyncTask, isAsyncFinished is
 * cleared at the start and set at the end. An empty body is reported through onAsyncTaskFailed,
 * which receives no id.
 */
package vitamins.samsung.activity.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import vitamins.samsung.activity.dialog.Dialog_Progress;
import vitamins.samsung.activity.global.GlobalValue;

public class RequestAsyncTaskById extends AsyncTask<String, Integer, Boolean> {
	
	private String urlStr;
	private HashMap<String, String> paramMap;
	
	private AsyncByIdCallback callback = null;
	private String jsonResult = "";
	private boolean isProg;
	private Context context;
	
	private int asycId;
	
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
	 * @param asycId
	 */
	public RequestAsyncTaskById(Context context, String urlStr, HashMap<String,String> paramMap, boolean isProg, AsyncByIdCallback callback, final int asycId) {
		this.callback = callback;
		this.context = context;
		this.urlStr = urlStr;
		this.paramMap = paramMap;
		this.isProg = isProg;
		this.asycId = asycId;
	}
	
	@Override
    protected void onPreExecute()
    {
		globalValue.isAsyncFinished = false;
		
		// Unlike RequestAsyncTask, this cast is not wrapped in a try, so when isProg is set the
		// context must be an Activity.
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
		super.onPreExecute();
    }
	
    @Override
    protected void onProgressUpdate(Integer... values) {
    	
    }
    
    @Override
    protected void onPostExecute(Boolean result) {
    	//http 통신 결과를 활용하기 위한 값 셋팅

        if( prog != null )
        {
        	// onPostExecute already runs on the UI thread, so the dialog is dismissed directly.
        	prog.dismiss();
        }

		globalValue.isAsyncFinished = true;
        if( result )
        	if( jsonResult.equals("") )
        		callback.onAsyncTaskFailed();
        	else
        		callback.onAsyncTaskFinished(asycId, jsonResult);
        else
        	callback.onAsyncTaskFailed();
    }
    @Override
    protected Boolean doInBackground(String... arg0) {
			
			// A null paramMap throws below, outside any try, so a map must always be given. An
			// empty map adds no query.
			boolean isFirst = true;
			
	        Iterator<String> keys = paramMap.keySet().iterator();
		    StringBuilder parameter = new StringBuilder();
	
		    // urlStr must not already carry a query string, because the first pair always starts
		    // with a question mark.
		    while( keys.hasNext() ) {
		        String key = keys.next();
		        
		        if( isFirst ) {
		        	// Keys are appended as-is and values URL-encoded, in HashMap order. For example,
		        	// {id=7, p=2} gives "?id=7&p=2".
		        	parameter.append("?"+ key +"=" + encodeValue(String.valueOf(paramMap.get(key))) );
		        	isFirst = false;
		        } else {
		        	parameter.append("&"+ key +"=" + encodeValue(String.valueOf(paramMap.get(key))) );
		        }
			}
		    
		    Logger.logDebug("url + parameter:"+ urlStr+parameter.toString());
		    
	        jsonResult = getJsonWebData(urlStr+parameter.toString());
	        
	        return true;
    }
    
	private static String encodeValue(String value) {
		try {
			// URLEncoder uses form encoding, which turns spaces into plus signs and literal plus
			// signs into %2B, so the replace changes only spaces. For example, "a b+c" becomes
			// "a+b%2Bc" and then "a%20b%2Bc". A null map value arrives here as the text null.
			return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
	
    /**
     * 웹에서 JASON 받기
     * @param address
     * @return
     */
	private String getJsonWebData(String address) {
		
		StringBuffer sb = new StringBuffer();
		HttpClient httpclient = null;
		InputStream is = null;
		try
		{
			httpclient = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(address);
			HttpResponse response = httpclient.execute(httpGet);
			
	        HttpEntity entityResponse = response.getEntity();
	        is = entityResponse.getContent();
	        
	        // The reader decodes UTF-8 with an 8-character buffer and adds a newline after each
	        // line, so a non-empty result always ends with one.
	        BufferedReader reader = new BufferedReader( new InputStreamReader( is, "UTF-8" ), 8);
	        
	        String line = null;
	        while ((line = reader.readLine()) != null)
	        {
	        	sb.append(line).append("\n");
	        }
	        
	        is.close();
		}
		catch(Exception ee)
		{
			ee.printStackTrace();
			globalValue.isAsyncFinished = true;
			// On any error the partial body is dropped, and the empty string makes onPostExecute
			// call the failure callback.
			sb.setLength(0);
		}
		finally
		{
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
			if (httpclient != null) {
				httpclient.getConnectionManager().shutdown();
			}
		}
		
		Logger.logDebug(sb.toString());
		
		return sb.toString();
	}
	
}
