/*
 * Downloads one file by HTTP GET into a local directory on a worker thread and shows progress in a
 * horizontal ProgressDialog, in a caller-supplied ProgressBar, or not at all. Callers set the
 * source path and the save directory, and optionally a listener, an id and a progress bar, then
 * call startDownload. If a partial file is already on disk and overwrite is off, the worker asks
 * the server for only the rest with a Range header and appends to that file. The worker posts its
 * final state to mHandler, which records it in down_state, closes the UI, deletes the file on
 * cancel or failure and calls the listener. fileDownloadCancel shares down_state with the worker
 * and interrupts it, and the read loop stops after the chunk that sees either change.
 */
package vitamins.samsung.activity.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URI;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import vitamins.samsung.activity.R;

@SuppressLint("HandlerLeak")
public class FileDownloadUtil {

    /**
     * The progress type passed to the constructor selects the branch in showDialog and
     * setUpdateProgUI: no display, a ProgressDialog built here, or the bar given to
     * setCustomProgress.
     */
    public static final int TYPE_NONE_PROGRESS = 12561;
    public static final int TYPE_NORMAL_PROGRESS = 12562;
    public static final int TYPE_CUSTOM_PROGRESS = 12563;

    /**
     * These codes are also the Message.what values sent to mHandler, and dispatchMessage copies
     * msg.what straight into down_state.
     */
    public final int STATE_DOWNLOADING = 1111;
    public final int STATE_CANCELED = 1112;
    public final int STATE_COMPLETE = 1113;
    public final int STATE_FAILED = 1114;

    /**
     * The worker reads this after every chunk. startDownload, mHandler and fileDownloadCancel
     * write it.
     */
    private int down_state = STATE_DOWNLOADING;
    private int progress_type = TYPE_NORMAL_PROGRESS;
    /**
     * This is the resume offset: the bytes already on disk at start. It is reset to 0 when the
     * server answers 200, because that response carries the whole file.
     */
    private long exist_file_size = 0;
    /**
     * This holds the Content-Length of the current response, which is the number of bytes still to
     * come. It stays 0 when the header is absent.
     */
    private long remain_file_size = 0;
    /**
     * This is the running byte count shown in the dialog. It starts at the resume offset.
     */
    private long download_file_Size = 0;
    private double download_percent = 0.0f;
    /**
     * This is the percent already on disk when the response arrives, and a nonzero value selects
     * the resume formula in the read loop. For example, 25 bytes on disk with a Content-Length of
     * 75 gives 25.
     */
    private float temp_percent = 0.0f;

    private String download_path = "";
    private String save_dir = "";
    private String err_msg = "";
    private String file_origin_name = "";

    private boolean is_use_err_msg = false; // 오류 event시 toast 메시지
    // 활성 여부
    private int down_id = 0;
    /**
     * When true, any existing file is deleted and the download starts from byte 0. When false, an
     * existing file is resumed.
     */
    private boolean isOverwrite = false;

    private Activity activity;
    private ProgressDialog progressDialog;
    private ProgressBar customProgress;
    private File save_file;

    public interface FileDownloadCompleteListener {
        /**
         * isZip is true when the saved file name contains ".zip".
         */
        void onCompleteListener(boolean isZip, int down_id);
        void onFailListener();
        void onCancelListener();
    }

    private FileDownloadCompleteListener listener;

    public FileDownloadUtil(Activity activity, int progress_type,
                            boolean isOverwrite) {
        this.activity = activity;
        this.progress_type = progress_type;
        this.isOverwrite = isOverwrite;
    }

    /**
     * Only the text after the last '/' is kept as the local file name, so "a/b/c.zip" saves as
     * "c.zip".
     */
    public void setDownloadFilePath(String original_file_path) {
        this.download_path = original_file_path;
        file_origin_name = getFileName(original_file_path);
    }

    /**
     * The directory is joined to the file name with no separator, so it needs a trailing '/' to
     * put the file inside it.
     */
    public void setSaveFileDir(String save_dir) {
        this.save_dir = save_dir;
    }

