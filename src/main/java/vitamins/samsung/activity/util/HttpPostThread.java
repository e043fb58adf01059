/*
 * Runs a blocking form POST on its own thread and reports the outcome through a RequestCallback.
 * The constructor fixes the URL, the string-valued form map and the request id. setCallback must
 * be called before start(), because run() calls the callback on every path. The body is read line
 * by line with line breaks dropped. An empty body or any exception leads to onFailure, and a
 * non-empty body leads to onSuccess. Both are called on this worker thread, not the UI thread.
 */
package vitamins.samsung.activity.util;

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

public class HttpPostThread extends Thread {

  private RequestCallback callback;
  private String url;
  private int requestId;
  private HashMap params;



  public HttpPostThread(String url, HashMap params, int requestId) {
    this.url = url;
    this.params = params;
    this.requestId = requestId;
  }

  public void setCallback(RequestCallback callback) {
    this.callback = callback;
  }

  public void run() {
    // No Runnable is given to the Thread constructor, so this super call does nothing.
    super.run();

    StringBuffer sBuffer = new StringBuffer();
    HttpClient httpClient = null;

    try {
        // 2. make POST request to the given URL
        httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(url);

        String line = "";

        // 3. build the form parameters
        Set<String> keys = params.keySet();
        Iterator iterator = keys.iterator();

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        String key;
        // Each map entry becomes one form field, in HashMap iteration order; a non-String value
        // fails the cast and ends in onFailure.
        while (iterator.hasNext()){
            key = (String) iterator.next();
            nameValuePairs.add(new BasicNameValuePair(key, (String) params.get(key)));
        }

        // 9. set the form parameters as the request entity
        httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs,"UTF-8"));

        // 10. execute POST request to the given URL
        HttpResponse httpResponse = httpClient.execute(httpPost);
        // 11. receive response as inputStream
        BufferedReader rd = new BufferedReader(
                new InputStreamReader(httpResponse.getEntity().getContent()));

        // Lines are joined without separators, and InputStreamReader here decodes with the
        // platform default charset.
        while ((line = rd.readLine()) != null){
            sBuffer.append(line);
        }
        rd.close();
        Logger.logDebug( "http통신 결과 값 : " + sBuffer.toString());

        // An empty body counts as failure, so a reply with no content calls onFailure with the
        // same id.
        if ( sBuffer.toString().equals("") )
            callback.onFailure(requestId);
        else
          callback.onSuccess(requestId, sBuffer.toString());
    } catch (Exception e) {
        e.printStackTrace();
        callback.onFailure(requestId);
    } finally {
        if (httpClient != null)
            httpClient.getConnectionManager().shutdown();
    }
  }
}
