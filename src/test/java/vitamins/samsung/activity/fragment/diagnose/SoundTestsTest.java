package vitamins.samsung.activity.fragment.diagnose;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import vitamins.samsung.activity.Activity_Main;
import vitamins.samsung.activity.Activity_Scheme;
import vitamins.samsung.activity.AppHost;
import vitamins.samsung.activity.app.AppData;

/** The sound and vibration tests of the self-diagnosis, from the app's start to the report. */
@RunWith(RobolectricTestRunner.class)
public class SoundTestsTest {

    final DiagnosisFlow flow = new DiagnosisFlow();
    final Context app = RuntimeEnvironment.getApplication();
    final AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
    final List<MediaPlayer> players = new ArrayList<>();
    final AtomicInteger micReads = new AtomicInteger();

    @Before
    public void phone() {
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                micReads.incrementAndGet();
                return size;
            }
        });
    }

    @Test
    public void volumePlaysTheRingtoneWhileTheKeysSetItsVolume() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        audio.setStreamVolume(AudioManager.STREAM_RING, 4, 0);

        flow.start("btn_sd_sound", "txt_sd_menu_item1");
        assertTrue(AppHost.until(() -> !players.isEmpty() && players.get(0).isPlaying(), 2000));
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        assertEquals(4, ((SeekBar) flow.view("progress_ringtone")).getProgress());
        key(KeyEvent.KEYCODE_VOLUME_DOWN);
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_RING));
        assertEquals(3, ((SeekBar) flow.view("progress_ringtone")).getProgress());

        flow.click("txt_btn_test_end");
        assertTrue(flow.current() instanceof Fragment_SD_Test_Confirm);
        assertFalse(players.get(0).isPlaying());
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        flow.click("btn_yes");
        assertEquals("Good", flow.reportResult("Volume"));
    }

    @Test
    public void recordingRecordsFiveSecondsAndPlaysThemBack() throws Exception {
        flow.start("btn_sd_sound", "txt_sd_menu_item2");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AppData.getInstance().folderName + "record/test_record.mp4"),
                new ShadowMediaPlayer.MediaInfo(5000, 0));
        flow.click("txt_btn_test_recording");
        assertNull(DiagnosisFlow.find(flow.current().getView(), "txt_btn_test_recording"));
        assertTrue(AppHost.until(() -> DiagnosisFlow.find(flow.current().getView(), "layout_start") != null, 8000));

        flow.click("txt_btn_test_start");
        assertTrue(players.get(0).isPlaying());
        assertTrue(AppHost.until(() -> flow.current() instanceof Fragment_SD_Test_Confirm, 8000));
        flow.click("btn_no");
        assertTrue(flow.current() instanceof Fragment_SD_Test_Fail);
        assertEquals("Fail", flow.reportResult("Microphone (Recording)"));
    }

    @Test
    public void recordingThatCannotBePlayedBackStillAsks() throws Exception {
        flow.start("btn_sd_sound", "txt_sd_menu_item2");
        ShadowMediaPlayer.addException(DataSource.toDataSource(AppData.getInstance().folderName + "record/test_record.mp4"),
                new java.io.IOException("unreadable"));
        flow.click("txt_btn_test_recording");
        assertTrue(AppHost.until(() -> DiagnosisFlow.find(flow.current().getView(), "layout_start") != null, 8000));
        flow.click("txt_btn_test_start");
        assertTrue(AppHost.until(() -> flow.current() instanceof Fragment_SD_Test_Confirm, 8000));
    }

    @Test
    public void normalCallLoopsTheMicrophoneToTheEarpieceUntilTheEnd() throws Exception {
        flow.start("btn_sd_sound", "txt_sd_menu_item3");
        assertTrue(flow.current() instanceof Fragment_SD_Test_Call);
        assertTrue(AppHost.until(() -> micReads.get() > 10, 3000));

        flow.click("txt_btn_test_end");
        assertTrue(flow.current() instanceof Fragment_SD_Test_Confirm);
        int read = micReads.get();
        Thread.sleep(200);
        assertEquals(read, micReads.get());
        flow.click("btn_yes");
        assertEquals("Good", flow.reportResult("Microphone (Normal call)"));
    }

    @Test
    public void speakerCallOpensFromALinkAndAsksWhenItsTimeIsUp() throws Exception {
        Activity_Scheme link = Robolectric.buildActivity(Activity_Scheme.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("vitamins://open?menu=409&seq=0"))).setup().get();
        flow.main = (Activity_Main) AppHost.startMain(shadowOf(link).getNextStartedActivity());
        assertTrue(AppHost.until(() -> flow.current() instanceof Fragment_SD_Test_Speaker, 3000));
        assertTrue(AppHost.until(() -> micReads.get() > 10, 3000));

        assertTrue(AppHost.until(() -> flow.current() instanceof Fragment_SD_Test_Confirm, 8000));
        flow.click("btn_yes");
        assertEquals("Good", flow.reportResult("Microphone (Speaker call)"));
    }

    @Test
    public void vibrationPassesWhenThePhoneIsHeldFourSeconds() throws Exception {
        flow.start("btn_sd_vibration");
        View device = flow.view("img_device");
        device.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());

        // The screen times the hold by the wall clock: the looper's clock goes with it here.
        for (int i = 0; i < 60 && !(flow.current() instanceof Fragment_SD_Test_Success); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(flow.current() instanceof Fragment_SD_Test_Success);
        assertFalse(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        assertEquals("Good", flow.reportResult("Vibrate"));
    }

    @Test
    public void volumeKeysStopAtTheLoudestStepAndTheTimeUpAsks() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_RING);
        audio.setStreamVolume(AudioManager.STREAM_RING, max, 0);
        flow.start("btn_sd_sound", "txt_sd_menu_item1");
        key(KeyEvent.KEYCODE_VOLUME_UP);
        key(KeyEvent.KEYCODE_VOLUME_UP);
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_RING));
        key(KeyEvent.KEYCODE_VOLUME_DOWN);
        assertEquals(max - 1, audio.getStreamVolume(AudioManager.STREAM_RING));
        assertTrue(AppHost.until(() -> flow.current() instanceof Fragment_SD_Test_Confirm, 8000));
    }

    @Test
    public void vibrationLetGoEarlyStopsAndTheTimeUpAsks() throws Exception {
        flow.start("btn_sd_vibration");
        View device = flow.view("img_device");
        device.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        device.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertFalse(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        assertEquals("0", flow.text("txt_test_second"));
        assertTrue(AppHost.until(() -> flow.current() instanceof Fragment_SD_Test_Confirm, 8000));
        flow.click("btn_no");
        assertEquals("Fail", flow.reportResult("Vibrate"));
    }

    void key(int code) {
        flow.main.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
    }
}
