/*
 * A two-phase microphone test screen. Tapping the record button starts AudioRecorder and a
 * five-second countdown, and a Handler message chain advances the progress bar. When the countdown
 * finishes, recording stops and the playback button appears. Tapping playback plays the recorded
 * file through MediaPlayer over a second five-second countdown, then opens SD_TEST_CONFIRM with
 * the test type. testState is set in onClick and read in onTimerFinished to choose which phase's
 * finish steps run. onDestroyView cancels the timer, deletes the recording and releases the
 * recorder and player.
 */
package vitamins.samsung.activity.fragment.diagnose;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;

import vitamins.samsung.activity.R;
import vitamins.samsung.activity.common.menu.MenuEntry;
import vitamins.samsung.activity.common.menu.TestType;
import vitamins.samsung.activity.fragment.CustomFragment;
import vitamins.samsung.activity.util.AudioRecorder;
import vitamins.samsung.activity.util.Logger;
import vitamins.samsung.activity.util.SansSerifSpan;
import vitamins.samsung.activity.util.TickCountdownTimer;
import vitamins.samsung.activity.util.TimerListener;

public class Fragment_SD_Test_Recording extends CustomFragment implements View.OnClickListener, TimerListener
{


    private View baseView;

    /**
     * Test type code sent in the result bundle. A value of 0 means none was supplied, and setInit
     * replaces it with the recording test code.
     */
    private int menuType = 0;

    private LinearLayout txt_btn_test_layout;
    private LinearLayout layout_start;
    private TextView txt_test_title;
    private TextView txt_test_content;
    private TextView txt_time;
    private TextView txt_btn_test_recording;
    private TextView txt_btn_test_start;
    private TextView txt_play;
    private TextView txt_time_count;

    private String str_sd_title_bar = "";
    private String str_time = "";
    private String str_test_title = "";
    private String str_test = "";
    private String str_test_content_01 = "";
    private String str_test_content_02 = "";
    private String str_btn_test_recording = "";
    private String str_btn_test_start = "";
    private String str_play_recording = "";
    private String str_play = "";

    /**
     * Created in setInit. Its getOutputPath gives the file MediaPlayer plays back and the file
     * onDestroyView deletes.
     */
    private AudioRecorder recordMng;
    /**
     * Null until playback starts, and null again after a failed start, so onTimerFinished checks
     * for null before stopping it.
     */
    private MediaPlayer player;

    /**
     * Each button tap replaces this with a new countdown, so onDestroyView cancels only the one
     * created last.
     */
    private TickCountdownTimer timer;

    /**
     * testState picks what onTimerFinished does. noneSate means idle, and only hides the status
     * text.
     */
    private enum TestState
    {
        noneSate, recodingState, playingState
    };

    private void goToTestResult(MenuEntry menu)
    {
    	// The only entry is "type" → menuType, which the opened menu receives through
    	// fragmentNavigator.openMenu.
    	HashMap<String, Serializable> bundle = new LinkedHashMap<String, Serializable>();
		bundle.put("type", menuType);
		activity.fragmentNavigator.openMenu(menu, bundle);
    }

    private void setInit()
    {

        // 0 from the bundle counts as no type given and falls back to TestType.RECORDING's code.
        menuType = (Integer) getBundle("type", Integer.class);

        if (menuType == 0)
        {
            menuType = TestType.RECORDING.getCode();
        }
        // Matches the five-second length of each phase. onTimerTic overwrites it with the timer's
        // own text once the countdown runs.
        txt_time_count.setText("05");
        recordMng = new AudioRecorder(activity);

    }

    private void setLayout(View v)
    {



        // Only the playback phase calls setMax(5) here. The recording phase uses whatever maximum
        // the layout gives the bar.
        progressTimer = (ProgressBar) v.findViewById(R.id.record_progress);
        txt_btn_test_layout = (LinearLayout) v.findViewById(R.id.txt_btn_test_layout);
        layout_start = (LinearLayout) v.findViewById(R.id.layout_start);
        txt_test_title = (TextView) v.findViewById(R.id.txt_test_title);
        txt_test_content = (TextView) v.findViewById(R.id.txt_test_content);
        txt_time = (TextView) v.findViewById(R.id.txt_time);
        txt_time_count = (TextView) v.findViewById(R.id.txt_time_count);
        txt_play = (TextView) v.findViewById(R.id.txt_play);
        txt_btn_test_recording = (TextView) v.findViewById(R.id.txt_btn_test_recording);
        txt_btn_test_recording.setOnClickListener(this);

        txt_btn_test_start = (TextView) v.findViewById(R.id.txt_btn_test_start);
        txt_btn_test_start.setOnClickListener(this);
    }


