/*
 * Runs a headset-jack test. It polls a sysfs switch state file every 100 ms, and once the test has
 * started it turns each reading into a connected or disconnected broadcast that its own receiver
 * handles. onResume sets up the file path, the receiver and the polling, then auto-clicks the
 * hidden start button after 500 ms, which starts a 30-second countdown. A connected broadcast
 * opens the success screen and the end of the countdown opens the fail screen. A reading that
 * changes before start instead shows a dialog, and dismissing it opens success. onPause stops the
 * timer, all posted callbacks and the receiver.
 */
package vitamins.samsung.activity.fragment.diagnose;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Properties;

import vitamins.samsung.activity.R;
import vitamins.samsung.activity.common.menu.MenuEntry;
import vitamins.samsung.activity.common.menu.TestType;
import vitamins.samsung.activity.dialog.SimpleConfirmDialog;
import vitamins.samsung.activity.fragment.CustomFragment;
import vitamins.samsung.activity.util.Logger;
import vitamins.samsung.activity.util.SansSerifSpan;
import vitamins.samsung.activity.util.TickCountdownTimer;
import vitamins.samsung.activity.util.TimerListener;

public class Fragment_SD_Test_Jack extends CustomFragment implements View.OnClickListener {

    private View baseView;
    private TextView txt_test_title;
    private TextView txt_test_content;
    private TextView txt_test_duration;
    TextView txt_test_count;
    private TextView txt_test_second;

    private int menuType = 0;

    TextView txt_btn_test_start;

    private String test_title = "";

    private String str_sd_title_bar = "";
    private String str_time = "";

    private String str_test_title = "";
    private String str_test = "";
    private String str_test_content = "";
    private String str_test_duration = "";
    private String str_test_second = "";
    private String str_btn_test_start = "";
    private String str_dialog_message = "";
    private String str_dialog_btn = "";

    /**
     * Set by the start button; it switches checkMounting from change detection to broadcasting
     * every reading.
     */
    private boolean mStartChecked = false;

    private Properties prop;
    /**
     * Last file reading seen before start; a read that differs from it triggers the one-time
     * dialog.
     */
    private int value = 48;
    /**
     * True until the pre-start dialog is shown; clearing it also stops the delayed auto-click from
     * starting the test.
     */
    boolean pop_check = true;
    /**
     * Guard in goToTestResult, so only the first of success, fail or dialog dismissal navigates.
     */
    private boolean move_check = true;

    Handler mHandler;
    Intent intent;
    private IntentFilter filter;

    private TickCountdownTimer timer;

