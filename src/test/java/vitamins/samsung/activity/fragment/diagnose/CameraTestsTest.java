package vitamins.samsung.activity.fragment.diagnose;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.widget.ToggleButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

import vitamins.samsung.activity.AppHost;

/** The camera and video tests of the self-diagnosis, from the app's start to the report. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhoneCamera.class)
public class CameraTestsTest {

    final DiagnosisFlow flow = new DiagnosisFlow();

    @Before
    public void phone() {
        camera(Camera.CameraInfo.CAMERA_FACING_BACK);
        camera(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    static void camera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        ShadowCamera.addCameraInfo(facing, info);
    }

    @Test
    public void cameraShowsThePictureOfTheBackAndFrontCamera() throws Exception {
        flow.start("btn_sd_camera");
        assertTrue(flow.current() instanceof Fragment_SD_Test_Camera);
        assertEquals(Camera.CameraInfo.CAMERA_FACING_BACK, ShadowCamera.getLastOpenedCameraId());

        ((ToggleButton) flow.view("toggle_selca")).setChecked(true);
        assertTrue(AppHost.until(() -> ShadowCamera.getLastOpenedCameraId() == Camera.CameraInfo.CAMERA_FACING_FRONT, 30000));
        // the shutter is armed again once the front preview is laid out
        assertTrue(AppHost.until(() -> flow.current().getView().findViewById(vitamins.samsung.activity.R.id.btn_shutter).hasOnClickListeners(), 30000));
        flow.click("btn_shutter");
        assertTrue(AppHost.until(() -> DiagnosisFlow.find(flow.current().getView(), "layout_preview") != null, 30000));
        assertEquals(View.GONE, flow.current().getView().findViewById(vitamins.samsung.activity.R.id.btn_shutter).getVisibility());

        flow.click("btn_confirm");
        assertTrue(flow.current() instanceof Fragment_SD_Test_Confirm);
        flow.click("btn_yes");
        assertEquals("Good", flow.reportResult("Camera"));
    }

    @Test
    public void withoutAFrontCameraThereIsNoToggleAndRetryReturnsToThePreview() throws Exception {
        ShadowCamera.clearCameraInfo();
        camera(Camera.CameraInfo.CAMERA_FACING_BACK);
        flow.start("btn_sd_camera");
        assertNull(DiagnosisFlow.find(flow.current().getView(), "toggle_selca"));
        flow.click("btn_shutter");
        flow.click("btn_cancel");
        assertNull(DiagnosisFlow.find(flow.current().getView(), "layout_preview"));
        flow.view("btn_shutter");
        assertNull(DiagnosisFlow.find(flow.current().getView(), "toggle_selca"));
    }

    @Test
    public void videoRecordsAndHandsTheRecordingToAPlayer() throws Exception {
        flow.start("btn_sd_video");
        assertTrue(flow.current() instanceof Fragment_SD_Test_Video);
        flow.click("btn_recording_play");
        flow.view("btn_recording_stop");
        AppHost.until(() -> false, 1600);
        flow.click("btn_recording_stop");
        flow.click("img_play_video");
        Intent player = shadowOf(flow.main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, player.getAction());
        assertEquals("video/*", player.getType());

        flow.click("btn_confirm");
        assertTrue(flow.current() instanceof Fragment_SD_Test_Confirm);
        flow.click("btn_no");
        assertEquals("Fail", flow.reportResult("Video"));
    }
}
