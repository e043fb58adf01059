/*
 * Runs the finger-drag touch test: the user has 21 seconds to touch every cell of a 9 by 13 grid.
 * After layout_finger is measured, a SurfaceView is built whose grid cells use that size. A
 * background thread loops draw(), and onTouchEvent records touch points into the static arPoints
 * list and marks every cell hit. Both threads lock arPoints while using it. When draw finds every
 * cell touched it sets mCheckUp, and the next finger lift cancels the timer and opens
 * SD_TEST_SUCCESS. If the CountDownTimer expires first, SD_TEST_FAIL opens, passing the same test
 * type.
 */
package vitamins.samsung.activity.fragment.diagnose;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PorterDuff.Mode;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import vitamins.samsung.activity.R;
import vitamins.samsung.activity.common.menu.MenuEntry;
import vitamins.samsung.activity.common.menu.TestType;
import vitamins.samsung.activity.fragment.CustomFragment;
import vitamins.samsung.activity.util.Logger;
import vitamins.samsung.activity.view.ChartItem;
import vitamins.samsung.activity.view.ClickableArea;

public class Fragment_SD_Test_Finger extends CustomFragment  implements View.OnClickListener {
    private FrameLayout frame;
    LinearLayout layout_finger;

    private View baseView;
    private int menuType = 0;
    TouchDistortedDragViewSurface myView;

    /**
     * Static and shared between the UI thread, which adds points in onTouchEvent, and the render
     * thread, which reads them in draw. Both synchronize on it, and onCreateView replaces it on
     * every creation.
     */
    public static ArrayList arPoints;
    /**
     * Set by draw once all 117 cells are touched, and read on ACTION_UP to decide success.
     */
    boolean mCheckUp;
    /**
     * Raised by 50 on each render-loop iteration. The 201st iteration takes it to 10050, past the
     * 10000 threshold checked on ACTION_UP.
     */
    int sec;
    Thread th;
    private DisplayMetrics mDisplayMetrics;

    private TextView txt_test_title, txt_test_content;
    private TextView txt_time;
    TextView txt_time_count;

    TestTimer testTimer;
    Iterator itr;

    /**
     * Measured size of layout_finger. Both are 0 until the layout listener runs, and setPaints
     * reads them to size the cells.
     */
    int width = 0;
    int height = 0;

    private String str_sd_title_bar = "";
    private String str_time = "";

    /**
     * Ends run's loop when true. It is set by pause and by ACTION_UP once sec passes 10000, and
     * ACTION_DOWN clears it and starts a new thread.
     */
    boolean shouldStop = false;

    /**
     * Passes menuType, so the result screen knows which test this outcome belongs to.
     */
    final void goToTestResult(MenuEntry menu) {
        HashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("type", menuType);
        activity.fragmentNavigator.openMenu(menu, params);
    }

    private void setInit() {
        menuType = (Integer) getBundle("type", Integer.class);
        // Without a type argument, the screen reports as the finger-drag test.
        if (menuType == 0) {
            menuType = TestType.FINGER_DRAG.getCode();
        }
    }

    private void setLayout(View v) {
        // 21000 ms with 100 ms ticks gives about 20 visible seconds; onStart shows "20" before the
        // first tick.
        testTimer = new TestTimer(21000, 100);

        txt_test_title = (TextView) v.findViewById(R.id.txt_test_title);
        txt_test_content = (TextView) v.findViewById(R.id.txt_test_content);
        txt_time = (TextView) v.findViewById(R.id.txt_time);
        txt_time_count = (TextView) v.findViewById(R.id.txt_time_count);
        layout_finger =  (LinearLayout) v.findViewById(R.id.layout_finger);

        if (activity.tablet) {
            // On tablets the main frame is stretched to MATCH_PARENT (-1) both ways so the grid
            // can fill it. onStop restores a fixed, density-scaled size.
            activity.mainFrame.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        }
    }

    private void setTouchImage() {
        mDisplayMetrics = new DisplayMetrics();

        getActivity().getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);

        // The grid needs the measured size of layout_finger, so the view is added after layout
        layout_finger.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed straight away, so the surface is added only once and not on every later
                // layout pass.
                layout_finger.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                width = layout_finger.getMeasuredWidth();
                height = layout_finger.getMeasuredHeight();

                Logger.logDebug("width: " + width);
                Logger.logDebug("height: " + height);

                // Built only here, because its constructor calls setPaints, which needs width and
                // height already measured.
                myView = new TouchDistortedDragViewSurface(getActivity());
                layout_finger.addView(myView);
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        baseView = inflater.inflate(R.layout.fragment_sd_test_finger, null);

        setLayout(baseView);
        setInit();
        setMultiLang();

        if (savedInstanceState != null) {
            // Restores earlier points from the "points" entry when there is saved state.
            arPoints = (ArrayList) savedInstanceState.getSerializable("points");
        } else {
            arPoints = new ArrayList();
        }

