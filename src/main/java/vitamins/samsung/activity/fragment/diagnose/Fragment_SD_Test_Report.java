/*
 * Shows the device diagnosis report: today's stored function-test results and a live device status
 * list, with buttons to save a screenshot or mail the report. onCreateView binds views, loads
 * localized text and checks whether the stored results are from today. It then registers battery,
 * Wi-Fi, Bluetooth, connectivity and phone-state listeners, measures storage and RAM, and draws
 * the status list. The handlers update shared fields and globalValue entries, then call
 * setStatusData, which clears and rebuilds the whole status list from them. Each row built through
 * addResultView or addStatusView also appends a plain line with R.string wording to save_file_test
 * or save_file_status, while the mail body uses activity.strings wording through getTestStr and
 * getStatusStr. The voice level comes from ReflectionTask once both a signal strength and a cell
 * location have arrived.
 */
package vitamins.samsung.activity.fragment.diagnose;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.DecimalFormat;

import vitamins.samsung.activity.R;
import vitamins.samsung.activity.callback.TaskListener;
import vitamins.samsung.activity.common.menu.MenuEntry;
import vitamins.samsung.activity.common.menu.TestType;
import vitamins.samsung.activity.dialog.NoTitleCallback;
import vitamins.samsung.activity.dialog.NoTitlePopupDialog;
import vitamins.samsung.activity.fragment.CustomFragment;
import vitamins.samsung.activity.util.Logger;
import vitamins.samsung.activity.util.SansSerifSpan;
import vitamins.samsung.activity.util.StateListener;
import vitamins.samsung.activity.util.SystemInfo;
import vitamins.samsung.activity.util.WifiStateReceiver;

public class Fragment_SD_Test_Report extends CustomFragment implements View.OnClickListener {

    /**
     * Row ids passed to addStatusView. setStatusMailText matches them to pick the R.string title
     * and wording for the saved status text. They are separate from the TestType codes used for
     * function-test rows.
     */
    private static final int BATTERY = 1; // 배터리
    private static final int WIFI = 2; // wifi
    private static final int DATA_NETWORK = 3; // 통신 네트워크
    private static final int VOICE = 4; // 음성 네트워크
    private static final int BLUETOOTH = 5; // 블루투스
    private static final int RAM = 6; // 램
    private static final int VOLUME = 7; // 볼륨
    private static final int SDCARD = 8; // SD 카드
    private static final int MEMORY = 9; // 디바이스 메모리
    private static final int VERSION = 10; // 안드로이드 버전
    private static final int MODEL = 11; // 기기 모델

    private LinearLayout screen_layout;
    private ScrollView scroll_sd_test;

    private LinearLayout layout_function_test_report;

    private TextView txt_sd_title_bar;
    private TextView txt_test_title;

    private TextView txt_date;
    private TextView txt_today;
    private TextView txt_function;
    private TextView txt_result;

    private TextView txt_test_existent1;
    private TextView txt_test_existent2;

    private RelativeLayout layout_btn;
    private LinearLayout layout_report;
    LinearLayout layout_report_status;
    /**
     * layout_test_exist holds the report and is what every screenshot captures.
     * layout_test_existent is the empty-report panel shown instead when no current results exist.
     */
    private LinearLayout layout_test_exist;
    private LinearLayout layout_test_existent;

    private TextView txt_btn_save_as;
    private TextView txt_btn_send;

    /**
     * Set by complete once the voice level is known. After that, mListener ignores every further
     * callback.
     */
    boolean mDone = false;
    /**
     * Voice level text read by setLevel. It stays "0", which setLevel turns into no signal, until
     * ReflectionTask replaces it.
     */
    String result = "0";
    CellLocation cellLocation;
    SignalStrength signalStrength;
    WifiInfo wifiInfo;
    WifiManager wifiManager;
    BluetoothAdapter mBluetoothAdapter;
    private View baseView;
    /**
     * Assigned in onCreateView. setStatusData reads its SIM state, so no status rebuild may run
     * before it is set.
     */
    private TelephonyManager mManager;
    /**
     * Created lazily by getNWInfo the first time mobile data is connected, and null until then.
     */
    private PhoneStateListener mNetworkListener;

    private AudioManager audioManager;

    /**
     * A zero total means no card was measured. The SD row and mail line then show the no-card text
     * instead of a percentage.
     */
    private long totalSDCardSize;    //SD 카드 전체 용량
    private long usageSDCardSize;    //SD 카드 사용량

    private long totalStorageSize;    //전체 용량
    private long usageStorageSize;    //사용량
    /**
     * External total size from SystemInfo, kept so setStorageData can compare it with internal
     * storage and merge it in.
     */
    private long tempSpace;

    private String button;        //버튼
    private String multi_touch;    //멀티터치
    private String finger_drag;    //핑거드래그
    private String s_pen;            //S펜
    private String light_sensor;    //조도센서
    private String proximity_sensor;    //근접센서
    private String inclinometer_sensor;    //경사센서
    private String infrared_ray_sensor;    //적외선센서
    private String volume;            //볼륨
    private String recording;            //녹음
    private String normal_call;    //일반 통화
    private String call_with_speaker;    //스피커 통화
    private String vibration;            //진동
    private String camera;            //카메라
    private String video;            //동영상
    private String headset_jack;    //헤드셋 잭
    private String charging;        //충전기
    private String sim_card;            //SIM카드

    /**
     * Saved-report wording for the row being added. getCode sets it as a side effect and
     * setTestMailText reads it, so getCode must run before each addResultView.
     */
    private String test_result = "";

    /**
     * Timestamp name of the last screenshot written by saveScreenshot or sendScreenshot. The save
     * toast and the media scan reuse it.
     */
    private String fileName = "";

    private String wifi_name;

    private String str_voice_title = ""; // 음성망 타이틀
    private String str_connect_no_signal = ""; // "수신 감도 없음"

    private String str_connect_status_0 = ""; // "매우 약함"
    String str_connect_status_1 = ""; // "약함"
    String str_connect_status_2 = ""; // "보통"
    String str_connect_status_3 = ""; // "강함"
    private String str_connect_status_4 = ""; // "매우 강함"

    private String str_sd_title_bar = ""; // 타이틀 바 문구
    private String str_report_title = ""; // "기능검사"
    private String str_report = ""; // " Report"
    private String str_date = ""; // "진단 일시"
    private String str_function = ""; // "기능"
    private String str_result = ""; // "결과"
    private String str_status = ""; // "환경"
    private String str_save_as = ""; // "다른 이름으로 저장"
    private String str_send = ""; // 보내기 버튼
    private String str_device = ""; // "기기 모델명"
    private String str_version = ""; // "Android 버전"
    private String str_sending_mail = "";
    private String str_existent1 = ""; // 진단 결과 없음 안내
    private String str_existent2 = ""; // 진단 결과 없음 안내
    private String str_save = ""; // "다른 이름으로 저장완료"
    private String str_save_fail = ""; // "다른 이름으로 저장실패"
    private String result_ok = ""; // "좋음"
    private String result_fail = ""; // "불량"
    private String str_dialog_content = ""; // 보내기 안내 문구
    private String str_dialog_send = ""; // "보내기"
    private String str_dialog_cancel = ""; // "취소"
    private String str_send_success = ""; // 전송 완료
    private String str_send_fail = ""; // 전송 실패
    private String save_file_test = ""; // 저장용 기능검사 결과 문자열
    private String save_file_status = ""; // 저장용 환경 문자열
    private String str_nation = ""; // "국가/언어"
    private String str_status_wifi = ""; // 와이파이
    private String str_status_network = ""; // 이동통신망
    private String str_status_bluetooth = ""; // 블루투스
    String str_status_battery = ""; // 배터리
    private String str_status_ram = ""; // 램 (메모리)
    private String str_used = ""; // 사용
    private String str_status_volume = ""; // 볼륨
    private String str_sound = ""; // 소리
    private String str_vibrate = ""; // 진동
    private String str_mute = ""; // 무음
    private String str_status_sdcard = ""; // SD 카드
    private String str_no_sdcard = ""; // SD 카드 없음
    private String str_status_device_memory = ""; // 디바이스 메모리
    String str_turned_off = ""; // "꺼짐"
    private String str_turned_on = ""; // "켜짐"
    private String str_unknown = ""; // "Unknown"
    private String str_no_connetion = ""; // 연결 없음

    private String folderPath = ""; // 저장 폴더 경로
    /**
     * Scaled internal and external totals, used only for the size comparison in setStorageData.
     */
    private int internal;
    private int external;
    private int usageRam;
    /**
     * Filled as a side effect of getUsagePercent, and 0 until setStorageData runs.
     */
    private long totalRamSize = 0;
    /**
     * Battery percent from the last ACTION_BATTERY_CHANGED broadcast, 0 before it arrives.
     */
    int batteryPer = 0;

    private WifiStateReceiver m_WifiStatusMonitor = null;
    /**
     * Bucket count for WifiManager.calculateSignalLevel, giving levels 0 to 4 that
     * setWifiSignalStrength maps to wording.
     */
    int numberOfLevels = 5;
    int level = 0;

    private String networkName = "";
    private String networkType = "";

    /**
     * Connectivity broadcast action, used both to register networkInfoReceiver and to check the
     * action it receives.
     */
    private final String CONNECTIVITY_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE";
    /**
     * Empty until BatteryInfoReceiver fires. While it is empty, setStatusData and getStatusStr
     * leave out the battery row.
     */
    String temp_battery_title = "";
    String temp_battery_result;