    ProgressBar progressTimer;
    /**
     * Seconds elapsed in the current phase. Recording relies on this starting at 0, and playback
     * resets it because recording leaves it at 5.
     */
    int timeSec = 0;
    // Advances the progress bar once per second, up to five seconds
    @SuppressLint("HandlerLeak")
	Handler mHandler = new Handler()
    {
        public void handleMessage(android.os.Message msg)
        {
            switch (msg.what)
            {
                case 0:
                    // Worked case: the first message arrives 1000 ms after a tap. Each one bumps
                    // the count and reposts while it is below 5, so progress reads 1, 2, 3, 4, 5
                    // at about 1 to 5 seconds, and the chain ends after the fifth.
                    timeSec++;
                    Logger.logDebug("timeSec ==>" + timeSec);
                    progressTimer.setProgress(timeSec);
                    if (timeSec < 5)
                    {
                        mHandler.sendEmptyMessageDelayed(0, 1000);
                    }

                    break;

                default:
                    break;
            }
        }
    };

    private void startPlay()
    {
        getSoundVolumn();
        try
        {
            player = new MediaPlayer();
            // Plays back whatever file the recorder wrote at its output path during the recording
            // phase.
            player.setDataSource(recordMng.getOutputPath());
            player.prepare();
            player.start();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // A failed start leaves player null, so the finished timer skips player.stop() and
            // still moves to the confirm menu.
            if (player != null)
            {
                player.release();
                player = null;
            }
        }
    }

