package vitamins.samsung.activity.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URI;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import vitamins.samsung.activity.R;

/**
 * 쓰레드에서 시작을 하는 파일다운로드 
 * 
 * 다운로드에 대한 이벤트 control
 * 각각의 다운로드 상태에 대한 Handler control(CANCEL, COMPLETE, FAILED, UI_UPDATE)
 * 
 * **/
public class FileDownloadOnThread {

	/**
	 * Milliseconds for the whole download, not an idle gap: 30*100 = 3000 ms unless setTimeLimit
	 * overrides it.
	 */
	private long time_limit = 30*100;

	// 상태를 정의
	public final int STATE_DOWNLOADING =  1111;
	public final int STATE_CANCELED = 1112;
	public final int STATE_COMPLETE = 1113;
	public final int STATE_FAILED = 1114;
	public final int STATE_UI_UPDATE = 1115;

	// PROGRESS 타입을 정의
	public static final int TYPE_NONE_PROGRESS   	= 12561;
	public static final int TYPE_NORMAL_PROGRESS   	= 12562;
	public static final int TYPE_CUSTOM_PROGRESS   	= 12563;


	// 다운로드 URL을 정의
	private String url;

	// 다운로드 상태값
	private int down_state = STATE_DOWNLOADING;

	// 다운로드 이벤트 리스너
	private FileDownloadListener listener;
	
	// 파일 용량을 체크
	private long exist_file_size = 0;  
	private long remain_file_size = 0; 

	private long download_file_Size = 0; 			// 다운로드 결과파일 용량

	private double download_percent = 0; 
	
	private float temp_percent = 0;

	private String download_path = ""; 	// 다운로드할 파일의 URL
	private String save_dir 	 = "";	// 저장할 파일 경로

	private String err_msg = "";			// 에러메시지를 보여줄 용도 string

	private Context context;


	private boolean is_follow = false;			// 기존의 파일이 있을 경우 이어받기를 할지 여부
	private boolean is_use_err_msg = false;	// 에러메시지 토스트 사용 여부

	private int sendedPercent = 0;
	private int callbackGap = 10;

