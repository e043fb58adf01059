package vitamins.samsung.activity.fragment.diagnose;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.IrdaManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import vitamins.samsung.activity.AppHost;
import vitamins.samsung.activity.R;
import vitamins.samsung.activity.common.menu.TestType;

/** The touch and sensor tests, driven by touch and sensor events as the phone sends them. */
@RunWith(RobolectricTestRunner.class)
public class SdTouchSensorTest {

    /** The phone's surface: Robolectric's holder has no canvas to draw on, a phone's has. */
    @Implements(SurfaceView.class)
    public static class DrawnSurface extends ShadowSurfaceView {
        private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
            @Override
            public Canvas lockCanvas(Rect dirty) {
                return new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
            }
        };

        @Implementation
        @Override
        protected SurfaceHolder getHolder() {
            return holder;
        }
    }

    final SdTestFlowTest flow = new SdTestFlowTest();
    final SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);

    static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    long started;

    /** The finger test with its surface created, as the system does once the view is laid out. */
    Fragment_SD_Test_Finger finger() throws Exception {
        flow.dashboard("btn_sd_touch", "txt_sd_menu_item2");
        flow.flow.view("txt_btn_test_start").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        started = SystemClock.uptimeMillis(); // the 21 s countdown starts with the screen
        Fragment_SD_Test_Finger f = (Fragment_SD_Test_Finger) flow.flow.current();
        AppHost.until(() -> f.myView != null, 3000);
        ShadowSurfaceView.FakeSurfaceHolder holder = (ShadowSurfaceView.FakeSurfaceHolder) f.myView.getHolder();
        for (SurfaceHolder.Callback cb : holder.getCallbacks()) cb.surfaceCreated(holder);
        return f;
    }

    /** Drags over the cells of rows 0..rows-1 of the 9 x 13 grid. */
    static void drag(Fragment_SD_Test_Finger f, int rows) {
        int w = f.width / 9, h = f.height / 13;
        touch(f.myView, MotionEvent.ACTION_DOWN, w / 2, h / 2);
        for (int i = 0; i < rows; i++) for (int j = 0; j < 9; j++) touch(f.myView, MotionEvent.ACTION_MOVE, j * w + w / 2, i * h + h / 2);
    }

    void sense(int type, float... values) throws Exception {
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensors.getDefaultSensor(type), values).build());
        AppHost.settle(100);
    }

    static int image(View v) {
        return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
    }

    @Test
    @Config(shadows = DrawnSurface.class)
    public void fingerDragPassesOnceEveryCellIsTouched() throws Exception {
        Fragment_SD_Test_Finger f = finger();
        drag(f, 13);
        assertTrue(AppHost.until(() -> f.mCheckUp, 5000));
        touch(f.myView, MotionEvent.ACTION_UP, 1, 1);
        AppHost.settle(300);
        assertTrue(flow.flow.current() instanceof Fragment_SD_Test_Success);
        assertEquals("result_ok", SdTestFlowTest.saved(TestType.FINGER_DRAG));
    }

    @Test
    @Config(shadows = DrawnSurface.class)
    public void fingerDragWithARowLeftDoesNotPassAndFailsAfter21Seconds() throws Exception {
        Fragment_SD_Test_Finger f = finger();
        drag(f, 12);
        AppHost.settle(500);
        touch(f.myView, MotionEvent.ACTION_UP, 1, 1);
        AppHost.settle(300);
        assertFalse(f.mCheckUp);
        SdTestFlowTest.idle(started + 20900 - SystemClock.uptimeMillis());
        assertTrue(flow.flow.current() instanceof Fragment_SD_Test_Finger);
        SdTestFlowTest.idle(started + 21100 - SystemClock.uptimeMillis());
        AppHost.settle(300);
        assertTrue(flow.flow.current() instanceof Fragment_SD_Test_Fail);
        assertEquals("result_fail", SdTestFlowTest.saved(TestType.FINGER_DRAG));
    }

    @Test
    public void lightSensorShowsTheBrightnessLevelThenTheAnswerIsKept() throws Exception {
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_LIGHT));
        flow.start("btn_sd_sensor", "txt_sd_menu_item1");
        sense(Sensor.TYPE_LIGHT, 5);
        assertEquals(R.drawable.mobilecare_illuminance_sensor00, image(flow.flow.view("img_light")));
        sense(Sensor.TYPE_LIGHT, 500);
        assertEquals(R.drawable.mobilecare_illuminance_sensor02, image(flow.flow.view("img_light")));
        flow.flow.click("txt_btn_test_end");
        flow.flow.click("btn_yes");
        assertEquals("result_ok", SdTestFlowTest.saved(TestType.LIGHT_SENSOR));
    }

    @Test
    public void proximitySensorShowsNearAndFarUntilItsTimeRunsOut() throws Exception {
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY));
        flow.start("btn_sd_sensor", "txt_sd_menu_item2");
        sense(Sensor.TYPE_PROXIMITY, 0);
        assertEquals(R.drawable.proximitysensor_phone_big, image(flow.flow.view("img_test_device")));
        sense(Sensor.TYPE_PROXIMITY, 5);
        assertEquals(R.drawable.proximitysensor_phone_small, image(flow.flow.view("img_test_device")));
        SdTestFlowTest.idle(11100);
        AppHost.settle(300);
        assertTrue(flow.flow.current() instanceof Fragment_SD_Test_Confirm);
    }

    @Test
    public void inclinometerFollowsTheTilt() throws Exception {
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
        flow.start("btn_sd_sensor", "txt_sd_menu_item3");
        sense(Sensor.TYPE_ORIENTATION, 0, -10.5f, 20.2f);
        assertEquals(1700, ((vitamins.samsung.activity.view.InClinometerHorizontalView) flow.flow.view("progress_x")).getPos());
        assertEquals(850, ((vitamins.samsung.activity.view.InClinometerVerticalView) flow.flow.view("progress_y")).getPos());
    }

    @Test
    public void sPenCountsOnlyTheStylusAndNoPenIsKeptAsNotApplicable() throws Exception {
        flow.start("btn_sd_touch", "txt_sd_menu_item3"); // Android 15: the S-Pen test runs below OS 5 only
        assertTrue(flow.flow.current() instanceof Fragment_SD_Test);
        ShadowBuild.setVersionRelease("4.4.2");
        flow.flow.click("txt_btn_test_start");
        View pen = flow.flow.view("layout_spen");
        touch(pen, MotionEvent.ACTION_DOWN, 10, 10);
        assertTrue(flow.flow.current() instanceof Fragment_SD_Test_Spen);
        MotionEvent.PointerProperties p = new MotionEvent.PointerProperties();
        p.toolType = MotionEvent.TOOL_TYPE_STYLUS;
        MotionEvent.PointerCoords c = new MotionEvent.PointerCoords();
        long now = SystemClock.uptimeMillis();
        pen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, new MotionEvent.PointerProperties[] { p },
                new MotionEvent.PointerCoords[] { c }, 0, 0, 1, 1, 0, 0, 0, 0));
        AppHost.settle(300);
        assertTrue(flow.flow.current() instanceof Fragment_SD_Test_Success);
        assertEquals("result_ok", SdTestFlowTest.saved(TestType.S_PEN));

        flow.flow.click("btn_ok");
        flow.flow.click("btn_sd_touch");
        flow.flow.click("txt_sd_menu_item3");
        flow.flow.click("txt_btn_test_end");
        assertEquals("Not applicable", SdTestFlowTest.saved(TestType.S_PEN));
    }

    @Test
    public void infraredNeedsAnEmitterAndFailsWhenTheServiceRefuses() throws Exception {
        flow.dashboard("btn_sd_sensor", "txt_sd_menu_item4");
        assertTrue(flow.flow.current() instanceof vitamins.samsung.activity.fragment.Fragment_SD_Main);
        assertNotNull(ShadowToast.getLatestToast());

        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CONSUMER_IR, true);
        flow.flow.click("txt_sd_menu_item4");
        flow.flow.click("txt_btn_test_start");
        assertTrue(flow.flow.current() instanceof Fragment_SD_Test_Infrared);
        flow.flow.click("txt_btn_send"); // no IR service on this phone
        assertTrue(flow.flow.current() instanceof Fragment_SD_Test_Fail);
        assertEquals("result_fail", SdTestFlowTest.saved(TestType.INFRARED_RAY_SENSOR));

        ((ShadowContextImpl) Shadow.extract(flow.flow.main.getBaseContext())).setSystemService("irda", new IrdaManager());
        flow.flow.click("btn_retry");
        flow.flow.click("txt_btn_test_start");
        flow.flow.click("txt_btn_send");
        assertTrue(flow.flow.current() instanceof Fragment_SD_Test_Infrared);
        flow.flow.click("txt_btn_test_end");
        flow.flow.click("btn_yes");
        assertEquals("result_ok", SdTestFlowTest.saved(TestType.INFRARED_RAY_SENSOR));
    }
}