    // 테스트 결과값 저장시 사용되는 변수들 //
    private String status_wifi_strength = "";
    /**
     * The status_* fields hold R.string text for the saved report. The screen shows activity.strings
     * text instead.
     */
    private String status_voice_strength = "";
    /**
     * Package-visible so NetworkStateListener can write the saved-report wording for the mobile
     * network row.
     */
    String status_data_strength = "";
    private String status_bluetooth = "";
    private String status_volume = "";


    public Fragment_SD_Test_Report() {

    }


    // send mail 관련
    private TaskListener sendMailListener = new TaskListener() {
        @Override
        public void onEndTask(Object value) {
        }
    };

    /**
     * Inflates one function-test row and gives its result the green style for result_ok and
     * another style for any other code. As a side effect it appends the saved-report line through
     * setTestMailText, which reads test_result as left by the caller's getCode call. The returned
     * view is not attached yet; the caller adds it to layout_report.
     */
    private View addResultView(String title, String result, String code, int test_id) {
        LayoutInflater vi = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = vi.inflate(R.layout.layout_sd_test_report_item, null);

        TextView txt_test_item = (TextView)view.findViewById(R.id.txt_test_item);
        TextView txt_test_item_result = (TextView)view.findViewById(R.id.txt_test_item_result);

        if(code.equals("result_ok")){
            txt_test_item_result.setTextAppearance(activity, R.style.text_green_15_bold);
        } else {
            txt_test_item_result.setTextAppearance(activity, R.style.text_66_15_bold);
        }

        txt_test_item.setText(title);
        txt_test_item_result.setText(result);

        setTestMailText(test_id);
        
        return view;
    }

    /**
     * Inflates one status row with a title, a main result and an optional smaller note, then
     * appends the matching saved-report line through setStatusMailText. An empty result_small sets
     * the note view to GONE. The caller attaches the returned view.
     */
    final View addStatusView(String title, String result, String result_small, int test_id) {
        LayoutInflater vi = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = vi.inflate(R.layout.layout_report_status, null);

        TextView txt_status_title = (TextView)view.findViewById(R.id.txt_status_title);
        TextView txt_status_result = (TextView)view.findViewById(R.id.txt_status_result);
        TextView txt_status_result_small = (TextView)view.findViewById(R.id.txt_status_result_small);

        txt_status_title.setText(title);
        txt_status_result.setText(result);

        if(result_small.equals("")){
            txt_status_result_small.setVisibility(View.GONE);

        } else {
            txt_status_result_small.setVisibility(View.VISIBLE);
            txt_status_result_small.setText(result_small);
        }

        setStatusMailText(title, result, result_small, test_id);

        return view;
    }


    /**
     * Compares the stored test date with today after both pass through SystemInfo.formatDate, so
     * results count as current only on the same formatted date. Older results are cleared from
     * preferences, the empty-report panel replaces the report, and save and send are hidden.
     * Otherwise the result rows are built. For example, a test stored in the evening is cleared
     * when the screen opens after midnight.
     */
    private void checkTestDate() {

        String today_date = SystemInfo.formatDate(System.currentTimeMillis());
        String test_date = SystemInfo.formatDate(globalValue.testDate);

        Logger.logDebug("test_date : " + test_date + ",   today : " + today_date);

        if(!test_date.equals(today_date)){
            //이전테스트 없음, 현재테스트 없음
            globalPreference.clearSettings();

            layout_test_exist.setVisibility(View.GONE);
            layout_test_existent.setVisibility(View.VISIBLE);

            txt_btn_save_as.setVisibility(View.GONE);
            txt_btn_send.setVisibility(View.GONE);

        } else {
            setReportItem();
        }
    }