        // getSerializable returns null when the key is absent, so the list is recreated to keep
        // draw and onTouchEvent from reading null.
        if (arPoints == null) {
            arPoints = new ArrayList();
        }

        setTouchImage();

        return baseView;
    }

    @Override
    public void onPause() {
        // myView stays null until the layout listener has run.
        if (myView != null) {
            // Sets shouldStop so the render loop ends. resume only clears the flag and does not
            // start a thread.
            myView.pause();
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        Logger.logDebug("freeMemory : " + Runtime.getRuntime().freeMemory());

        if (myView != null) {
            myView.resume();
        }

        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();

        txt_time_count.setText("20");
        // Started on every onStart and cancelled in onStop, so the countdown restarts from 21 s
        // each time the fragment becomes visible.
        testTimer.start();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Cancelling here keeps onFinish from navigating to the fail screen after the fragment has
        // stopped.
        testTimer.cancel();

        if (activity.tablet) {
            activity.mainFrame.setLayoutParams(new LinearLayout.LayoutParams(globalMethod.scaleByDensity(360), globalMethod.scaleByDensity(604)));
        }
    }

    public void setMultiLang() {
        str_sd_title_bar = activity.strings.lookupTextOrPlaceholder("Intro_sd");
        str_time = activity.strings.lookupTextOrPlaceholder("time");

        txt_time.setText(str_time);
    }

    public class TestTimer extends CountDownTimer {
        public TestTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            long seconds = millisUntilFinished % 1000;
            // Whole seconds left, zero-padded; for example 9400 ms shows "09".
            String s = String.format("%02d", millisUntilFinished / 1000);

            txt_time_count.setText(s);
        }

        @Override
        public void onFinish() {
            txt_time_count.setText("00");

            // Running out of time counts as a failure, and the fail screen records it for
            // menuType.
            goToTestResult(MenuEntry.SD_TEST_FAIL);
        }
    }

    /**
     * Keeps three paint lists and one ClickableArea list, all indexed by cell in row-major order
     * (index = row * 9 + column). Cells are drawn onto an offscreen bitmap, which draw then copies
     * to the surface.
     */
    public class TouchDistortedDragViewSurface extends SurfaceView implements SurfaceHolder.Callback, Runnable {
        private Context mContext;
        SurfaceHolder mHolder;

        Bitmap mBitmap;
        Canvas canvas;
        Handler mHandler;
        Message msg;

        private ArrayList paintFs = new ArrayList();
        private ArrayList paintFs2 = new ArrayList();
        private ArrayList paintSs = new ArrayList();
        private ArrayList rects = new ArrayList();
        private ChartItem point;

        private int posX, posY, color, row;
        private LinearLayout layout;

        /**
         * This constructor neither registers the holder callback nor builds the paints or cells.
         */
        public TouchDistortedDragViewSurface(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public TouchDistortedDragViewSurface(Context context) {
            super(context);

            // set context
            mContext = context;

            // get holder and add callback
            mHolder = getHolder();
            mHolder.addCallback(this);

            setPaints();
        }

        private void setPaints() {
            row = 0;

            // One set of paints per cell of the 9 x 13 grid
            for (int i = 0; i < (9 * 13); i++) {
                Paint paintF = new Paint();
                paintF.setColor(0xffffffff);
                paintF.setStyle(Style.FILL);

                Paint paintF2 = new Paint();
                paintF2.setColor(0xff00ff00);
                paintF2.setStyle(Style.FILL);

                Paint paintS = new Paint();
                paintS.setStyle(Style.STROKE);
                paintS.setStrokeWidth(2);
                paintS.setColor(getActivity().getResources().getColor(R.color.bg_gray_test_off));

                paintFs.add(paintF);
                paintFs2.add(paintF2);
                paintSs.add(paintS);
            }

            for (int i = 0; i < 13; i++) {
                for (int j = 0; j < 9; j++) {
                    // width / 9 is integer division before Math.round, so it rounds down. For
                    // example, 1000 by 1300 gives 111 by 100 pixel cells.
                    int w = Math.round(width / 9);
                    int h = Math.round(height / 13);

                    Rect rect = new Rect(j * w, i * h, (j + 1) * w, (i + 1) * h);
                    // Each area stores its row index and starts untouched.
                    ClickableArea ca = new ClickableArea(rect, row, false);

                    rects.add(ca);
                }

                row++;
            }
        }

        public void draw() {
            Canvas canvas = null;

            try {
                canvas = mHolder.lockCanvas(null);
                // lockCanvas returns null while the surface is unavailable, and the finally block
                // then skips unlocking.
                if (canvas == null) {
                    return;
                }

                canvas.drawColor(0, Mode.CLEAR);

                super.draw(canvas);
                // The bitmap is copied to the screen before this pass updates it, so new cells and
                // lines appear on the next iteration.
                canvas.drawBitmap(mBitmap, 0, 0, null);

                int idx = 0;

                for (int i = 0; i < rects.size(); i++) {
                    // Touched cells are redrawn into the bitmap each pass, and idx counts them for
                    // the completion check below.
                    if (((ClickableArea) rects.get(i)).enabled) {
                        this.canvas.drawRect(((ClickableArea) rects.get(i)).bounds, (Paint) paintFs2.get(i));
                        this.canvas.drawRect(((ClickableArea) rects.get(i)).bounds, (Paint) paintSs.get(i));

                        idx++;
                    }
                }

                // ====== 여기부터 그림 그려지는 부분. ======

                Paint mPaint = new Paint();
                mPaint.setAntiAlias(true);
                mPaint.setDither(true);
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeJoin(Paint.Join.ROUND);
                mPaint.setStrokeCap(Paint.Cap.ROUND);
                mPaint.setStrokeWidth(7);

                synchronized (arPoints) {
                    for (int i = 0; i < arPoints.size(); i++) {
                        point = (ChartItem) arPoints.get(i);

                        // Points from ACTION_MOVE are checked and joined to the point before them.
                        // ACTION_DOWN points are unchecked, so separate strokes are not connected.
                        if (point.checked) {
                            mPaint.setColor(point.color);

                            this.canvas.drawLine(
                                    ((ChartItem) arPoints.get(i - 1)).startIndex,
                                    ((ChartItem) arPoints.get(i - 1)).endIndex,
                                    point.startIndex,
                                    point.endIndex,
                                    mPaint
                            );
                        }
                    }
                }

                // Completion requires all 117 cells to be touched.
                if (idx == rects.size()) {
                    mCheckUp = true;
                }
            }
            finally {
                if (canvas != null) {
                    // unlock canvas
                    mHolder.unlockCanvasAndPost(canvas);
                }
            }
        }

        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    posX = (int) event.getX();
                    posY = (int) event.getY();

                    // Restarts the render thread if it was stopped after the sec threshold.
                    if (shouldStop) {
                        shouldStop = false;
                        th = new Thread(this);
                        th.start();
                    }

                    // Stored in the field so the ACTION_MOVE points of this stroke reuse the same
                    // color.
                    color = Color.BLUE;
                    ChartItem lineChart = new ChartItem(posX, posY, false, this.color);

                    synchronized (arPoints) {
                        arPoints.add(lineChart);
                    }

                    itr = rects.iterator();

                    while (itr.hasNext()) {
                        ClickableArea ca = (ClickableArea) itr.next();

                        // Rect.contains is half-open, so a point on a shared edge marks only one
                        // cell.
                        if (ca.bounds.contains(posX, posY)) {
                            ca.enabled = true;
                        }
                    }

                    break;
                }

                case MotionEvent.ACTION_MOVE: {
                    posX = (int) event.getX();
                    posY = (int) event.getY();

                    ChartItem lineChart = new ChartItem(posX, posY, true, color);

                    synchronized (arPoints) {
                        arPoints.add(lineChart);
                    }

                    itr = rects.iterator();

                    while (itr.hasNext()) {
                        ClickableArea ca = (ClickableArea) itr.next();

                        if (ca.bounds.contains(posX, posY)) {
                            ca.enabled = true;
                        }
                    }

                    break;
                }

                case MotionEvent.ACTION_UP: {
                    // Stop the render loop once the frame counter passes 10000.
                    if (sec > 10000) {
                        shouldStop = true;
                    }

                    // 색칠 다 했을 때만 성공으로 이동.
                    if (mCheckUp) {
                        // Cancelled before navigating, so onFinish cannot also send the user to
                        // the fail screen.
                        testTimer.cancel();

                        goToTestResult(MenuEntry.SD_TEST_SUCCESS);
                    }
                }
            }

            return true;
        }

        public void pause() {
            shouldStop = true;
        }

        public void resume() {
            // Only clears the flag; a new render thread is started by surfaceCreated or by
            // ACTION_DOWN.
            if (shouldStop) {
                shouldStop = false;
            }
        }

        @Override
        public void run() {
            // Loops with no sleep, drawing as fast as lockCanvas allows until shouldStop is set.
            while (!shouldStop) {
                sec += 50;

                draw();
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // The offscreen bitmap matches the view size, and the canvas field draws into it for
            // all later passes.
            Bitmap bitmap = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Config.ARGB_8888);
            Canvas c = new Canvas();

            c.setBitmap(bitmap);

            mBitmap = bitmap;
            canvas = c;

            int idx = 0;

            for (int i = 0; i < 13; i++) {
                for (int j = 0; j < 9; j++) {
                    // idx walks the same row-major order as rects and the paint lists, covering
                    // indexes 0 to 116.
                    this.canvas.drawRect(((ClickableArea) rects.get(idx)).bounds, (Paint) paintFs.get(idx));
                    this.canvas.drawRect(((ClickableArea) rects.get(idx)).bounds, (Paint) paintSs.get(idx));

                    idx++;
                }
            }

            // Each new surface starts its own render thread.
            th = new Thread(this);
            th.start();
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {

        }
    }
}