    // Raises the music volume one step if it is muted
    protected void getSoundVolumn()
    {
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (currentVolume == 0)
        {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
        }
        else
        {
            // With a nonzero level, ADJUST_SAME and flag 0 leave the volume as it is and show no
            // volume panel.
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_SAME, 0);
        }
    }

    public void onClick(View view)
    {
        if (view == txt_btn_test_recording)
        {
            // The state is set before the timer starts so that onTimerFinished takes the recording
            // branch when this countdown ends.
            testState = TestState.recodingState;
            recordMng.startRecording();
            txt_btn_test_layout.setVisibility(View.GONE);
            txt_play.setVisibility(View.VISIBLE);
            txt_play.setText(str_play_recording);
            txt_play.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_recording_color, 0, 0, 0);
            txt_test_content.setText(str_test_content_01);
            // Both phases register this fragment as listener: onTimerTic writes each tick's text
            // to txt_time_count and onTimerFinished closes the phase.
            timer = new TickCountdownTimer(5000, 100);
            timer.setListener(this);
            // The progress chain and the countdown start together so both cover the same five
            // seconds.
            mHandler.sendEmptyMessageDelayed(0, 1000);
            timer.start();
        }
        else if (view == txt_btn_test_start)
        {
            testState = TestState.playingState;
            layout_start.setVisibility(View.GONE);
            txt_play.setVisibility(View.VISIBLE);
            txt_play.setText(str_play);
            txt_play.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_play_color, 0, 0, 0);
            txt_test_content.setText(str_test_content_02);
            timer = new TickCountdownTimer(5000, 100);
            timer.setListener(this);
            // Recording left the bar and timeSec at their end values, so both are reset before the
            // second chain of progress messages starts.
            progressTimer.setProgress(0);
            timeSec = 0;
            progressTimer.setMax(5);
            mHandler.sendEmptyMessageDelayed(0, 1000);
            timer.start();
            // Playback starts after the timer, so a failed start still lets the countdown run out
            // and reach the confirm menu.
            startPlay();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // setLayout must run first, because setInit and setMultiLang write into the views it looks
        // up.
        baseView = inflater.inflate(R.layout.fragment_sd_test_recording, null);
        setLayout(baseView);
        setInit();
        setMultiLang();
        return baseView;
    }

   
    @Override
    public void onDestroyView()
    {
        try
        {

            // All cleanup sits in one try block, so an exception at any step skips the later steps
            // but super.onDestroyView still runs.
            if (timer != null)
            {
                timer.cancel();
            }

            if (recordMng.getOutputPath() != null)
            {
                // The recorded file is removed when the screen goes away, so no recording remains
                // after the test.
                File f = new File(recordMng.getOutputPath());
                if (f.isFile())
                {
                    f.delete();
                }
            }
            recordMng.stopRecording();
            player.release();
        }
        catch (Exception ex)
        {

        }

        super.onDestroyView();
    }

    @Override
    public void onResume()
    {

        Logger.logDebug("freeMemory : " + Runtime.getRuntime().freeMemory());

        super.onResume();
    }

    /**
     * Starts idle. onClick moves it to recording or playing, and only the recording branch of
     * onTimerFinished returns it to idle.
     */
    private TestState testState = TestState.noneSate;

    public void onTimerFinished()
    {
        // The status line is hidden whatever the state, including idle.
        txt_play.setVisibility(View.GONE);
        if (testState == TestState.recodingState)
        {
            // End of recording: the bar and count are cleared, the recorder is stopped, and the
            // playback button layout is shown for the second phase.
            progressTimer.setProgress(0);
            txt_time_count.setText("00");
            testState = TestState.noneSate;
            recordMng.stopRecording();
            layout_start.setVisibility(View.VISIBLE);
        }
        else if (testState == TestState.playingState)
        {
            // End of playback: the bar is pinned to full (5) in case the last progress message has
            // not yet arrived, and playback stops before moving on.
            progressTimer.setProgress(5);
            txt_time_count.setText("00");
            if (player != null)
            {
                player.stop();
            }
            goToTestResult(MenuEntry.SD_TEST_CONFIRM);
        }
    }

    public void onTimerTic(String timeLeftText)
    {
        // The countdown's text is shown exactly as the timer supplies it.
        txt_time_count.setText(timeLeftText);
    }

    
    
    
    /**
     * Looks up every label by key through activity.strings and writes them into views found by
     * setLayout, so it must run after setLayout.
     */
    public void setMultiLang()
    {
    
        str_sd_title_bar = activity.strings.lookupTextOrPlaceholder("Intro_sd");
        str_time = activity.strings.lookupTextOrPlaceholder("time");
        // Builds the title from two keys, for example "microphone" and "record" become
        // "<microphone> (<record>)".
        str_test_title = activity.strings.lookupTextOrPlaceholder("microphone") + " (" + activity.strings.lookupTextOrPlaceholder("record") + ")";
        str_test = "";
        str_test_content_01 = activity.strings.lookupTextOrPlaceholder("guide_record_sec");
        str_test_content_02 = activity.strings.lookupTextOrPlaceholder("guide_record_play");
        str_btn_test_recording = activity.strings.lookupTextOrPlaceholder("recording");
        str_btn_test_start = activity.strings.lookupTextOrPlaceholder("playback");
        str_play_recording = activity.strings.lookupTextOrPlaceholder("test_recording");
        str_play = activity.strings.lookupTextOrPlaceholder("test_playing");

        SpannableStringBuilder sb_01 = new SpannableStringBuilder(str_test);
        sb_01.setSpan(new TextAppearanceSpan(getActivity(), R.style.text_33_25_normal), 0, str_test.length(),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb_01.setSpan(new SansSerifSpan(""), 0, str_test.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableStringBuilder sb_02 = new SpannableStringBuilder(str_test_title);
        sb_02.setSpan(new TextAppearanceSpan(getActivity(), R.style.text_33_20_bold), 0, str_test_title.length(),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        txt_test_title.setText(str_test_title);

        txt_time.setText(str_time);
        // The guide text starts as the recording instruction. onClick switches it to the playback
        // instruction when the second phase begins.
        txt_test_content.setText(str_test_content_01);
        txt_btn_test_recording.setText(str_btn_test_recording);
        txt_btn_test_start.setText(str_btn_test_start);
    }
}