	private Timer timer;

	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {

			// Every dispatched message overwrites down_state before the switch, so getDown_state
			// and fileDownloadCancel see the last message, including a timer-posted FAILED.
			down_state = msg.what;

			switch(msg.what) {

			// A STATE_DOWNLOADING message reruns startDownload, which resets the file size, the
			// state and the timer.
			case STATE_DOWNLOADING:
				startDownload();
				break;

			case STATE_CANCELED:
				deleteFile();
				if(timer != null){
					timer.cancel();
				}
				if(listener != null){
					listener.onCancel(url);
				}
				break;

			case STATE_UI_UPDATE:
				if(listener != null){
					listener.onProgress((int)download_percent, url);
				}
				break;

			case STATE_COMPLETE:
				if(timer != null){
					timer.cancel();
				}
				if(listener != null){
					listener.onComplete(url);
				}
				break;

			case STATE_FAILED:
				// Failed and canceled downloads delete the partial file, so a later resume starts
				// over. A completed file is kept. A download still running (the time limit passed)
				// is stopped, so it neither writes on nor reports again.
				fileDownThread.interrupt();
				deleteFile();
				if(timer != null){
					timer.cancel();
				}
				if(listener != null){
					listener.onFail(url);
				}
				break;
			}


			super.dispatchMessage(msg);
		}
	};

	private File save_file;
	FileDownThread fileDownThread = new FileDownThread();



	/**
	 * 파일 다운로드 객체 
	 * <br>
	 * @param context 토스트를 띄우기 위한 activity context 
	 * **/
	public FileDownloadOnThread(Context context){

		this.context = context;
	}
	
	public void setTimeLimit(long time_millies) {
		this.time_limit = time_millies;
	}
	
	public void setDownloadUrl(String url){
		this.url = url;
		download_path = url;
		// url must not be null, because getFileName calls lastIndexOf on it.
		file_origin_name = getFileName(download_path);
	}
	
	public void setSaveFileDir(String dir) {
		this.save_dir = dir;
	}

	public void setUseErrMsg(boolean isUse) {
		this.is_use_err_msg = isUse;
	}

	public void setFollow(boolean isFollow) {
		this.is_follow = isFollow;
	}
	
	public void setCallbackGap(int value) {
		this.callbackGap = value;
	}
	
	public void setDownloadListener(FileDownloadListener listener) {
		this.listener = listener;
	}
	
	
	// start downloading a file
	public void startDownload() {
		// #########################################################################
		// 다운로드 하려는 파일의 URL이 입력되지 않았을 경우
		// #########################################################################
		if(download_path == null) {

			showErrorToast(R.id.ERR_NO_DOWN_PATH);
			// listener is not null-checked in these early-failure branches, so it must be set
			// before startDownload.
			listener.onFail(url);

			// #########################################################################
			// 다운로드 하려는 파일의 URL이 공백일 경우
			// #########################################################################
		} else if (download_path.equals("")) {

			showErrorToast(R.id.ERR_NO_DOWN_PATH);
			listener.onFail(url);

			// #########################################################################
			// 네트워크 상태가 불안정할 경우
			// #########################################################################
		} else if (!new UtilNetworkInfo().isAvailableConnection(context)) {

			showErrorToast(R.id.NO_NETWORK);
			listener.onFail(url);

			// #########################################################################
			// 정상적으로 파일 다운로드가 실행되어야 할 경우
			// #########################################################################
		} else {

			// 모든 상태값을 DOWNLOADING 으로 초기화해줌
			down_state = STATE_DOWNLOADING;

			// 파일경로가 없을 경우 디렉토리 생성
			File dir = new File(save_dir);

			if(!dir.exists()){
				dir.mkdirs();
			}
			// save_dir is joined by plain concatenation, so it needs a trailing separator, e.g.
			// "/sdcard/dl/" + "a.zip".
			save_file = new File(save_dir + file_origin_name);		// 다운로드 결과 파일의 저장 경로를 가져옴

			// 기존 파일이 있을경우 해당 파일 삭제 유무 결정
			if (!is_follow){		// 기존 파일이 있을 경우 이어받는 기능이 false 일때 무조건 삭제
				// Deleting first makes exist_file_size 0, so no Range header is sent.
				save_file.delete();
			}

			if(save_file.exists()) {		// 기존의 파일이 존재할 경우 파일의 용량을 리턴

				exist_file_size = save_file.length();

			} else {						// 기존의 파일이 존재하지 않을 경우 0을 대입

				exist_file_size = 0;

			}

			try {

				// 파일 다운로드 스레드가 죽어있을 경우
				if(!fileDownThread.isAlive()) {				// 파일 다운로드 스레드가 죽은 경우
					Logger.logDebug("다운로드 url : " + url);

					remain_file_size = 0;
					download_percent = 0;
					temp_percent = 0;
					fileDownThread = new FileDownThread();
					fileDownThread.start();		// 파일 다운로드 스레드 시작
				}

			} catch (Exception e) {			// 파일 다운로드 실패일 경우

				e.printStackTrace();

			}

			startTimer();

		}

	}

	// 제한 시간이 지나면 실패 처리
	private void startTimer() {
		// The timer is armed when the download starts and posts STATE_FAILED after time_limit
		// whatever the progress. Only a COMPLETE, CANCELED or FAILED message cancels it first.
		if(timer != null){
			timer.cancel();
		}
		timer = new Timer();
		timer.schedule(new TimerTask(){
			@Override
			public void run() {
				if(mHandler != null){
					mHandler.sendEmptyMessage(STATE_FAILED);
				}
			}
		}, time_limit);
	}


	/*******************************************************
	 * 	다운로드 취소를 수행
	 */
	public void fileDownloadCancel() {

		if(mHandler != null){
			// Handler 초기화
			mHandler.removeMessages(STATE_CANCELED);
			// Once mHandler is null, the thread and timer skip their posts wherever they check for
			// null.
			mHandler = null;	
		}
		
		if(fileDownThread != null && fileDownThread.isAlive()){
			// 만약을 대비에 사용하던 스레드도 죽여버리게 함
			fileDownThread.interrupt();	
		}
		

		if(timer != null){
			timer.cancel();
		}

		// 상태값 별 status에 대한 메소드 호출
		switch(down_state){
		case STATE_DOWNLOADING:
			down_state = STATE_CANCELED;
			if(save_file != null){
				deleteFile();
			}
			if(listener != null){
				listener.onCancel(url);
			}
			break;

		case STATE_CANCELED:
			if(listener != null){
				listener.onCancel(url);
			}
			break;

		case STATE_COMPLETE:
			if(listener != null){
				listener.onComplete(url);
			}
			break;

		case STATE_FAILED:
			// do nothing.
			break;
		}
	}


	/**
	 * 에러 메세지를 토스트로 띄어주는 역할을 함 
	 * @param err_id 에러에 대한 ID
	 **/
	private void showErrorToast(int err_id){

		if(is_use_err_msg){

			switch(err_id){
			case R.id.NO_ERR_ALREADY_SAVED: 	// 기존의 저장된 파일이 있을 경우
				err_msg = "이미 저장된 파일이 있어 다운로드를 종료합니다.";

				break;

			case R.id.NO_ERR_CONTINUE_DOWN: 	// 이어받기를 시작하는 경우
				err_msg = "이미 저장된 파일이 일부 있어 이어받기를 시작합니다.";

				break;

			case R.id.NO_ERR_DOWN: 				// 다운로드를 시작하는 경우
				err_msg = "정상적으로 다운로드를 시작합니다.";

				break;

			case R.id.ERR_NO_DOWN_PATH: 		// 다운로드 할 파일경로가 존재하지 않는 경우
				err_msg = "다운로드 할 파일이 없습니다.";

				break;

			case R.id.ERR_NO_FILE:				// 다운로드 할 파일이 존재하지 않는 경우
				err_msg = "다운로드 할 파일이 존재하지 않습니다.";

				break;

			case R.id.NO_NETWORK:				// 네트워크를 점검하라는 메시지 출력
				err_msg = "네트워크를 점검하시기 바랍니다.";
				break;

			default: 							// default

				err_msg = "알수없는 오류가 발생했습니다.";
				break;
			}

			((Activity)context).runOnUiThread(new Runnable() {

				@Override
				public void run() {

					Toast.makeText((Activity)context, err_msg, Toast.LENGTH_SHORT).show();

				}
			});

		}

	}



	/*******************************************************
	 * 	파일 다운로드를 수행하는 스레드
	 */

	class FileDownThread extends Thread {

		public FileDownThread() {

		}

		public void setUpdateProgUI() {

			// A progress callback fires only when the percentage is a multiple of callbackGap and
			// differs from the last one sent. With a gap of 10 that is 10, 20, … 100, each at most
			// once, and 0 is never sent.
			if (download_percent % callbackGap == 0 && sendedPercent != (int)download_percent) {

				mHandler.sendEmptyMessage(STATE_UI_UPDATE);
				sendedPercent = (int)download_percent;

			}
		}

		@Override
		public void run() {
			super.run();
			// 이어 받기를 시작할 위치로 set range
			try {


				HttpClient client = new DefaultHttpClient();
				HttpGet request = new HttpGet();
				request.setURI(new URI(download_path));
				request.addHeader("Connection", "close");

				// A Range header is sent only when a partial file exists. With 5000 bytes on disk
				// it reads "bytes=5000-", asking for the bytes from offset 5000 on.
				if (exist_file_size != 0)
					request.addHeader("Range","bytes=" + exist_file_size + "-");

				HttpResponse response = client.execute(request);
				InputStream DownInputStream = response.getEntity().getContent();
				try {
				int nStatusCode =  response.getStatusLine().getStatusCode();

				// 이미 다운로드가 완료된 파일일 경우
				if( nStatusCode == 416){

					showErrorToast(R.id.NO_ERR_ALREADY_SAVED);
					mHandler.sendEmptyMessage(STATE_COMPLETE);

					return;

				} else if(nStatusCode == 206) {			// 이어받기를 해야하는 파일일 경우

					showErrorToast(R.id.NO_ERR_CONTINUE_DOWN);

				} else if (nStatusCode != 200) {		// 이어받기 파일도, 정상적인 다운로드 파일도 아닐 경우

					showErrorToast(R.id.ERR_NO_FILE);
					mHandler.sendEmptyMessage(STATE_FAILED);

					return;

				} else {			// 정상적으로 파일을 불러온 경우

					showErrorToast(R.id.NO_ERR_DOWN);
					exist_file_size = 0;

				}

				// 잔여 파일 사이즈 처리 부분
				Header[] resHeader = response.getHeaders( "Content-Length" );

				// For a 206 reply, Content-Length is the remaining byte count, so the total is
				// exist + remain. For example, 25 bytes on disk and 75 remaining gives
				// temp_percent 25.
				if(resHeader.length > 0){

					String strValue = resHeader[0].getValue();

					if(strValue != null){

						if( Long.parseLong(strValue) == 0){

							showErrorToast(R.id.NO_ERR_ALREADY_SAVED);

							// 다운로드 완료를 반환
							mHandler.sendEmptyMessage(STATE_COMPLETE);

							return;

						}

						try {
							remain_file_size = Long.parseLong(strValue);			// 잔여 파일의 용량을 가져옴
						} catch (NumberFormatException e) {

							showErrorToast(R.id.ERR_NO_FILE);

							// 존재하지 않는 파일임을 반환
							mHandler.sendEmptyMessage(STATE_FAILED);
							return;

						}

						// 전체 파일 사이즈의 백분율 값을 가져옴
						temp_percent = (int)( ((float)exist_file_size / (float)(exist_file_size + remain_file_size) ) * 100);

					}
				}

				// 다운로드 파일을 이어받기일 때만 이어쓰기 모드로 엶
				FileOutputStream fos = new FileOutputStream(save_file, exist_file_size > 0);
				try {

				byte[] bszDownBuf = new byte[1024*100];
				int nRead;
				int nTotalRead = 0;
				// The reported size starts from the bytes already on disk, so it includes the
				// resumed part.
				download_file_Size = exist_file_size;

				do {

					// 다운로드 데이터를 읽어옴
					nRead = DownInputStream.read(bszDownBuf);

					if( nRead < 1) {
						break;
					}

					// 다운로드 받은 만큼 write 수행
					fos.write(bszDownBuf, 0, nRead);
					nTotalRead = nTotalRead + nRead;

					// - 전체 파일의 백분율 체크 부분
					if (remain_file_size > 0) {

						// temp_percent 0 is taken as a fresh download, so the percentage is
						// measured against the remaining size only.
						if (temp_percent == 0) {			// 기존에 남아있는 파일이 없을 경우

							download_percent = (int)(((float)nTotalRead / (float)remain_file_size) * 100);

						} else {							// 이어받기일 경우

							download_percent = (int)(((float)(nTotalRead + exist_file_size) / (float)(exist_file_size + remain_file_size)) * 100);

						}
					} 


					download_file_Size = download_file_Size + nRead;
					setUpdateProgUI();

				} while( download_percent < 100 && !isInterrupted());

				// 길이 정보 없이 끝까지 받은 경우 완료로 처리
				if (remain_file_size <= 0 && nRead < 1) {
					download_percent = 100;
				}

				} finally {
					fos.close();
				}

				// An interrupted download was stopped by a failure or cancel that was already reported.
				if (isInterrupted()) return;

				// COMPLETE is posted only when 100 % was reached; anything short of that is
				// reported as FAILED.
				if(getDownloadPercentage() >= 100){
					// 파일 다운로드 완료시 호출
					if(mHandler != null){
						mHandler.sendEmptyMessage(STATE_COMPLETE);	
					}
				}else{
					// 다운로드가 실패하였을 경우 호출
					if(mHandler != null){
						mHandler.sendEmptyMessage(STATE_FAILED);	
					}
				}

				} finally {
					DownInputStream.close();
					client.getConnectionManager().shutdown();
				}

			} catch (Exception e) {

				e.printStackTrace();
				showErrorToast(R.id.ERR_DOWN_FAIL);

				if(mHandler != null){
					// 다운로드가 실패하였을 경우 호출
					mHandler.sendEmptyMessage(STATE_FAILED);
				}

			}

		}

	}

	/*******************************************************
	 * 	다운로드 파일 용량 표시와 관련하여 사용됨
	 */
	class MBytes {

		public static final int MB1 = 1048576;
		public static final int MB100 = MB1 * 100;

	}

	/**
	 * 다운로드 파일의 용량을 가져옴 
	 * @return 다운로드 한 파일의 용량(MB)을 문자열 형태로 가져옴
	 * */
	@SuppressLint("DefaultLocale")
	public String getDownloadFileSize(){

		float downloadSizef = (float)((float)download_file_Size / (float)MBytes.MB1);

		String sizeText;

		if(downloadSizef >= MBytes.MB100 / MBytes.MB1) {
			sizeText = String.format("%3.0f MB", downloadSizef);
		} else {
			sizeText = String.format("%2.1f MB", downloadSizef);
		}

		return sizeText;
	}


	/**
	 * 다운로드 파일의 용량을 가져옴 
	 * @return 다운로드 한 파일과 기존 파일의 용량 총합(MB)을 문자열 형태로 가져옴
	 * */
	@SuppressLint("DefaultLocale")
	public String getTotalFileSize(){

		float downloadSizef = (float)((float)(exist_file_size + remain_file_size) / (float)MBytes.MB1);

		String sizeText;

		if(downloadSizef >= MBytes.MB100 / MBytes.MB1) {
			sizeText = String.format("%3.0f MB", downloadSizef);
		} else {
			sizeText = String.format("%2.1f MB", downloadSizef);
		}

		return sizeText;
	}



	/***
	 * 현재 다운로드 받고있는 진행 %가 나오는 부분
	 * @return 퍼센트값을 가져옴
	 * */
	public double getDownloadPercentage(){

		return download_percent;

	}

	private String file_origin_name = "";

	/*******************************************************
	 * 경로값이랑 파일값이 들어있는 패스에서 파일명만 가져옴
	 */
	private String getFileName(String full_path){

		// With no "/", lastIndexOf returns -1 and the whole string is used as the file name.
		int index = full_path.lastIndexOf("/");

		return full_path.substring(index+1);
	}

	
	public int getDown_state() {
		return down_state;
	}

	private void deleteFile(){
		if(save_file.exists()){
			save_file.delete();
		}
	}
	
	
	/**
	 * 파일 다운로드 Listener
	 * **/
	public interface FileDownloadListener{
		
		// 다운로드가 완료되었을 경우
		public void onComplete(String url);
		
		// 다운로드 진행 중일 경우
		public void onProgress(int progress, String url);
		
		// 다운로드가 실패되었을 경우
		public void onFail(String url);
		
		// 다운로드가 캔슬된 경우
		public void onCancel(String url);
	}
	
}