    /**
     * Handles the broadcasts sent by checkMounting by tagging the received intent with isConnected
     * and letting populateList decide.
     */
    private BroadcastReceiver HEADJACKReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent i) {
            // Kept in a field because populateList reads it instead of taking a parameter.
            intent = i;

            if(intent.getAction().equals("android.intent.action.EARJACK_CONNECTED")) {
                intent.putExtra("isConnected", true);
            } else if(intent.getAction().equals("android.intent.action.EARJACK_DISCONNECTED"))  {
                intent.putExtra("isConnected", false);
            }

            populateList();
        }
    };

    /**
     * Reposts itself every 100 ms until onPause clears the handler's queue.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            checkMounting();
            mHandler.postDelayed(mRunnable, 100);
        }
    };

    /**
     * Reads only the first character of the state file on each poll. Once started it broadcasts on
     * every poll, so a plugged headset ends the test within about 100 ms; before start it only
     * watches for a change. An IOException, such as a missing file, is printed and the next poll
     * simply tries again.
     */
    final void checkMounting() {
        FileReader earjackTest = null;
        try {
            earjackTest = new FileReader(prop.getProperty("PATH_EAR_DETECT"));
            int read = earjackTest.read();

            if (mStartChecked) {
                // the switch state file holds '1' while a headset is plugged in
                if (read == '1')
                    getActivity().sendBroadcast(new Intent("android.intent.action.EARJACK_CONNECTED"));
                else
                    getActivity().sendBroadcast(new Intent("android.intent.action.EARJACK_DISCONNECTED"));
            } else if (value != read) {
                value = read;

                // Shown at most once; dismissing it opens the success screen.
                if (pop_check) {
                    pop_check = false;
                    SimpleConfirmDialog diag = new SimpleConfirmDialog(getActivity(), str_dialog_message, str_dialog_btn);
                    diag.setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            goToTestResult(MenuEntry.SD_TEST_SUCCESS);
                        }
                    });
                    diag.show();
                }
            }
        } catch(IOException e1) {
            e1.printStackTrace();
        } finally {
            try {
                if (earjackTest != null) {
                    earjackTest.close();
                }
            } catch(IOException e) {}
        }
    }

    /**
     * Passes menuType as "type"; later calls are ignored once move_check is cleared.
     */
    final void goToTestResult(final MenuEntry pagePath) {

        if(this.move_check) {

            this.move_check = false;

            final HashMap<String, Object> additionalParams = new LinkedHashMap<>();

            additionalParams.put("type", menuType);

            activity.fragmentNavigator.openMenu(pagePath, additionalParams);
        }
    }

    private void setInit() {

        this.menuType = (int) this.getBundle("type", Integer.class);

        // A zero type falls back to the headset jack code.
        if(this.menuType == 0){
            this.menuType = TestType.HEADSET_JACK.getCode();
        }

        // 30 s with 100 ms ticks. The listener shows the remaining-time text and opens the fail
        // screen at the end, unless navigation has already happened.
        this.timer = new TickCountdownTimer(30000, 100);
        this.timer.setListener(new TimerListener() {

            @Override
            public void onTimerTic(String remainTime) {
                txt_test_count.setText(remainTime);
            }

            @Override
            public void onTimerFinished() {
                txt_test_count.setText("00");
                goToTestResult(MenuEntry.SD_TEST_FAIL);
            }
        });
    }

    private void setLayout(View baseView) {

        this.txt_test_content = (TextView) baseView.findViewById(R.id.txt_test_content);
        this.txt_test_title = (TextView) baseView.findViewById(R.id.txt_test_title);
        this.txt_test_duration = (TextView) baseView.findViewById(R.id.txt_test_duration);
        this.txt_test_count = (TextView) baseView.findViewById(R.id.txt_test_count);
        this.txt_test_second = (TextView) baseView.findViewById(R.id.txt_test_second);
        this.txt_btn_test_start = (TextView) baseView.findViewById(R.id.txt_btn_test_start);

        this.txt_btn_test_start.setOnClickListener(this);
        // The start button stays hidden; onResume triggers it through performClick after 500 ms.
        this.txt_btn_test_start.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {

        if (v == this.txt_btn_test_start) {

            this.mStartChecked = true;
            // The countdown and the per-poll broadcasting begin together, so the 30-second window
            // covers exactly the detection phase.
            this.timer.start();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        this.baseView = inflater.inflate(R.layout.fragment_sd_test_jack, null);

        // setLayout must run before setInit and setMultiLang, whose timer listener and texts write
        // to these views.
        this.setLayout(this.baseView);

        this.setInit();
        this.setMultiLang();

        return (baseView);
    }

    @Override
    public void onPause() {

        this.timer.cancel();
        // A null token removes every pending callback, both the polling runnable and the delayed
        // auto-click.
        mHandler.removeCallbacksAndMessages(null);

        if (HEADJACKReceiver != null)
            getActivity().unregisterReceiver(HEADJACKReceiver);

        super.onPause();
    }

    @Override
    public void onResume() {

        Logger.logDebug("freeMemory : " + Runtime.getRuntime().freeMemory());

        // Recreated on each resume; checkMounting reads the file path from here.
        prop = new Properties();
        prop.setProperty("PATH_EAR_DETECT", "/sys/class/switch/h2w/state");

        filter = new IntentFilter();
        filter.addAction("android.intent.action.EARJACK_CONNECTED");
        filter.addAction("android.intent.action.EARJACK_DISCONNECTED");
        // Unregistered again in onPause, so resume and pause must stay paired.
        getActivity().registerReceiver(HEADJACKReceiver, filter);

        mHandler = new Handler();
        mHandler.postDelayed(mRunnable, 100);

        // Initial count, shown until the timer's first tick after start.
        this.txt_test_count.setText("30");

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skipped if the pre-start dialog has already appeared, so in that case the
                // countdown never starts.
                if (pop_check == true) {
                    txt_btn_test_start.performClick();
                }
            }
        }, 500);

        super.onResume();
    }

    protected void populateList() {

        // Defaults to true when the extra is absent. The receiver sets it for both actions it
        // listens to, so only a disconnected broadcast leaves the test running.
        if(intent.getBooleanExtra("isConnected", true)){
            goToTestResult(MenuEntry.SD_TEST_SUCCESS);
        }
    }

    public void setMultiLang() {

        // The dialog texts must be set before checkMounting can show the dialog; onCreateView
        // ensures this by calling this method before onResume starts polling.
        str_sd_title_bar = activity.strings.lookupTextOrPlaceholder("Intro_sd");
        str_test_title = activity.strings.lookupTextOrPlaceholder("headset");
        str_test = "";
        str_test_content = activity.strings.lookupTextOrPlaceholder("putin_headset");
        str_test_duration= activity.strings.lookupTextOrPlaceholder("time");
        str_test_second = activity.strings.lookupTextOrPlaceholder("second");
        str_btn_test_start = activity.strings.lookupTextOrPlaceholder("start");
        str_dialog_message = activity.strings.lookupTextOrPlaceholder("already_headset");
        str_dialog_btn = activity.strings.lookupTextOrPlaceholder("ok");

        SpannableStringBuilder ssb_test = new SpannableStringBuilder(str_test);
        ssb_test.setSpan(new TextAppearanceSpan(getActivity(), R.style.text_33_25_normal), 0, str_test.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb_test.setSpan(new SansSerifSpan(""), 0, str_test.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableStringBuilder ssb_title = new SpannableStringBuilder(str_test_title);
        ssb_title.setSpan(new TextAppearanceSpan(getActivity(), R.style.text_33_20_bold), 0, str_test_title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        this.txt_test_title.setText(str_test_title);
        this.txt_test_content.setText(str_test_content);
        this.txt_test_duration.setText(str_test_duration);
        this.txt_test_second.setText(str_test_second);
        this.txt_btn_test_start.setText(str_btn_test_start);
    }
}
