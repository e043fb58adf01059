/*
 * Downloads a single URL into a directory, with optional resume of a partial file, a timeout,
 * progress steps and toast messages. Callers set the URL, save directory and listener, then call
 * start. start checks the input and the network, works out the resume offset and launches a fresh
 * DownloadThread. The thread, the timeout task and the handler share this object's package-private
 * fields, and results reach the listener only through the handler's message codes.
 */
package vitamins.samsung.activity.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.util.Timer;

import vitamins.samsung.activity.R;

public class FileDownloader {	
	/**
	 * Milliseconds from start until the timeout task posts a failure message; progress does not
	 * push it back.
	 */
	private long timeoutMillis = 3000;
	Context context;
	private String saveDir = "";
	
	String url;
	private String fileName = "";
	private boolean keepPartial = false;
	
	// Event Code
	public final int startMessage = 1111;
	public final int cancelMessage = 1112;
	public final int completeMessage = 1113;
	public final int failMessage = 1114;
	public final int progressMessage = 1115;
	
	int lastMessage = startMessage;
	
	private boolean toastEnabled = false;
	DownloadListener listener;
	
	File outputFile;
	
	/**
	 * Bytes already on disk when the download starts; also where the Range request begins.
	 */
	long resumeOffset = 0;
	/**
	 * Size of the body still to fetch, from Content-Length; 0 while unknown.
	 */
	long contentLength = 0;
	long bytesWritten = 0;
	/**
	 * Holds only whole values from 0 to 100, written by the download thread.
	 */
	double percent = 0.0;

	float initialPercent = 0;
	int lastReportedPercent = 0;

	/**
	 * A progress message is sent each time percent reaches a multiple of this step.
	 */
	int progressStep = 10;
	String currentUrl = "";
	String statusMessage = "";
	Timer timer;
	
	public void setProgressStep(int progressStep){
		this.progressStep = progressStep;
	}
	
	public void setTimeout(long millis){
		timeoutMillis = millis;
	}
	
	/**
	 * The file name is the text after the last slash, so ".../files/a.zip" gives "a.zip" and a URL
	 * ending in "/" gives an empty name.
	 */
	public void setUrl(String url){
		this.url = url;
		this.currentUrl = url;
		this.fileName = extractFileName(currentUrl);
	}
	
	public void setListener(DownloadListener listener){
		this.listener = listener;
	}
	
	public void setToastEnabled(boolean toastEnabled){
		this.toastEnabled = toastEnabled;
	}
	
	public double getPercent(){
		return percent;
	}
	
	public void setSaveDir(String dir){
		this.saveDir = dir;
	}
	
	public void setKeepPartial(boolean keepPartial){
		this.keepPartial = keepPartial;
	}
	
	/**
	 * Only when toasts are on, picks a fixed message for the code and shows it through
	 * runOnUiThread, since the download thread calls this too. context must then be an Activity,
	 * because it is cast.
	 */
	void showResult(int code){
		if(toastEnabled){
			switch (code) {
			case R.id.ERR_NO_DOWN_PATH:
				this.statusMessage = "다운로드 할 파일이 없습니다.";
				break;
			case R.id.ERR_NO_FILE:
				this.statusMessage = "다운로드 할 파일이 존재하지 않습니다.";
				break;
			case R.id.NO_ERR_ALREADY_SAVED:
				this.statusMessage = "이미 저장된 파일이 있어 다운로드를 종료합니다.";
				break;
			case R.id.NO_ERR_CONTINUE_DOWN:
				this.statusMessage = "이미 저장된 파일이 일부 있어 이어받기를 시작합니다.";
				break;
			case R.id.NO_ERR_DOWN:
				this.statusMessage = "정상적으로 다운로드를 시작합니다.";
				break;
			case R.id.NO_NETWORK:
				this.statusMessage = "네트워크를 점검하시기 바랍니다.";
				break;
			default:
				this.statusMessage = "알수없는 오류가 발생했습니다.";
				break;
			}
			
			((Activity) context).runOnUiThread(new ToastRunnable(this));
		}
	}
	
	private String extractFileName(String path){
		int idx = path.lastIndexOf("/");
		return path.substring(idx+1);
	}
	
	/**
	 * Replaces any earlier timer so that only the latest start's timeout can fire.
	 */
	private void scheduleTimeout(){
		if(timer != null){
			timer.cancel();
		}
		timer = new Timer();
		timer.schedule(new TimeoutTask(this), timeoutMillis);
	}
	
	/**
	 * Relies on outputFile having been set by start.
	 */
	final void deleteOutputFile(){    	
    	if(outputFile.exists()){
    		outputFile.delete();
    	}
    }
	
	/**
	 * Built with the constructing thread's Looper, so listener callbacks run on that thread;
	 * construct on a thread that has one, such as the main thread.
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new DownloadHandler(this);
	
	/**
	 * A thread can be started only once, so start makes a fresh one for each run.
	 */
	DownloadThread workerThread = new DownloadThread(this);
	
	public FileDownloader(Context context) {
		this.context = context;
	}
	
	/**
	 * A null URL, an empty URL or no network each call onError at once and start no thread.
	 */
	public void start(){    	
		if(currentUrl == null){
    		showResult(R.id.ERR_NO_DOWN_PATH);
    		listener.onError(url);
    	} else {	    	
	    	if(currentUrl.equals("")){
	    		showResult(R.id.ERR_NO_DOWN_PATH);
	    		listener.onError(url);
	    	} else {    		
	    		if(!new NetworkUtil().isConnected(this.context)){
	    			showResult(R.id.NO_NETWORK);
	    			listener.onError(url);
	    		} else {
	    			lastMessage = startMessage;
			    	File path = new File(saveDir);
			    	if(!path.exists()){
			    		path.mkdirs();
			    	}		    	
		    	    
					// saveDir and fileName are concatenated, so saveDir must end with a separator.
					outputFile = new File(saveDir + fileName);
					
					// Unless partial files are kept, the old file is deleted and the download
					// starts from byte 0.
					if(!keepPartial){
						outputFile.delete();
					}
					
					if(outputFile.exists()){
						resumeOffset = outputFile.length();
					}else{
						resumeOffset = 0;
					}
					
					try{
						// While an earlier thread is still alive no new one starts, but the
						// timeout is rescheduled anyway.
						if(!workerThread.isAlive()){
							Logger.logDebug("다운로드 url : " + url);
							percent = 0.0;
							contentLength = 0;
							workerThread = new DownloadThread(this);
							workerThread.start();
						}
					}catch(Exception e){
						e.printStackTrace();
					}
					
					scheduleTimeout();
				}
	    	}
    	}
	}
}