    /**
     * The worker calls this once a 200 or 206 status arrives. For the custom type, only the bar's
     * maximum is set, and that happens on the worker thread.
     */
    private void showDialog() {

        switch (progress_type) {
            case TYPE_NONE_PROGRESS:
                break;
            case TYPE_NORMAL_PROGRESS:
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        progressDialog = new ProgressDialog(activity);
                        progressDialog.setMax(100);

                        progressDialog
                                .setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        // Outside touches and the default back handling do not close the dialog.
                        // The key listener below turns back into a cancel.
                        progressDialog.setCancelable(false);

                        StringBuffer msg = new StringBuffer();
                        msg.append(file_origin_name);
                        msg.append("\r\n" + getDownloadFileSize() + "/"
                                + getTotalFileSize() + "  "
                                + getDownloadPercentage() + "%");

                        progressDialog.setMessage(msg.toString());

                        progressDialog
                                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                                    public boolean onKey(
                                            DialogInterface dialog,
                                            int keyCode, KeyEvent event) {
                                        boolean isKeyPressed = false;
                                        if (keyCode
                                                == KeyEvent.KEYCODE_BACK) {
                                            fileDownloadCancel();
                                            isKeyPressed = true;
                                        }
                                        // Only the back key is consumed. Other keys keep their
                                        // default handling.
                                        return isKeyPressed;
                                    }
                                });