    /**
     * Runs on the main thread after ReflectionTask has stored the voice level in result. Setting
     * mDone first makes mListener drop any callback still queued. Phone listening then stops, and
     * setStatusData redraws the voice row from the new level. Exceptions are only printed, so the
     * list may keep its previous content.
     */
    final void complete() {
        mDone = true;
        try {

            Logger.logDebug(">>>>>>>>>>>>  result : " + result);
            mManager.listen(mListener, PhoneStateListener.LISTEN_NONE);
            setStatusData();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a stored result code to on-screen wording and, as a side effect, sets test_result to
     * the R.string wording for the saved report. result_ok and result_fail map to the localized
     * good and fail texts. Any other code is shown as it is and saved as the N/A text.
     */
    private String getCode(String code){

        String tmp_code = "";

        Logger.logDebug("<<<<<<<<<<<>>>>>>>>>>> " + code);

        if(code.equals("result_ok")){
            tmp_code = result_ok;
            test_result = activity.getResources().getString(R.string.good);

        } else if(code.equals("result_fail")){
            tmp_code = result_fail;
            test_result = activity.getResources().getString(R.string.fail);

        } else {
            tmp_code = code;
            test_result = activity.getResources().getString(R.string.na);
        }

        return tmp_code;
    }

    /**
     * Returns free bytes on the removable card, trying a fixed card mount first. If that path
     * throws or reports zero, it falls back to the primary external storage directory, and an
     * exception there leaves 0. Bytes are available blocks times block size, so 1000 blocks of
     * 4096 bytes give 4,096,000.
     */
    private double getFreeSDSize(){
        double mAvailableSize = 0;
        double externalAvailableSize = 0;

        try {
            StatFs stat = new StatFs("/storage/extSdCard");
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            externalAvailableSize = (availableBlocks * blockSize);
        } catch(Exception e){
        }

        if(externalAvailableSize == 0){
            try {

                Logger.logDebug("external path : " + Environment.getExternalStorageDirectory().getAbsolutePath());

                StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
                long blockSize = stat.getBlockSize();
                long availableBlocks = stat.getAvailableBlocks();
                mAvailableSize = (availableBlocks * blockSize);
            } catch(Exception e){
            }
        } else {
            mAvailableSize = externalAvailableSize;
        }
        return mAvailableSize;
    }

    /**
     * Returns the first row's nation_name with lang_name in parentheses, such as "X (Y)", or ""
     * when no row matches the nation code (nationLangCode). Its cursor is closed after every lookup.
     */
    private String getLangName(){

        String name = "";

        String SQL = "SELECT * FROM TBL_LANG WHERE nation = ? "
                + "ORDER BY nation_name ASC";

        Cursor c = globalValue.database.rawQuery(SQL, new String[] { String.valueOf(globalValue.nationLangCode) });

        if (c.getCount() > 0) {
            c.moveToFirst();
            name = c.getString(c.getColumnIndex("nation_name"));
            name += " (" + c.getString(c.getColumnIndex("lang_name")) + ")";
            Logger.logDebug("name : " + name);
        }

        globalValue.database.closeCursor();

        return name;
    }


    /**
     * Refreshes the operator, the network type label and the mobile status in globalValue. A blank
     * operator name means no connection. Otherwise the type gets a label, and the mobile data
     * connection decides whether the signal listener runs. When data is not connected, the
     * listener is stopped and the status falls back to no connection with an empty operator, which
     * setStatusData shows without the operator note.
     */
    final void getNWInfo() {

        TelephonyManager telephonyManager = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
        networkName = telephonyManager.getNetworkOperatorName();

        if(networkName.trim().equals("")){
            globalValue.networkStatus = str_no_connetion;
            globalValue.networkOperator = "";
            globalValue.networkTypeLabel = "";
            status_data_strength = activity.getResources().getString(R.string.no_connetion);

        } else {
            globalValue.networkOperator = networkName;

            // The network type is read again for each comparison. Raw type 15 gets the 4G label.
            if( telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_UMTS ||
                    telephonyManager.getNetworkType() ==  TelephonyManager.NETWORK_TYPE_HSDPA ||
                    telephonyManager.getNetworkType() ==  TelephonyManager.NETWORK_TYPE_HSPA
                    ){
                networkType = "3G";
            } else if(telephonyManager.getNetworkType() == 15){
                networkType = "4G";
            } else if(telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_LTE){
                networkType = "LTE";
            } else if(telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_GPRS){
                networkType = "GPRS";
            } else if(telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_EDGE){
                networkType = "EDGE 2G";
            } else if(telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_UNKNOWN){
                 networkType = str_unknown;
            }

            // The label is wrapped in parentheses. For example, LTE gives "(LTE)", which
            // setStatusData appends to the operator name in the row's note.
            globalValue.networkTypeLabel = "(" + networkType + ")";

            // Any true result registers the NetworkStateListener, created once. It updates networkStatus and
            // rebuilds the status list on each signal change.
            boolean isDataNetworkConnected = ((ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnectedOrConnecting();

            if(isDataNetworkConnected == true){
                if(mNetworkListener == null){
                    mNetworkListener = new NetworkStateListener(this);
                }
                telephonyManager.listen(mNetworkListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
            } else {
                // Stops a listener left running from an earlier connected state. Nothing is done
                // when none was ever created.
                if(mNetworkListener != null){
                    telephonyManager.listen(mNetworkListener, PhoneStateListener.LISTEN_NONE);
                }
                globalValue.networkStatus = str_no_connetion;
                globalValue.networkOperator = "";
                globalValue.networkTypeLabel = "";
                status_data_strength = activity.getResources().getString(R.string.no_connetion);
            }
        }
    }

    /**
     * Plain-text status block for the mail body. It uses the same fields and row order as
     * setStatusData but the activity.strings wording. An absent SIM forces level "0", so the voice line
     * reads as no signal.
     */
    private String getStatusStr(){

        StringBuilder builder = new StringBuilder();

        builder.append("• " + str_device + " : " + SystemInfo.getDeviceModel() + "\n");
        builder.append("• " + str_version + " : " + SystemInfo.getAndroidVersion() + "\n");

        if(!temp_battery_title.equals("")){
            builder.append("• " + temp_battery_title + " " + temp_battery_result + "\n");
        }

        builder.append("• " + str_status_wifi + " : " + globalValue.wifiStatus + " " + globalValue.wifiSsid + "\n" );

        if(globalValue.networkOperator.equals("")){
            builder.append("• " + str_status_network + " : " + globalValue.networkStatus + "\n" );
        } else {
            builder.append("• " + str_status_network + " : " + globalValue.networkStatus + "(" + globalValue.networkOperator + globalValue.networkTypeLabel + ")\n" );
        }

        if(mManager.getSimState() == TelephonyManager.SIM_STATE_ABSENT) {
            builder.append("• " + str_voice_title + " : " + setLevel("0") + "\n");

        } else {
            builder.append("• " + str_voice_title + " : " + setLevel(result) + "\n");
        }

        builder.append("• " + str_status_bluetooth + " : " + globalValue.bluetoothStatus + "\n" );
        // RAM usage is the whole percent computed in setStorageData.
        builder.append("• " +str_status_ram + " : " + usageRam + "% " + str_used + "\n");

        // The ringer mode is read fresh here rather than taken from status_volume. A mode other
        // than the three handled adds no volume line.
        audioManager = (AudioManager)activity.getSystemService(Context.AUDIO_SERVICE);

        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            builder.append("• " + str_status_volume + " : " + str_sound + "\n");

        } else if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
            builder.append("• " + str_status_volume + " : " + str_vibrate + "\n");

        } else if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
            builder.append("• " + str_status_volume + " : " + str_mute + "\n");
        }

        DecimalFormat df = new DecimalFormat("#.##");
        float tempCardSize = 0;

        // Same arithmetic as setStatusData. 8 GB used of 32 GB gives 25, and DecimalFormat "#.##"
        // writes 33.333 as "33.33".
        if(totalSDCardSize==0){
            builder.append("• " + str_status_sdcard + " : " + str_no_sdcard + "\n");
        } else {
            tempCardSize = ((float)usageSDCardSize / (float)totalSDCardSize) * 100;
            builder.append("• " + str_status_sdcard + " : " + df.format(tempCardSize) + "% " + str_used + "\n");
        }

        // Uses the totals from setStorageData, which include external storage when it was merged
        // in.
        float tempStorageSize = (float)usageStorageSize / (float)totalStorageSize * 100;

        // 단말 메모리 사용률
        builder.append("• " + str_status_device_memory + " : " + df.format(tempStorageSize) + "% " + str_used + "\n");

        return builder.toString();
    }

    /**
     * Builds the function block of the mail body in the same order as setReportItem, one line per
     * non-empty stored result. Only result_ok is written as good; any other non-empty code is
     * written as fail, while on screen getCode shows such a code as it is.
     */
    private String getTestStr(){

        StringBuilder builder = new StringBuilder();

        if(!globalValue.buttonResult.equals("")){
            builder.append("• " + activity.strings.lookupTextOrPlaceholder("button") + " : " + (globalValue.buttonResult.equals("result_ok") ? activity.strings.lookupTextOrPlaceholder("good") : activity.strings.lookupTextOrPlaceholder("fail")) + "\n");
        }
        if(!globalValue.multiTouchResult.equals("")){
            builder.append("• " + activity.strings.lookupTextOrPlaceholder("multi_touch") + " : " + (globalValue.multiTouchResult.equals("result_ok") ? activity.strings.lookupTextOrPlaceholder("good") : activity.strings.lookupTextOrPlaceholder("fail")) + "\n");
        }

        if(!globalValue.fingerDragResult.equals("")){
            builder.append("• " + activity.strings.lookupTextOrPlaceholder("finger_drag") + " : " + (globalValue.fingerDragResult.equals("result_ok") ? activity.strings.lookupTextOrPlaceholder("good") : activity.strings.lookupTextOrPlaceholder("fail")) + "\n");
        }

        if(!globalValue.sPenResult.equals("")){
            builder.append("• " + activity.strings.lookupTextOrPlaceholder("spen") + " : " + (globalValue.sPenResult.equals("result_ok") ? activity.strings.lookupTextOrPlaceholder("good") : activity.strings.lookupTextOrPlaceholder("fail")) + "\n");
        }

        if(!globalValue.lightSensorResult.equals("")){
            builder.append("• " + activity.strings.lookupTextOrPlaceholder("light_sensor") + " : " + (globalValue.lightSensorResult.equals("result_ok") ? activity.strings.lookupTextOrPlaceholder("good") : activity.strings.lookupTextOrPlaceholder("fail")) + "\n");
        }

        if(!globalValue.proximityResult.equals("")){
            builder.append("• " + activity.strings.lookupTextOrPlaceholder("proximity_sensor") + " : " + (globalValue.proximityResult.equals("result_ok") ? activity.strings.lookupTextOrPlaceholder("good") : activity.strings.lookupTextOrPlaceholder("fail")) + "\n");
        }

        if(!globalValue.inclinometerResult.equals("")){
            builder.append("• " + activity.strings.lookupTextOrPlaceholder("inclinometer_sensor") + " : " + (globalValue.inclinometerResult.equals("result_ok") ? activity.strings.lookupTextOrPlaceholder("good") : activity.strings.lookupTextOrPlaceholder("fail")) + "\n");
        }

        if(!globalValue.infraredResult.equals("")){
            builder.append("• " + activity.strings.lookupTextOrPlaceholder("infrared_sensor") + " : " + (globalValue.infraredResult.equals("result_ok") ? activity.strings.lookupTextOrPlaceholder("good") : activity.strings.lookupTextOrPlaceholder("fail")) + "\n");
        }

        if(!globalValue.volumeResult.equals("")){
            builder.append("• " + activity.strings.lookupTextOrPlaceholder("volume") + " : " + (globalValue.volumeResult.equals("result_ok") ? activity.strings.lookupTextOrPlaceholder("good") : activity.strings.lookupTextOrPlaceholder("fail")) + "\n");
        }

        if(!globalValue.recordingResult.equals("")){
            builder.append("• " + activity.strings.lookupTextOrPlaceholder("microphone") + " (" + activity.strings.lookupTextOrPlaceholder("recoding") + ") : " + (globalValue.recordingResult.equals("result_ok") ? activity.strings.lookupTextOrPlaceholder("good") : activity.strings.lookupTextOrPlaceholder("fail")) + "\n");
        }

        if(!globalValue.normalCallResult.equals("")){
            builder.append("• " + activity.strings.lookupTextOrPlaceholder("microphone") + " (" + activity.strings.lookupTextOrPlaceholder("normal_call") + ") : " + (globalValue.normalCallResult.equals("result_ok") ? activity.strings.lookupTextOrPlaceholder("good") : activity.strings.lookupTextOrPlaceholder("fail")) + "\n");
        }

        if(!globalValue.callWithSpeakerResult.equals("")){
            builder.append("• " + activity.strings.lookupTextOrPlaceholder("microphone") + " (" + activity.strings.lookupTextOrPlaceholder("call_speakers") + ") : " + (globalValue.callWithSpeakerResult.equals("result_ok") ? activity.strings.lookupTextOrPlaceholder("good") : activity.strings.lookupTextOrPlaceholder("fail")) + "\n");
        }

        if(!globalValue.vibrationResult.equals("")){
            builder.append("• " + activity.strings.lookupTextOrPlaceholder("vibrate") + " : " + (globalValue.vibrationResult.equals("result_ok") ? activity.strings.lookupTextOrPlaceholder("good") : activity.strings.lookupTextOrPlaceholder("fail")) + "\n");
        }

        if(!globalValue.cameraResult.equals("")){
            builder.append("• " + activity.strings.lookupTextOrPlaceholder("camera") + " : " + (globalValue.cameraResult.equals("result_ok") ? activity.strings.lookupTextOrPlaceholder("good") : activity.strings.lookupTextOrPlaceholder("fail")) + "\n");
        }

        if(!globalValue.videoResult.equals("")){
            builder.append("• " + activity.strings.lookupTextOrPlaceholder("video") + " : " + (globalValue.videoResult.equals("result_ok") ? activity.strings.lookupTextOrPlaceholder("good") : activity.strings.lookupTextOrPlaceholder("fail")) + "\n");
        }

        if(!globalValue.searchKeyword.equals("")){
            builder.append("• " + activity.strings.lookupTextOrPlaceholder("headset") + " : " + (globalValue.searchKeyword.equals("result_ok") ? activity.strings.lookupTextOrPlaceholder("good") : activity.strings.lookupTextOrPlaceholder("fail")) + "\n");
        }

        if(!globalValue.chargingResult.equals("")){
            builder.append("• " + activity.strings.lookupTextOrPlaceholder("charger") + " : " + (globalValue.chargingResult.equals("result_ok") ? activity.strings.lookupTextOrPlaceholder("good") : activity.strings.lookupTextOrPlaceholder("fail")) + "\n");
        }

        if(!globalValue.simCardResult.equals("")){
            builder.append("• " + activity.strings.lookupTextOrPlaceholder("sim_sdcard") + " : " + (globalValue.simCardResult.equals("result_ok") ? activity.strings.lookupTextOrPlaceholder("good") : activity.strings.lookupTextOrPlaceholder("fail")) + "\n");
        }

        return builder.toString();
    }

    /**
     * Returns total bytes on the removable card the same way getFreeSDSize returns free bytes, but
     * using the block count. Its fallback is a second fixed card path rather than the primary
     * storage directory. A zero result makes setStatusData and getStatusStr report no SD card.
     */
    private double getTotalSDSize(){
        double mTotalSize = 0;
        double externalTotalSize = 0;

        try {
            StatFs stat = new StatFs("/storage/extSdCard");
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            externalTotalSize = (totalBlocks * blockSize);
        } catch(Exception e){
        }

        if(externalTotalSize == 0){
            try {

                Logger.logDebug("external path : " + Environment.getExternalStorageDirectory().getAbsolutePath());

                StatFs stat = new StatFs("/sdcard/external_sd");
                long blockSize = stat.getBlockSize();
                long availableBlocks = stat.getBlockCount();
                mTotalSize = (availableBlocks * blockSize);
            } catch(Exception e){
            }
        } else {
            mTotalSize = externalTotalSize;
        }
        return mTotalSize;
    }

    /**
     * Returns used RAM as a whole percent, (total − available) / total × 100, truncated. The total
     * comes from SystemInfo.getTotalMemory on Jelly Bean and later, and from
     * SystemInfo.getTotalMemoryFromProc before that. For example, 4000 MB total with 1000 MB
     * available gives 3000 / 4000 × 100 = 75. It also leaves totalRamSize set.
     */
    private int getUsagePercent(){
        int usagePer = 0;
        float maxiPer = 0;
        float availPer = 0;

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            totalRamSize = SystemInfo.getTotalMemory(activity);
        } else {
            totalRamSize = SystemInfo.getTotalMemoryFromProc();
        }

        long availableRamSize = SystemInfo.getAvailableMemory(activity);

        maxiPer = (float)(totalRamSize - availableRamSize);
        availPer = (float)totalRamSize;
        usagePer = (int)((maxiPer / availPer) * 100);

        return usagePer;
    }

    /**
     * Captures the report panel as a bitmap and writes it as a timestamped JPEG into folderPath.
     * Returns false when the capture gives null or the write throws. fileName is updated in either
     * case, so the toast and the media scan use the new name.
     */
    private boolean saveScreenshot(){

        boolean result = false;

        fileName = globalMethod.timestampName();
        String path = folderPath + "/" + fileName + ".jpeg";

        Bitmap capture_bitmap = globalMethod.captureView(layout_test_exist);

        if (capture_bitmap == null) {
            Logger.logDebug("capture_bitmap : " + capture_bitmap);
        } else {
            try {
                globalMethod.saveBitmapAsJpeg(capture_bitmap, path);
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Writes the plain-text report as UTF-8 to a file named after the localized report title in
     * folderPath: a title and date header, then the function and status blocks collected in
     * save_file_test and save_file_status. FileOutputStream overwrites an existing file of that
     * name, and write errors are only printed.
     */
    private void saveTxtFile(){
        StringBuilder builder = new StringBuilder();

        String str_path = folderPath + "/" + str_report_title + ".txt";
        String str_title = activity.getResources().getString(R.string.function_test);
        String str_start_test = activity.getResources().getString(R.string.function) + txt_today.getText().toString();
        String str_func = "<" + activity.getResources().getString(R.string.function) + ">";
        String str_stat = "<" + activity.getResources().getString(R.string.status) + ">";

        builder.append(str_title + "\n\n");
        builder.append(str_start_test + "\n\n");
        builder.append(str_func + "\n\n");
        builder.append(save_file_test + "\n\n");
        builder.append(str_stat + "\n\n");
        builder.append(save_file_status);

        File str_file_Path = new File(str_path);

        try {
            FileOutputStream fos = new FileOutputStream(str_file_Path);
            OutputStreamWriter os = new OutputStreamWriter(fos,"UTF8");
            BufferedWriter bw = new BufferedWriter(os);

            bw.write(builder.toString());
            // Closing the BufferedWriter flushes the text and closes the streams it wraps.
            bw.close();

            fos.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a chooser for a send intent that carries the mail subject, body and recipient, with
     * the report screenshot attached when one could be written. The subject and recipient fall
     * back to fixed values when their lookups return empty strings. The body starts with a
     * feedback prompt and blank lines, then nation, code and date, then the getTestStr and
     * getStatusStr blocks.
     */
    final void sendEmail() {
        String complaint = "";
        String title =  activity.strings.lookupTextOrPlaceholder("test_report_and_feedback");

        if(title.equals("")){
            complaint = "Test report and feedback";
        } else {
            complaint = title;
        }

        StringBuilder builder = new StringBuilder();

        builder.append("[" + activity.strings.lookupTextOrPlaceholder("enter_feedback") + "]").append("\n\n\n\n\n\n");
        builder.append("--- " + activity.strings.lookupTextOrPlaceholder("test_report") + " ---").append("\n\n");
        builder.append(activity.strings.lookupTextOrPlaceholder("report_nation_title") + " : " + getLangName()).append("\n");
        builder.append(activity.strings.lookupTextOrPlaceholder("report_code_title") + " : " + globalValue.nationLangCode).append("\n");
        builder.append(activity.strings.lookupTextOrPlaceholder("date_of_diagnosis") + " : " + txt_today.getText().toString()).append("\n\n\n");

        builder.append("<" + activity.strings.lookupTextOrPlaceholder("ve_sim_function") + ">").append("\n\n");
        builder.append(getTestStr()).append("\n\n");

        builder.append("<" + activity.strings.lookupTextOrPlaceholder("status") + ">").append("\n\n");
        builder.append(getStatusStr());

        String to;
        String temp_to = activity.strings.lookupTextOrPlaceholder("sent_to_email_addr");

        if(temp_to.equals("")){
            to = "feedback@support.example";
        } else {
            to = temp_to;
        }

        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("plain/text");
        sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { to });
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, complaint);
        sendIntent.putExtra(Intent.EXTRA_TEXT, builder.toString());
        // A new screenshot is taken for each send. An empty path means the capture or the write
        // failed, and the mail then goes without an attachment.
        String screenshot = sendScreenshot();
        if(!screenshot.equals("")) sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(screenshot)));
        startActivity(Intent.createChooser(sendIntent, "Send email"));
    }

    /**
     * Same capture as saveScreenshot, but returns the written path, or an empty string when the
     * capture or the write fails, so sendEmail can decide whether to attach.
     */
    private String sendScreenshot(){
        String path = "";

        fileName = globalMethod.timestampName();
        path = folderPath + "/" + fileName + ".jpeg";

        Bitmap capture_bitmap = globalMethod.captureView(layout_test_exist);

        if (capture_bitmap == null) {
            path = "";
        } else {
            try {
                globalMethod.saveBitmapAsJpeg(capture_bitmap, path);
            } catch (Exception e) {
                path = "";
            }
        }
        return path;
    }

    /**
     * loadSettings must run before checkTestDate, which reads testDate and the stored results.
     * The save folder, the app's own folder, is created when missing.
     */
    private void setInit(){
        globalPreference.loadSettings();

        checkTestDate();

        folderPath = globalValue.folderName;
        File folderTemp = new File(folderPath);

        if(folderTemp.exists() == false) {
            folderTemp.mkdirs();
        }
    }

    /**
     * Binds the view fields from the inflated layout and makes this fragment the click listener
     * for the save and send buttons. It must run before setMultiLang and setInit, which write into
     * these views.
     */
    private void setLayout(View v){

        screen_layout = (LinearLayout)v.findViewById(R.id.screen_layout);
        scroll_sd_test = (ScrollView)v.findViewById(R.id.scroll_sd_test);

        layout_function_test_report = (LinearLayout)v.findViewById(R.id.layout_function_test_report);

        layout_btn = (RelativeLayout)v.findViewById(R.id.layout_btn);
        layout_report = (LinearLayout)v.findViewById(R.id.layout_report);
        layout_report_status = (LinearLayout)v.findViewById(R.id.layout_report_status);

        txt_sd_title_bar = (TextView) v.findViewById(R.id.txt_sd_title_bar);

        txt_test_title = (TextView) v.findViewById(R.id.txt_test_title);

        txt_date = (TextView) v.findViewById(R.id.txt_date);
        txt_today = (TextView) v.findViewById(R.id.txt_today);
        txt_function = (TextView) v.findViewById(R.id.txt_function);
        txt_result = (TextView) v.findViewById(R.id.txt_result);

        txt_btn_save_as = (TextView) v.findViewById(R.id.txt_btn_save_as);
        txt_btn_save_as.setOnClickListener(this);

        txt_btn_send = (TextView) v.findViewById(R.id.txt_btn_send);
        txt_btn_send.setOnClickListener(this);

        layout_test_exist = (LinearLayout)v.findViewById(R.id.layout_test_exist);
        layout_test_existent = (LinearLayout)v.findViewById(R.id.layout_test_existent);

        txt_test_existent1 = (TextView) v.findViewById(R.id.txt_test_existent1);
        txt_test_existent2 = (TextView) v.findViewById(R.id.txt_test_existent2);
    }

    /**
     * Parses the voice level text and returns its localized wording, also setting
     * status_voice_strength for the saved report. Text that does not parse counts as 0. Levels 0
     * or below mean no signal, and 1 to 4 go from very weak to strong; for example, "3" gives the
     * normal text.
     */
    private String setLevel(String val){

        int rssi = 0;
        String str_result = "";

        try {
            rssi = Integer.parseInt(val);
        } catch (Exception e){
        }

        if(rssi <= 0)				{
            str_result = str_connect_no_signal;
            status_voice_strength = activity.getResources().getString(R.string.no_signal);

        } else if(rssi == 1)	{
            str_result = str_connect_status_0;
            status_voice_strength = activity.getResources().getString(R.string.very_weak);

        } else if(rssi == 2)	{
            str_result = str_connect_status_1;
            status_voice_strength = activity.getResources().getString(R.string.weak);

        } else if(rssi == 3)	{
            str_result = str_connect_status_2;
            status_voice_strength = activity.getResources().getString(R.string.normal);

        } else if(rssi == 4)	{
            str_result = str_connect_status_3;
            status_voice_strength = activity.getResources().getString(R.string.strong);

        }
        return str_result;
    }

    /**
     * Rebuilds the function-test list from the stored results in globalValue. It clears the list
     * first, so repeated calls, such as the one after a save, do not duplicate rows. Each
     * non-empty result adds one row in a fixed order. getCode is called before addResultView
     * because it sets the test_result that the saved-report line uses.
     */
    private void setReportItem(){
        View view = null;
        layout_report.removeAllViews();

        if(!globalValue.buttonResult.equals("")){
            button = activity.strings.lookupTextOrPlaceholder("button");

            String tmp = getCode(globalValue.buttonResult);
            view = addResultView(button, tmp, globalValue.buttonResult, TestType.BUTTON.getCode());
            layout_report.addView(view);
        }

        if(!globalValue.multiTouchResult.equals("")){
            multi_touch = activity.strings.lookupTextOrPlaceholder("multi_touch");

            String tmp = getCode(globalValue.multiTouchResult);
            view = addResultView(multi_touch, tmp, globalValue.multiTouchResult, TestType.MULTI_TOUCH.getCode());
            layout_report.addView(view);
        }

        if(!globalValue.fingerDragResult.equals("")){
            finger_drag = activity.strings.lookupTextOrPlaceholder("finger_drag");

            String tmp = getCode(globalValue.fingerDragResult);
            view = addResultView(finger_drag, tmp, globalValue.fingerDragResult, TestType.FINGER_DRAG.getCode());
            layout_report.addView(view);
        }

        if(!globalValue.sPenResult.equals("")){
            s_pen = activity.strings.lookupTextOrPlaceholder("spen");

            String tmp = getCode(globalValue.sPenResult);
            view = addResultView(s_pen, tmp, globalValue.sPenResult, TestType.S_PEN.getCode());
            layout_report.addView(view);
        }

        if(!globalValue.lightSensorResult.equals("")){
            light_sensor = activity.strings.lookupTextOrPlaceholder("light_sensor");

            String tmp = getCode(globalValue.lightSensorResult);
            view = addResultView(light_sensor, tmp, globalValue.lightSensorResult, TestType.LIGHT_SENSOR.getCode());
            layout_report.addView(view);
        }

        if(!globalValue.proximityResult.equals("")){
            proximity_sensor = activity.strings.lookupTextOrPlaceholder("proximity_sensor");

            String tmp = getCode(globalValue.proximityResult);
            view = addResultView(proximity_sensor, tmp, globalValue.proximityResult, TestType.PROXIMITY_SENSOR.getCode());
            layout_report.addView(view);
        }

        if(!globalValue.inclinometerResult.equals("")){
            inclinometer_sensor = activity.strings.lookupTextOrPlaceholder("inclinometer_sensor");

            String tmp = getCode(globalValue.inclinometerResult);
            view = addResultView(inclinometer_sensor, tmp, globalValue.inclinometerResult, TestType.INCLINOMETER_SENSOR.getCode());
            layout_report.addView(view);
        }

        if(!globalValue.infraredResult.equals("")){
            infrared_ray_sensor = activity.strings.lookupTextOrPlaceholder("infrared_sensor");

            String tmp = getCode(globalValue.infraredResult);
            view = addResultView(infrared_ray_sensor, tmp, globalValue.infraredResult, TestType.INFRARED_RAY_SENSOR.getCode());
            layout_report.addView(view);
        }

        if(!globalValue.volumeResult.equals("")){
            volume = activity.strings.lookupTextOrPlaceholder("volume");

            String tmp = getCode(globalValue.volumeResult);
            view = addResultView(volume, tmp, globalValue.volumeResult, TestType.VOLUME.getCode());
            layout_report.addView(view);
        }

        if(!globalValue.recordingResult.equals("")){
            // The three microphone rows share the microphone label and add the kind of test in
            // parentheses after it.
            recording = activity.strings.lookupTextOrPlaceholder("microphone") + " (" + activity.strings.lookupTextOrPlaceholder("recoding") + ")";

            String tmp = getCode(globalValue.recordingResult);
            view = addResultView(recording, tmp, globalValue.recordingResult, TestType.RECORDING.getCode());
            layout_report.addView(view);
        }

        if(!globalValue.normalCallResult.equals("")){
            normal_call = activity.strings.lookupTextOrPlaceholder("microphone") + " (" + activity.strings.lookupTextOrPlaceholder("normal_call") + ")";

            String tmp = getCode(globalValue.normalCallResult);
            view = addResultView(normal_call, tmp, globalValue.normalCallResult, TestType.NORMAL_CALL.getCode());
            layout_report.addView(view);
        }

        if(!globalValue.callWithSpeakerResult.equals("")){
            call_with_speaker = activity.strings.lookupTextOrPlaceholder("microphone") + " (" + activity.strings.lookupTextOrPlaceholder("call_speakers") + ")";

            String tmp =getCode(globalValue.callWithSpeakerResult);
            view = addResultView(call_with_speaker, tmp , globalValue.callWithSpeakerResult, TestType.CALL_WITH_SPEAKER.getCode());
            layout_report.addView(view);
        }

        if(!globalValue.vibrationResult.equals("")){
            vibration = activity.strings.lookupTextOrPlaceholder("vibrate");

            String  tmp = getCode(globalValue.vibrationResult);
            view = addResultView(vibration, tmp , globalValue.vibrationResult, TestType.VIBRATION.getCode());
            layout_report.addView(view);
        }

        if(!globalValue.cameraResult.equals("")){
            camera = activity.strings.lookupTextOrPlaceholder("camera");

            String tmp = getCode(globalValue.cameraResult);
            view = addResultView(camera, tmp, globalValue.cameraResult, TestType.CAMERA.getCode());
            layout_report.addView(view);
        }

        if(!globalValue.videoResult.equals("")){
            video = activity.strings.lookupTextOrPlaceholder("video");

            String tmp = getCode(globalValue.videoResult);
            view = addResultView(video, tmp, globalValue.videoResult, TestType.VIDEO.getCode());
            layout_report.addView(view);
        }

        if(!globalValue.searchKeyword.equals("")){
            headset_jack = activity.strings.lookupTextOrPlaceholder("headset");

            String tmp = getCode(globalValue.searchKeyword);
            view = addResultView(headset_jack, tmp, globalValue.searchKeyword, TestType.HEADSET_JACK.getCode());
            layout_report.addView(view);
        }

        if(!globalValue.chargingResult.equals("")){
            charging = activity.strings.lookupTextOrPlaceholder("charger");

            String tmp = getCode(globalValue.chargingResult);
            view = addResultView(charging, tmp, globalValue.chargingResult, TestType.CHARGING.getCode());
            layout_report.addView(view);
        }

        if(!globalValue.simCardResult.equals("")){
            sim_card = activity.strings.lookupTextOrPlaceholder("sim_sdcard");

            String tmp = getCode(globalValue.simCardResult);
            view = addResultView(sim_card, tmp, globalValue.simCardResult, TestType.SIM_CARD.getCode());
            layout_report.addView(view);
        }
    }

    /**
     * Clears and rebuilds the whole status list, and resets save_file_status so the saved status
     * block matches the rows now shown. The rows are model, Android version, battery when known,
     * Wi-Fi, mobile network, voice, Bluetooth, RAM, volume, SD card and device memory. Besides
     * model, version, SIM state and ringer mode, it reads only stored fields and globalValue, so
     * the Wi-Fi, network and Bluetooth handlers call it after updating those fields.
     */
    final void setStatusData() {
        View view = null;
        save_file_status = "";
        layout_report_status.removeAllViews();

        // 기기 모델명
        view = addStatusView(str_device + " :", SystemInfo.getDeviceModel(), "", MODEL);
        layout_report_status.addView(view);

        // Android 버전
        view = addStatusView(str_version + " :", SystemInfo.getAndroidVersion(), "", VERSION);
        layout_report_status.addView(view);

        // 배터리 잔량
        if(!temp_battery_title.equals("")){
            view = addStatusView(temp_battery_title, temp_battery_result, "", BATTERY);
            layout_report_status.addView(view);
        }

        // 와이파이
        view = addStatusView(str_status_wifi + " :", globalValue.wifiStatus, globalValue.wifiSsid, WIFI);
        layout_report_status.addView(view);

        // With an operator known, the note joins it with the type label. For example, operator Net
        // on LTE gives "(Net(LTE))".
        if(globalValue.networkOperator.equals("")){
            // 이동통신망
            view = addStatusView(str_status_network + " :", globalValue.networkStatus, "", DATA_NETWORK);
            layout_report_status.addView(view);
        } else {
            // 이동통신망
            view = addStatusView(str_status_network + " :", globalValue.networkStatus, "(" + globalValue.networkOperator + globalValue.networkTypeLabel +")", DATA_NETWORK);
            layout_report_status.addView(view);
        }

        // Without a SIM, the voice row is forced to no signal whatever level result holds.
        if(mManager.getSimState() == TelephonyManager.SIM_STATE_ABSENT) {
            view = addStatusView(str_voice_title + " :", setLevel("0"), "", VOICE);
            layout_report_status.addView(view);
        } else {
            view = addStatusView(str_voice_title + " :", setLevel(result), "", VOICE);
            layout_report_status.addView(view);
        }

        // 블루투스
        view = addStatusView(str_status_bluetooth + " :", globalValue.bluetoothStatus, "", BLUETOOTH);
        layout_report_status.addView(view);

        // 램
        view = addStatusView(str_status_ram + " :", usageRam + "%", str_used, RAM);
        layout_report_status.addView(view);

        // 음량
        setVolume();

        DecimalFormat df = new DecimalFormat("#.##");
        float tempCardSize = 0;

        // Zero total bytes means no card was measured. Otherwise usage is a percent with at most
        // two decimals: 8 GB used of 32 GB shows 25%, and 1 of 3 shows 33.33%.
        if(totalSDCardSize==0){
            view = addStatusView(str_status_sdcard + " :", str_no_sdcard, "", SDCARD);
            layout_report_status.addView(view);
        } else {
            tempCardSize = ((float)usageSDCardSize / (float)totalSDCardSize) * 100;
            view = addStatusView(str_status_sdcard + " :", df.format(tempCardSize) + "%", str_used, SDCARD);
            layout_report_status.addView(view);
        }

        // The totals come from setStorageData, which may have merged external storage into them.
        float tempStorageSize = (float)usageStorageSize / (float)totalStorageSize * 100;

        // 단말 메모리 사용률
        view = addStatusView(str_status_device_memory + " :", df.format(tempStorageSize) + "%", str_used, MEMORY);
        layout_report_status.addView(view);
    }

    /**
     * Appends one line to save_file_status for a status row, swapping the on-screen title for an
     * R.string title chosen by row id. For the Wi-Fi, mobile, voice, Bluetooth and volume rows,
     * the result is also swapped for the matching status_* field, so those fields must be updated
     * before the row is added.
     */
    private void setStatusMailText(String title, String result, String result_small, int id) {

        String status_title = title;
        String status_result = result;
        String status_result_small = result_small;

        if(id == MODEL){
            status_title = activity.getResources().getString(R.string.model);

        } else if(id == VERSION) {
            status_title = activity.getResources().getString(R.string.version_android);

        } else if(id == BATTERY) {
            status_title = activity.getResources().getString(R.string.battery);

        } else if(id == WIFI) {
            status_title = activity.getResources().getString(R.string.wifi);
            status_result = status_wifi_strength;

        } else if (id == DATA_NETWORK) {
            status_title = activity.getResources().getString(R.string.mobile_networks);
            status_result = status_data_strength;

        } else if (id == VOICE) {
            status_title = activity.getResources().getString(R.string.voice_network);
            status_result = status_voice_strength;

        } else if (id == BLUETOOTH) {
            status_title = activity.getResources().getString(R.string.bluetooth);
            status_result = status_bluetooth;

        } else if (id == RAM) {
            status_title = activity.getResources().getString(R.string.ram);
            status_result_small = activity.getResources().getString(R.string.using);

        } else if (id == VOLUME) {
            status_title = activity.getResources().getString(R.string.volume);
            status_result = status_volume;

        } else if (id == SDCARD) {
            status_title = activity.getResources().getString(R.string.sdcard);

            // For the SD row, a non-empty note means a percentage was shown. An empty note means
            // no card, and a fixed English sentence replaces the result.
            if (!status_result_small.equals("")) {
                status_result_small = activity.getResources().getString(R.string.using);
            } else {
                status_result = "No SD card inserted.";
            }

        } else if (id == MEMORY) {
            status_title = activity.getResources().getString(R.string.device_memory);
            status_result_small = activity.getResources().getString(R.string.using);
        }

        // Each line reads as "• title : result note", with a trailing space when the note is
        // empty.
        save_file_status += "• " + status_title + " : " + status_result + " " + status_result_small + "\n";
    }

    /**
     * Measures the SD card total and usage, device data storage and RAM usage into the fields that
     * setStatusData and getStatusStr read. SD usage is total minus free, each measured on its own.
     * When the scaled internal total is smaller than the scaled external total, the external total
     * and used sizes are added into the device memory figures; 16 GB internal and 64 GB external
     * give an 80 GB total.
     */
    private void setStorageData() {

        totalSDCardSize = (long) getTotalSDSize();

        usageSDCardSize = (long) getTotalSDSize() - (long) getFreeSDSize();    //SD카드(SDcard) 사용량

        usageStorageSize = SystemInfo.getDataUsedSize();
        totalStorageSize = SystemInfo.getDataTotalSize();

        tempSpace = SystemInfo.getExternalTotalSize();

        internal = SystemInfo.scaleToUnit(totalStorageSize);
        external = SystemInfo.scaleToUnit(tempSpace);

        usageRam = getUsagePercent();

        if(internal < external) {

            totalStorageSize += tempSpace;

            usageStorageSize = SystemInfo.getDataUsedSize() + SystemInfo.getExternalUsedSize();
        }
    }

    /**
     * Appends "title : result" to save_file_test, using the R.string title for the TestType code
     * and the test_result set by the preceding getCode call. A code that matches no branch gives
     * an empty title but still appends a line. This method never resets save_file_test.
     */
    private void setTestMailText(int id) {
        String save_title = "";

        if(id == TestType.BUTTON.getCode()){
            save_title = activity.getResources().getString(R.string.button);

        } else if(id == TestType.MULTI_TOUCH.getCode()) {
            save_title = activity.getResources().getString(R.string.multi_touch);

        } else if(id == TestType.FINGER_DRAG.getCode()) {
            save_title = activity.getResources().getString(R.string.finger_drag);

        } else if(id == TestType.S_PEN.getCode()) {
            save_title = activity.getResources().getString(R.string.spen);

        } else if(id == TestType.LIGHT_SENSOR.getCode()) {
            save_title = activity.getResources().getString(R.string.light_sensor);

        } else if(id == TestType.PROXIMITY_SENSOR.getCode()) {
            save_title = activity.getResources().getString(R.string.proximity_sensor);

        } else if(id == TestType.INCLINOMETER_SENSOR.getCode()) {
            save_title = activity.getResources().getString(R.string.inclinometer_sensor);

        } else if(id == TestType.INFRARED_RAY_SENSOR.getCode()) {
            save_title = activity.getResources().getString(R.string.infrared_sensor);

        } else if(id == TestType.VOLUME.getCode()) {
            save_title = activity.getResources().getString(R.string.volume);

        } else if(id == TestType.RECORDING.getCode()) {
            save_title = activity.getResources().getString(R.string.microphone_recording);

        } else if(id == TestType.NORMAL_CALL.getCode()) {
            save_title = activity.getResources().getString(R.string.microphone_normal);

        } else if(id == TestType.CALL_WITH_SPEAKER.getCode()) {
            save_title = activity.getResources().getString(R.string.microphone_speaker);

        } else if(id == TestType.VIBRATION.getCode()) {
            save_title = activity.getResources().getString(R.string.vibrate);

        } else if(id == TestType.CAMERA.getCode()) {
            save_title = activity.getResources().getString(R.string.camera);

        } else if(id == TestType.VIDEO.getCode()) {
            save_title = activity.getResources().getString(R.string.video);

        } else if(id == TestType.HEADSET_JACK.getCode()) {
            save_title = activity.getResources().getString(R.string.headset);

        } else if(id == TestType.CHARGING.getCode()) {
            save_title = activity.getResources().getString(R.string.charger);

        } else if(id == TestType.SIM_CARD.getCode()) {
            save_title = activity.getResources().getString(R.string.sim_sdcard);
        }

        save_file_test += save_title + " : " + test_result + "\n";
    }

    /**
     * Records Bluetooth as off, both in the on-screen wording and in the saved-report wording. The
     * caller redraws.
     */
    final void setTurnOffBT() {
        globalValue.bluetoothStatus  = str_turned_off;
        status_bluetooth = activity.getResources().getString(R.string.turned_off);
    }

    /**
     * Records Bluetooth as on, or as off when no adapter exists. Its callers check isEnabled
     * before choosing this method.
     */
    final void setTurnOnBT() {
        if (mBluetoothAdapter == null) {
            globalValue.bluetoothStatus  = str_turned_off;
            status_bluetooth = activity.getResources().getString(R.string.turned_off);
        } else {
            globalValue.bluetoothStatus  = str_turned_on;
            status_bluetooth = activity.getResources().getString(R.string.turned_on);
        }
    }

    /**
     * Called by setStatusData at the volume position. It adds the row for the current ringer mode
     * and stores the R.string wording in status_volume. A mode other than normal, vibrate or
     * silent adds no row.
     */
    private void setVolume() {

        View view = null;
        audioManager = (AudioManager)activity.getSystemService(Context.AUDIO_SERVICE);

        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            view = addStatusView(str_status_volume + " :", str_sound, "", VOLUME);
            layout_report_status.addView(view);

            status_volume = activity.getResources().getString(R.string.sound);

        } else if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
            view = addStatusView(str_status_volume + " :", str_vibrate, "", VOLUME);
            layout_report_status.addView(view);

            status_volume = activity.getResources().getString(R.string.vibrate);

        } else if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
            view = addStatusView(str_status_volume + " :", str_mute, "", VOLUME);
            layout_report_status.addView(view);

            status_volume = activity.getResources().getString(R.string.mute);
        }
    }

    /**
     * Updates the Wi-Fi status and the SSID note from wifiInfo, then rebuilds the status list. No
     * info or a null SSID means no connection. With a non-empty SSID, a connected call keeps the
     * wifiStatus already set and shows the name without its quotes in parentheses, so a quoted
     * Home becomes (Home); a disconnected call shows no connection. An empty SSID shows unknown.
     */
    final void setWifiName(boolean isConnected) {

        if(wifiInfo == null){
            globalValue.wifiStatus = str_no_connetion;
            globalValue.wifiSsid = "";
            status_wifi_strength = activity.getResources().getString(R.string.no_connetion);

        } else if(wifiInfo.getSSID() == null){
            globalValue.wifiStatus = str_no_connetion;
            globalValue.wifiSsid = "";
            status_wifi_strength = activity.getResources().getString(R.string.no_connetion);

        } else if(!wifiInfo.getSSID().equals("")){
            if(isConnected == true){
                wifi_name = wifiInfo.getSSID().replace("\"", "");
                globalValue.wifiSsid = "(" + wifi_name + ")";
            } else {
                globalValue.wifiStatus = str_no_connetion;
                globalValue.wifiSsid = "";
                status_wifi_strength = activity.getResources().getString(R.string.no_connetion);
            }

        } else {
            globalValue.wifiStatus = str_unknown;
            globalValue.wifiSsid = "";
            status_wifi_strength = activity.getResources().getString(R.string.unknown);
        }

        setStatusData();
    }

    /**
     * Maps a level from calculateSignalLevel to on-screen wording and sets status_wifi_strength
     * for the saved report. Levels 0 to 3 go from very weak to strong. Any other level, which is 4
     * with five buckets, is very strong. The caller stores the returned text in
     * globalValue.wifiStatus.
     */
    final String setWifiSignalStrength(int level) {

        String signalStrength = "";

        if(level == 0){
            signalStrength = str_connect_status_0;
            status_wifi_strength = activity.getResources().getString(R.string.very_weak);

        } else if(level == 1){
            signalStrength = str_connect_status_1;
            status_wifi_strength = activity.getResources().getString(R.string.weak);

        } else if(level == 2){
            signalStrength = str_connect_status_2;
            status_wifi_strength = activity.getResources().getString(R.string.normal);

        } else if(level == 3){
            signalStrength = str_connect_status_3;
            status_wifi_strength = activity.getResources().getString(R.string.strong);

        } else {
            signalStrength = str_connect_status_4;
            status_wifi_strength = activity.getResources().getString(R.string.very_strong);
        }

        return signalStrength;
    }

    /**
     * Starts a ReflectionTask only once both the cell location and the signal strength have
     * arrived. Until then, callbacks just cache their value.
     */
    final void update() {
        if (signalStrength != null && cellLocation != null) {
            ReflectionTask reflectionTask = new ReflectionTask(this);
            reflectionTask.execute();
        }
    }

    /**
     * Tells the two report buttons apart by comparing the clicked view with the stored view
     * references.
     */
    @Override
    public void onClick(View v) {
        if(v == txt_btn_save_as){
            globalValue.insertLog(MenuEntry.SD_REPORT_SAVE, null, "");
            globalValue.sendAnalyticsEvent(MenuEntry.SD_REPORT_SAVE, null, "", "");

            // On success, the screenshot is passed to the media scanner so media apps can index
            // it. Scan errors are ignored, and the scan callback only logs.
            if(saveScreenshot() == true){
                activity.showToast(str_save + "\n/data/data/vitamins/result/" + fileName + ".jpeg");

                try {
                    MediaScannerConnection.scanFile(activity, new String[]{folderPath + "/" + fileName + ".jpeg"}, null,
                            new MediaScannerConnection.OnScanCompletedListener() {
                                @Override
                                public void onScanCompleted(String path, Uri uri) {
                                    Logger.logWarn("ExternalStorage", "Scanned " + path + ":");
                                    Logger.logWarn("ExternalStorage", "-> uri=" + uri);
                                }
                            });
                } catch (Exception e) {
                }

            } else {
                activity.showToast(str_save_fail);
            }

            // The result rows are rebuilt after the save attempt, whether or not the screenshot
            // was written.
            setReportItem();
            layout_report.refreshDrawableState();

        } else if(v == txt_btn_send){

            // Sending asks for confirmation first. Only the confirm callback logs the event and
            // builds the mail, and cancel does nothing.
            NoTitlePopupDialog dialog = new NoTitlePopupDialog(activity);
            dialog.setListener(new NoTitleCallback() {
                @Override
                public void onConfirmClicked() {
                    globalValue.insertLog(MenuEntry.SD_REPORT_SEND, null, "");
                    globalValue.sendAnalyticsEvent(MenuEntry.SD_REPORT_SEND, null, "", "");
                    sendEmail();
                }

                @Override
                public void onCancelClicked() {
                }
            });
            dialog.show();
        }
    }

    /**
     * The call order matters. Views are bound before localized text is set, and the text is loaded
     * before setInit builds result rows from it. The telephony manager and the storage figures
     * must exist before the first setStatusData. The battery receiver is registered first;
     * ACTION_BATTERY_CHANGED is sticky, so it fires soon after registration and adds the battery
     * row.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().registerReceiver(BatteryInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        baseView = inflater.inflate(R.layout.fragment_sd_test_report, null);

        wifiManager = (WifiManager)getActivity().getSystemService(Context.WIFI_SERVICE);
        // Initial Wi-Fi info. SnowChangedListener reads it again on each Wi-Fi change.
        wifiInfo = wifiManager.getConnectionInfo();

        setLayout(baseView);
        setMultiLang();
        setInit();

        m_WifiStatusMonitor = new WifiStateReceiver(activity);
        m_WifiStatusMonitor.setListener(SnowChangedListener);
        // One receiver object is registered for both Wi-Fi actions, so the single
        // unregisterReceiver call in onDestroyView removes both registrations.
        activity.registerReceiver(m_WifiStatusMonitor, new IntentFilter("android.net.wifi.STATE_CHANGE"));
        activity.registerReceiver(m_WifiStatusMonitor, new IntentFilter("android.net.wifi.RSSI_CHANGED"));
        activity.registerReceiver(bluetoothReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        activity.registerReceiver(networkInfoReceiver, new IntentFilter(CONNECTIVITY_CHANGE));

        mManager = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
        // Cell location and signal strength feed update, which computes the voice level once both
        // are known.
        mManager.listen(mListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS | PhoneStateListener.LISTEN_CELL_LOCATION);

        setStorageData();

        // A missing or disabled adapter is treated as off.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            setTurnOffBT();
        } else {
            setTurnOnBT();
        }

        // First full draw of the status list. Voice shows no signal until ReflectionTask
        // completes.
        setStatusData();

        return baseView;
    }

    @Override
    public void onDestroyView() {
        // Exceptions are ignored so that a receiver that was never registered does not stop the
        // rest of teardown. BatteryInfoReceiver unregisters itself, and the phone listeners are
        // stopped here.
        mManager.listen(mListener, PhoneStateListener.LISTEN_NONE);
        // The network listener exists only if getNWInfo has seen a connected mobile data network.
        if(mNetworkListener != null){
            mManager.listen(mNetworkListener, PhoneStateListener.LISTEN_NONE);
        }
        try {
            activity.unregisterReceiver(m_WifiStatusMonitor);
            activity.unregisterReceiver(bluetoothReceiver);
            activity.unregisterReceiver(networkInfoReceiver);
        } catch (Exception e) {
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // Logs free heap on each resume. Nothing else is refreshed here, so the status list
        // changes only through its handlers.
        Logger.logDebug("freeMemory : " + Runtime.getRuntime().freeMemory());
        super.onResume();
    }

    /**
     * Loads each localized label through activity.strings into the fields used by the rows and the
     * mail text, then sets the fixed texts on screen. setLayout must run first. The date line
     * shows the current date from SystemInfo, not the stored test date.
     */
    public void setMultiLang() {

        str_sd_title_bar = activity.strings.lookupTextOrPlaceholder("Intro_sd");
        str_report_title = activity.strings.lookupTextOrPlaceholder("function_test");  // 기능검사
        str_report = " " + activity.strings.lookupTextOrPlaceholder("report");           // " Report"
        str_function = activity.strings.lookupTextOrPlaceholder("ve_sim_function"); // 기능
        str_result = activity.strings.lookupTextOrPlaceholder("result");                      // 결과
        str_status = activity.strings.lookupTextOrPlaceholder("status");                       // 환경
        str_save_as = activity.strings.lookupTextOrPlaceholder("save_as");               // 다른 이름으로 저장
        str_send = activity.strings.lookupTextOrPlaceholder("send_us");                       // 보내기 버튼
        str_device = activity.strings.lookupTextOrPlaceholder("device_model");           // 기기 모델명
        str_version = activity.strings.lookupTextOrPlaceholder("version_of_android");  // Android 버전
        str_date = activity.strings.lookupTextOrPlaceholder("date_of_diagnosis");         // 진단 일시
        str_existent1 = activity.strings.lookupTextOrPlaceholder("report_none_01");   // 진단 결과 없음 안내
        str_existent2 = activity.strings.lookupTextOrPlaceholder("report_none_02");   // 진단 결과 없음 안내
        str_save = activity.strings.lookupTextOrPlaceholder("save_success");                // 다른 이름으로 저장완료
        str_save_fail = activity.strings.lookupTextOrPlaceholder("save_fail");                  // 다른 이름으로 저장실패
        result_ok = activity.strings.lookupTextOrPlaceholder("good");
        result_fail = activity.strings.lookupTextOrPlaceholder("fail");
        str_dialog_content = activity.strings.lookupTextOrPlaceholder("send_us_message");   // 보내기 안내 문구
        str_dialog_cancel = activity.strings.lookupTextOrPlaceholder("cancel");
        str_dialog_send = activity.strings.lookupTextOrPlaceholder("send");
        str_send_success = activity.strings.lookupTextOrPlaceholder("send_success");
        str_send_fail = activity.strings.lookupTextOrPlaceholder("send_fail");
        str_nation = activity.strings.lookupTextOrPlaceholder("lang_title");
        str_status_wifi = activity.strings.lookupTextOrPlaceholder("wifi");
        str_status_network = activity.strings.lookupTextOrPlaceholder("mobile_networks");
        str_status_bluetooth = activity.strings.lookupTextOrPlaceholder("bluetooth");
        str_status_battery = activity.strings.lookupTextOrPlaceholder("battery");
        str_status_ram = activity.strings.lookupTextOrPlaceholder("memory");
        str_used = activity.strings.lookupTextOrPlaceholder("using");
        str_status_volume = activity.strings.lookupTextOrPlaceholder("volume");
        str_sound = activity.strings.lookupTextOrPlaceholder("sound");
        str_vibrate = activity.strings.lookupTextOrPlaceholder("vibrate");
        str_mute = activity.strings.lookupTextOrPlaceholder("mute");
        str_status_sdcard = activity.strings.lookupTextOrPlaceholder("sdcard");
        str_no_sdcard = activity.strings.lookupTextOrPlaceholder("no_sdcard");
        str_status_device_memory = activity.strings.lookupTextOrPlaceholder("device_memory");
        str_turned_off = activity.strings.lookupTextOrPlaceholder("turned_off");
        str_turned_on = activity.strings.lookupTextOrPlaceholder("turned_on");
        str_unknown = activity.strings.lookupTextOrPlaceholder("unknown");
        str_voice_title = activity.strings.lookupTextOrPlaceholder("voice_network");
        str_no_connetion = activity.strings.lookupTextOrPlaceholder("no_connetion");
        str_connect_no_signal = activity.strings.lookupTextOrPlaceholder("no_signal");

        str_connect_status_0 = activity.strings.lookupTextOrPlaceholder("very_weak");
        str_connect_status_1 = activity.strings.lookupTextOrPlaceholder("weak");
        str_connect_status_2 = activity.strings.lookupTextOrPlaceholder("normal");
        str_connect_status_3 = activity.strings.lookupTextOrPlaceholder("strong");
        str_connect_status_4 = activity.strings.lookupTextOrPlaceholder("very_strong");


        // The title and the " Report" suffix each get the same text appearance and sans-serif span
        // over their full length and are then joined, so the combined title shows in one style.
        SpannableStringBuilder ssb_report = new SpannableStringBuilder(str_report);
        ssb_report.setSpan(new TextAppearanceSpan(getActivity(), R.style.text_33_20_normal), 0, str_report.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb_report.setSpan(new SansSerifSpan(""), 0, str_report.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableStringBuilder ssb_title = new SpannableStringBuilder(str_report_title);
        ssb_title.setSpan(new TextAppearanceSpan(getActivity(), R.style.text_33_20_normal), 0, str_report_title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb_title.setSpan(new SansSerifSpan(""), 0, str_report_title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ssb_title.append(ssb_report);

        txt_sd_title_bar.setText(str_sd_title_bar);

        txt_test_title.setText(ssb_title);

        txt_btn_save_as.setText(str_save_as);
        txt_btn_send.setText(str_send);

        txt_function.setText(str_function);
        txt_result.setText(str_result);

        txt_date.setText(str_date + " :");
        txt_today.setText(SystemInfo.getCurrentDate());

        txt_test_existent1.setText(str_existent1);
        txt_test_existent2.setText(str_existent2);
    }

    /**
     * Reacts to the status codes passed to OnChanged and reads wifiInfo again each time. Code 8215
     * updates the signal wording and redraws, but only when Wi-Fi is enabled. Code 8216 also
     * updates the wording, then marks the SSID as connected through setWifiName, which redraws.
     * Code 8218 marks Wi-Fi as disconnected. Other codes are ignored.
     */
    StateListener SnowChangedListener = new StateListener() {
        @Override
        public void OnChanged(int status) {

            wifiManager = (WifiManager)activity.getSystemService(Context.WIFI_SERVICE);
            wifiInfo = wifiManager.getConnectionInfo();

            Logger.logDebug(">>>>>>>>status : " + status);

            switch (status) {
                case 8215:
                    // With numberOfLevels at 5, the level is 0 to 4, and a strong RSSI lands in
                    // bucket 4, shown as very strong.
                    level = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), numberOfLevels);
                    if(wifiManager.isWifiEnabled()){
                        globalValue.wifiStatus = setWifiSignalStrength(level);
                        setStatusData();
                    }
                    break;

                case 8216:
                    level = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), numberOfLevels);
                    if(wifiManager.isWifiEnabled()){
                        globalValue.wifiStatus = setWifiSignalStrength(level);
                    }
                    setWifiName(true);
                    break;

                case 8218:
                    setWifiName(false);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * On each connectivity change, refreshes the mobile network fields. With mobile data enabled,
     * getNWInfo reads the operator and type and manages the signal listener; otherwise the row
     * shows turned off with no operator. Both paths redraw.
     */
    private BroadcastReceiver networkInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals(CONNECTIVITY_CHANGE)){
                if(SystemInfo.isMobileDataEnabled(getActivity())){
                    getNWInfo();
                } else {
                    globalValue.networkStatus = str_turned_off;
                    globalValue.networkOperator = "";
                    globalValue.networkTypeLabel = "";
                    status_data_strength = activity.getResources().getString(R.string.turned_off);
                }
                setStatusData();
            }
        }
    };


    /**
     * Cancel listener that logs the send event and builds the mail, the same steps as the confirm
     * callback in onClick.
     */
    private DialogInterface.OnCancelListener sendDialogDismiss = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            globalValue.insertLog(MenuEntry.SD_REPORT_SEND, null, "");
            globalValue.sendAnalyticsEvent(MenuEntry.SD_REPORT_SEND, null, "", "");
            sendEmail();
        }
    };


    /**
     * Computes the battery percent as level × 100 / scale in integer arithmetic, so level 45 of
     * scale 50 gives 90. It adds a row straight to the current list and stores the title and value
     * for later rebuilds, then unregisters itself, so only the first broadcast is used. The
     * defaults, 0 and 100, give 0% when the extras are missing.
     */
    BroadcastReceiver BatteryInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent intent) {

            String action = intent.getAction();
            Logger.logDebug("action : " + action);

            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                int level = intent.getIntExtra("level", 0);
                int scale = intent.getIntExtra("scale", 100);

                batteryPer = level * 100 /  scale;

                Logger.logDebug("level : " + level + ",    scale : " + scale);

                View view = null;
                // Id 0 matches none of the row constants, so the saved line for this row keeps the
                // on-screen battery title and value.
                view = addStatusView(str_status_battery + " :", batteryPer + "%", "", 0);
                layout_report_status.addView(view);

                temp_battery_title = str_status_battery + " :";
                temp_battery_result = batteryPer + "%";

                getActivity().unregisterReceiver(BatteryInfoReceiver);
            }
        }
    };


    /**
     * Collects the cell location and the signal strength, caching each in a field before calling
     * update. Once complete has set mDone, later callbacks return at once.
     */
    PhoneStateListener mListener = new PhoneStateListener() {

        @Override
        public void onCellLocationChanged(CellLocation location) {
            if (mDone) {
                return;
            }
            Logger.logDebug("Cell location obtained.");
            cellLocation = location;
            update();
        }

        @Override
        public void onSignalStrengthsChanged(SignalStrength sigStrength) {
            if (mDone) {
                return;
            }
            Logger.logDebug("Signal strength obtained.");
            signalStrength = sigStrength;
            update();
        }
    };

    /**
     * Reads the default adapter again on every Bluetooth state change and redraws. Only an enabled
     * adapter is recorded as on, so the states in between turning on and off count as off.
     */
    private BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            Logger.logDebug("action : " + action);
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
                    setTurnOnBT();
                } else {
                    setTurnOffBT();
                }
                setStatusData();
            }
        }
    };

}
