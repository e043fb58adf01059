/*
 * Activity shown for an incoming push message. It displays a title and a body from its Intent over
 * the lock screen and offers either to open the app or to close. onCreate sets window flags,
 * registers itself with ActivityUtils, appends itself to AppData's shared activityList, then reads
 * the extras and binds the views. The open button starts Activity_Start, passing the optional
 * "cross" parcel, and then finishes. The close button only finishes. Back presses and touches
 * outside the window are consumed, so the buttons are the only way to leave.
 */
package vitamins.samsung.activity.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import vitamins.samsung.activity.Activity_Start;
import vitamins.samsung.activity.R;
import vitamins.samsung.activity.app.AppData;
import vitamins.samsung.activity.util.ActivityUtils;
import vitamins.samsung.activity.vo.VO_crossover;

public class Dialog_GCM extends Activity implements View.OnClickListener{

    private TextView titleView, bodyView;
    private ImageView openButton, closeButton;

    private VO_crossover crossover;
    private String title;
    private String message;

    private AppData  appState 	= AppData.getInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_noti);

        // show over the lock screen and turn the screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        // With FLAG_NOT_TOUCH_MODAL, touches outside this window go to the windows behind it.
        // FLAG_WATCH_OUTSIDE_TOUCH also delivers them here as ACTION_OUTSIDE, which onTouchEvent
        // consumes.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);

        // Registration happens before the extras are read, so this activity is tracked even if
        // binding fails later.
        ActivityUtils.registerActivity(this);
        ActivityUtils.init();
        appState.activityList.add(this);

        Intent i = getIntent();
        // crossover is null when the "cross" extra is absent; onClick checks for that before
        // forwarding it.
        crossover = i.getParcelableExtra("cross");
        title = i.getStringExtra("title");
        message = i.getStringExtra("msg");

        finddById();

    }

    private void finddById() {
        titleView = (TextView) findViewById(R.id.noti_dialog_title);
        titleView.setText(title);

        bodyView = (TextView) findViewById(R.id.noti_dialog_body);
        bodyView.setText(message);

        openButton 	= (ImageView) findViewById(R.id.noti_dialog_open);
        openButton.setOnClickListener(this);
        closeButton 	= (ImageView) findViewById(R.id.noti_dialog_close);
        closeButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.noti_dialog_open:
                Intent i = new Intent(Dialog_GCM.this,Activity_Start.class);
                if(crossover != null){
                    i.putExtra("cross",crossover);
                }
                // setFlags replaces any earlier flags, and the two addFlags calls then add to
                // NEW_TASK. With CLEAR_TOP and SINGLE_TOP, an Activity_Start already in the task
                // is brought forward, the activities above it are cleared, and it gets the intent
                // through onNewIntent instead of being recreated.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(i);
                finish();
                break;

            case R.id.noti_dialog_close:
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true swallows the back key, so it cannot finish this activity.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            return  true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Outside touches are consumed here, so default handling never sees them.
        if(MotionEvent.ACTION_OUTSIDE == event.getAction()){
            return true;
        }
        return super.onTouchEvent(event);
    }
}