                        progressDialog.show();
                    }
                });

                break;
            case TYPE_CUSTOM_PROGRESS:
                if (customProgress != null) {
                    customProgress.setMax(100);
                }

                break;
        }
    }

    /**
     * A null or empty path only raises a toast. Otherwise the directory is created if needed, the
     * resume offset is chosen, and a new worker starts only if the current one is not running. A
     * call made during a run resets down_state and the offset but starts no second thread.
     */
    public void startDownload() {
        if (download_path != null && !download_path.equals("")) {
            down_state = STATE_DOWNLOADING;

            File Folder = new File(save_dir);
            if (!Folder.exists()) {
                Folder.mkdirs();
            }

            // The save path is save_dir followed directly by the name taken from the URL.
            save_file = new File(save_dir + file_origin_name);

            // file이 삭제된 상태면 0
            if (isOverwrite) {
                // 다시 다운로드 받을 경우 기존 파일은 삭제한다.
                if (save_file.exists()) {
                    boolean isDelete = save_file.delete();
                    Logger.logDebug("isDelete : " + isDelete);
                }
                exist_file_size = 0;
            } else {
                // Resuming starts from the current file length, and from 0 when there is no file.
                exist_file_size = save_file.exists() ? save_file
                        .length() : 0;
            }


            // A Java Thread can be started only once, so a fresh fileDownThread is made for each
            // run.
            if (!fileDownThread.isAlive()) {
                // The progress fields are cleared so the new dialog does not show figures from an
                // earlier run.
                remain_file_size = 0;
                download_percent = 0;
                temp_percent = 0;
                fileDownThread = new FileDownThread();
                fileDownThread.start();
            }
        } else {
            showErrorToast(R.id.ERR_NO_DOWN_PATH);
        }
    }

    /**
     * The handler is dropped first, so the worker's null checks stop it from sending a final
     * state. An interrupt is noticed in the read loop after the current chunk. Which callback runs
     * depends on the state recorded so far; while downloading the partial file is deleted and the
     * cancel callback runs, and there is none after a failure.
     */
    public void fileDownloadCancel() {
        if (mHandler != null) {
            mHandler.removeMessages(STATE_CANCELED);
            mHandler = null;
        }

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (fileDownThread != null && fileDownThread.isAlive()) {
            fileDownThread.interrupt();
        }

        // The callback depends on the state recorded so far. After a completion has been handled,
        // a cancel reports completion again with the same arguments.
        switch (down_state) {
            case STATE_DOWNLOADING:
                down_state = STATE_CANCELED;
                if (save_file != null) {
                    deleteFile();
                }
                if (listener != null) {
                    listener.onCancelListener();
                }
                break;
            case STATE_CANCELED:
                if (listener != null) {
                    listener.onCancelListener();
                }
                break;
            case STATE_COMPLETE:
                if (listener != null) {
                    listener.onCompleteListener(file_origin_name.contains(".zip"),
                            down_id);
                }
                break;
            case STATE_FAILED:
                break;
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs this object, so
     * listener and dialog calls run there. dispatchMessage is overridden so every message is
     * processed here before the default dispatch, and a STATE_DOWNLOADING message restarts the
     * download.
     */
    public Handler mHandler = new Handler() {
        public void dispatchMessage(Message msg) {
            down_state = msg.what;
            switch (msg.what) {
                case STATE_CANCELED:
                    // deleteFile dereferences save_file, which startDownload sets before any
                    // worker runs.
                    deleteFile();

                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }

                    if (listener != null)
                        listener.onCancelListener();

                    break;
                case STATE_COMPLETE:
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }

                    if (customProgress != null) {
                        customProgress.setVisibility(View.GONE);
                    }

                    if (listener != null)
                        listener.onCompleteListener(file_origin_name.contains(".zip"),
                                down_id);
                    
                    break;
                case STATE_FAILED:
                    deleteFile();

                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }

                    if (listener != null)
                        listener.onFailListener();

                    break;
                case STATE_DOWNLOADING:
                    startDownload();

                    break;
            }
            super.dispatchMessage(msg);
        }
    };

    class FileDownThread extends Thread {
        /**
         * This runs after each chunk. The dialog update is posted to the UI thread, while the
         * custom bar is set directly from the worker thread.
         */
        public void setUpdateProgUI() {
            switch (progress_type) {
                case TYPE_NONE_PROGRESS:
                    break;
                case TYPE_NORMAL_PROGRESS:
                    if (progressDialog != null) {
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                StringBuffer msg = new StringBuffer();
                                msg.append(file_origin_name);
                                msg.append("\r\n"
                                        + getDownloadFileSize() + "/"
                                        + getTotalFileSize() + "  "
                                        + getDownloadPercentage() + "%");

                                progressDialog
                                        .setProgress((int) download_percent);
                                progressDialog.setMessage(msg.toString());
                            }
                        });
                    }

                    break;

                case TYPE_CUSTOM_PROGRESS:
                    if (customProgress != null) {
                        customProgress.setProgress((int) download_percent);
                    }

                    break;
            }
        }

        public void run() {
            super.run();

            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet();

                httpGet.setURI(new URI(download_path));
                // A resumed request asks for everything from the offset on. For example, 25 bytes
                // on disk gives "bytes=25-".
                httpGet.addHeader("Connection", "close");

                if (exist_file_size != 0) {
                    httpGet.addHeader("Range", "bytes=" + exist_file_size
                            + "-");
                }

                HttpResponse DownReponse = httpClient.execute(httpGet);
                InputStream DownInputStream = DownReponse.getEntity()
                        .getContent();
                int nStatusCode = DownReponse.getStatusLine()
                        .getStatusCode();

                // Range옵션을 이용하여 다운로드 중일 경우
                if (nStatusCode == 206) {
                    showErrorToast(R.id.NO_ERR_CONTINUE_DOWN);
                    showDialog();
                } else if (nStatusCode == 200) {
                    showErrorToast(R.id.NO_ERR_DOWN);
                    exist_file_size = 0;
                    showDialog();
                } else if (nStatusCode == 416) {
                    showErrorToast(R.id.NO_ERR_ALREADY_SAVED);
                    mHandler.sendEmptyMessage(STATE_COMPLETE);
                    return;
                } else {
                    showErrorToast(R.id.ERR_NO_FILE);
                    mHandler.sendEmptyMessage(STATE_FAILED);
                    return;
                }
                // A Content-Length of 0 counts as already downloaded. Without the header,
                // remain_file_size stays 0, no percent is computed, and success rests on reaching
                // the end of the stream.
                Header[] resHeader = DownReponse.getHeaders("Content-Length");
                if( resHeader.length > 0 ){
                    String strValue = resHeader[0].getValue();
                    if (strValue != null) {
                        if(Long.parseLong(strValue) == 0) {
                            showErrorToast(R.id.NO_ERR_ALREADY_SAVED);
                            mHandler.sendEmptyMessage(STATE_COMPLETE);
                            return;
                        }else {
                            try {
                                remain_file_size = Long.parseLong(strValue);
                            } catch (NumberFormatException ex) {
                                showErrorToast(R.id.ERR_NO_FILE);
                                mHandler.sendEmptyMessage(STATE_FAILED);
                                return;
                            }

                            // For example, exist 25 and remain 75 gives (25 / 100) * 100 = 25.
                            temp_percent = (int) (((float) exist_file_size / (float) (exist_file_size + remain_file_size)) * 100);
                        }
                    }
                }

                //다운로드한 파일이 존재할 경우 이어받기로 진행한다(append 추가)
                FileOutputStream fos = new FileOutputStream(save_file, exist_file_size != 0);

                byte[] bszDownBuf = new byte[1024];
                int nRead = 0;
                int nTotalRead = 0;


                download_file_Size = exist_file_size;

                try {
                do {
                    nRead = DownInputStream.read(bszDownBuf);
                    if (nRead < 1) {
                        break;
                    }
                    fos.write(bszDownBuf, 0, nRead);
                    nTotalRead += nRead;

                    if (remain_file_size > 0) {
                        if (temp_percent == 0) {
                            // A fresh download counts only this response. For example, 512 of 2048
                            // bytes gives 25.
                            download_percent = (int) (((float) nTotalRead / remain_file_size) * 100);
                        } else {
                            // A resumed download counts the bytes on disk as well. For example,
                            // exist 25, remain 75 and 50 read gives (50 + 25) / 100 = 75.
                            download_percent = (int) (((float) (nTotalRead + exist_file_size) / (float) (exist_file_size + remain_file_size)) * 100);
                        }
                    }

                    download_file_Size += nRead;

                    setUpdateProgUI();

                    // Thread.interrupted clears the flag as it reads it. A cancel can also stop
                    // the loop by changing down_state.
                    if (down_state != STATE_DOWNLOADING || Thread.interrupted()) {
                        break;
                    }

                } while (true);
                } finally {
                    // The connection and the file are closed even when reading or writing throws.
                    httpClient.getConnectionManager().shutdown();
                    fos.close();
                }

                // Success is judged by the percent reaching 100, or by the end of the stream
                // when no Content-Length was given. Anything short is reported as failed, and
                // the file is deleted.
                if (getDownloadPercentage() >= 100 || (remain_file_size <= 0 && nRead < 1)) {
                    // mHandler is null after a cancel, so a cancelled run posts no final state.
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(STATE_COMPLETE);
                    }
                } else {
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(STATE_FAILED);
                    }
                }
            } catch (Exception ex) {
                // Any exception, including a bad URI or an I/O error, is reported as a failure.
                ex.printStackTrace();
                showErrorToast(R.id.ERR_DOWN_FAIL);
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(STATE_FAILED);
                }
            }
        }
    }

    ;

    /**
     * This starts as an unstarted thread so that the isAlive check in startDownload passes on the
     * first call.
     */
    FileDownThread fileDownThread = new FileDownThread();

    /**
     * The toast is shown only when is_use_err_msg is set. Each id selects a fixed message, which
     * is stored in err_msg and shown on the UI thread.
     */
    private void showErrorToast(int err_id) {
        if (is_use_err_msg) {
            switch (err_id) {
                case R.id.ERR_NO_DOWN_PATH:
                    err_msg = "다운로드 할 파일이 없습니다.";
                    break;
                case R.id.ERR_NO_FILE:
                    err_msg = "다운로드 할 파일이 존재하지 않습니다.";
                    break;
                case R.id.NO_ERR_ALREADY_SAVED:
                    err_msg = "이미 저장된 파일이 있어 다운로드를 종료합니다.";
                    break;
                case R.id.NO_ERR_CONTINUE_DOWN:
                    err_msg = "이미 저장된 파일이 일부 있어 이어받기를 시작합니다.";
                    break;
                case R.id.NO_ERR_DOWN:
                    err_msg = "정상적으로 다운로드를 시작합니다.";
                    break;
                default:
                    err_msg = "알수없는 오류가 발생했습니다.";
                    break;
            }

            activity.runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(activity, err_msg, Toast.LENGTH_SHORT)
                            .show();
                }
            });
        }
    }

    public String getDownloadFileSize() {
        // Sizes of 100 MB or more show no decimals. For example, 150 MB shows as "150 MB", and 5.5
        // MB shows as "5.5 MB".
        float download_mb = (float) download_file_Size / MBytes.MB1;
        return (download_mb >= MBytes.MB100 / MBytes.MB1) ? String.format("%3.0f MB",
                download_mb) : String.format("%2.1f MB", download_mb);
    }

    public String getTotalFileSize() {
        // The total is the bytes on disk at start plus the Content-Length of this response.
        float download_mb = (float) (exist_file_size + remain_file_size)
                / MBytes.MB1;
        return (download_mb >= MBytes.MB100 / MBytes.MB1) ? String.format("%3.0f MB",
                download_mb) : String.format("%2.1f MB", download_mb);
    }

    public double getDownloadPercentage() {
        return download_percent;
    }

    public void setDownloadListener(FileDownloadCompleteListener listener) {
        this.listener = listener;
    }

    private String getFileName(String file_path) {
        // When there is no '/', lastIndexOf returns -1 and the whole string is used as the name.
        int offset = file_path.lastIndexOf("/");
        String name = file_path.substring(offset + 1);
        return name;
    }

    public void setDown_id(int down_id) {
        this.down_id = down_id;
    }

    public void setCustomProgress(ProgressBar customProgress) {
        this.customProgress = customProgress;
    }

    public int getDown_state() {
        return down_state;
    }

    private void deleteFile() {
        // This needs save_file to be non-null, so startDownload must have run first.
        if (save_file.isFile()) {
            save_file.delete();
        }
    }
}
