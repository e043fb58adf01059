/*
 * Performs one HTTP GET for the owner's URL on a background thread and streams the body into the
 * owner's output file, resuming with a Range header when a partial file exists. The status code
 * decides whether to overwrite, append, treat the file as finished or fail. Byte counts and
 * percent are written straight into FileDownloader fields. Results go back only as messages to the
 * owner's handler, which runs the listener callbacks.
 */
package vitamins.samsung.activity.util;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URI;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.AbstractHttpMessage;

import vitamins.samsung.activity.R;

class DownloadThread extends Thread {
	final FileDownloader owner;

	/**
	 * Sends a progress message only when percent lands on a multiple of progressStep and differs
	 * from the last one reported. With step 10, reads giving 9, 10, 10, 13, 20 send two messages,
	 * at 10 and 20. Since percent only takes whole values, a jump that skips a multiple, such as
	 * 18 to 21, sends nothing for that step.
	 */
	public void checkProgress(){
		if((owner.percent % owner.progressStep == 0.0) && (owner.lastReportedPercent != (int)(owner.percent))){
			owner.handler.sendEmptyMessage(owner.progressMessage);
			owner.lastReportedPercent = (int)(owner.percent);
		}
	}
	
	@Override
	public void run(){
		super.run();
		HttpClient httpClient = null;
		FileOutputStream fileOutputStream = null;
		
		try {			
			httpClient = new DefaultHttpClient();
			HttpUriRequest httpUriRequest = new HttpGet();
			((HttpRequestBase) httpUriRequest).setURI(new URI(owner.currentUrl));			
			((AbstractHttpMessage) httpUriRequest).addHeader("Connection", "close");
			
			// A file with 5000 bytes on disk sends "bytes=5000-", asking only for the rest.
			if(owner.resumeOffset != 0){
				((AbstractHttpMessage) httpUriRequest).addHeader("Range", "bytes=" + owner.resumeOffset +"-");
			}
			
			HttpResponse httpResponse = httpClient.execute(httpUriRequest);
			HttpEntity httpEntity = httpResponse.getEntity();	
			
			InputStream content = httpEntity.getContent();	
			
			final int statusCode = httpResponse.getStatusLine().getStatusCode();
			
			// 200 means the whole file was sent, so the offset is dropped and the file rewritten.
			// 206 means the range was honoured. 416 means nothing lies past the offset, so the
			// download is reported complete without writing.
			switch (statusCode) {
				case 200:
					owner.resumeOffset = 0;
					owner.showResult(R.id.NO_ERR_DOWN);
					break;
					
				case 206:
					owner.showResult(R.id.NO_ERR_CONTINUE_DOWN);
					break;
					
				case 416:
					owner.showResult(R.id.NO_ERR_ALREADY_SAVED);
					owner.handler.sendEmptyMessage(owner.completeMessage);
					
					return;	
					
				default:
					owner.showResult(R.id.ERR_NO_FILE);						
			        owner.handler.sendEmptyMessage(owner.failMessage);			        
					return;		
			}
			
			// Without a Content-Length header, contentLength keeps the 0 that start set, percent
			// never moves, and the loop reads to end of stream.
			final Header[] lengthHeaders = httpResponse.getHeaders("Content-Length");
			if(lengthHeaders.length > 0){
				String stringLength = lengthHeaders[0].getValue();
				if(stringLength != null){
					// A non-numeric value already throws here and reaches the outer catch as a
					// download failure.
					if(Long.parseLong(stringLength) == 0){
						owner.showResult(R.id.NO_ERR_ALREADY_SAVED);						
				        owner.handler.sendEmptyMessage(owner.completeMessage);
						return;
					}else{
						try{
					        owner.contentLength = Long.parseLong(stringLength);
					    }catch(NumberFormatException nfe){
					    	owner.showResult(R.id.ERR_NO_FILE);						        	
							owner.handler.sendEmptyMessage(owner.failMessage);							
							return;
					    }
						
						// With 5000 bytes on disk and 15000 remaining, 5000 / 20000 * 100 gives
						// 25.
						owner.initialPercent = (int)((float)owner.resumeOffset / (owner.resumeOffset + owner.contentLength) * 100);
					}
				}
			}	
			
			int bRead;
			
			// Append mode, used for a 206 reply, keeps the bytes that the Range header skipped.
			fileOutputStream = new FileOutputStream(owner.outputFile, statusCode == 206);
			byte buff[] = new byte[1024 * 100];
			
			int receivedCount = 0;
	    	
			// bytesWritten counts the whole file, starting from what is already on disk.
			owner.bytesWritten = owner.resumeOffset;

	    	do {
	    		bRead = content.read(buff);
	    		if ( bRead < 1 ) break;
	    		fileOutputStream.write(buff, 0, bRead);
	    		receivedCount += bRead;
	    		
	    		if(owner.contentLength > 0){
	    			// With nothing on disk, percent is this response's share. Otherwise it is
	    			// received plus offset over the full size: 5000 on disk, length 15000 and
	    			// 10000 received give 15000 / 20000, which is 75.
	    			if(owner.initialPercent == 0){	    			
	    				owner.percent = (int)((float)receivedCount / owner.contentLength * 100);
	    			}else{
	    				owner.percent = (int)((float)(receivedCount + owner.resumeOffset) / (owner.resumeOffset + owner.contentLength) * 100);
	    			}
	    		}
	    		
	    		owner.bytesWritten += bRead;
				checkProgress();
	    	} while( (owner.percent < 100) && !isInterrupted() );
			
	    	fileOutputStream.close();

	    	// An interrupted download was stopped by the failure that was already reported.
	    	if (isInterrupted()) return;
				
	    	// Anything short of 100, including an unknown length, is reported as failure.
	    	if(owner.getPercent() >= 100.0){	    		
		    	if(owner.handler != null){
		    		owner.handler.sendEmptyMessage(owner.completeMessage);
		    	}
	    	}else{
	    		if(owner.handler != null){
	    			owner.handler.sendEmptyMessage(owner.failMessage);
	    		}
	    	}
		} catch (Exception e) {
			e.printStackTrace();
			owner.showResult(R.id.ERR_DOWN_FAIL);						    
			
			if(owner.handler != null){
				owner.handler.sendEmptyMessage(owner.failMessage);
			}
		} finally {
			if(fileOutputStream != null){
				try {
					fileOutputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if(httpClient != null){
				// Shutting down the connection manager frees the client's connections on every
				// path, including the early returns.
				httpClient.getConnectionManager().shutdown();
			}
		}
		return;	
	}
	
	DownloadThread(FileDownloader fileDownloader) {
		this.owner = fileDownloader;
	}
}
