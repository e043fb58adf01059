/*
 * Runs the vibration test. A 10-second countdown runs while the user presses and holds the device
 * image, which starts a repeating vibration and a frame animation. While the press lasts, a
 * Handler polls every 50 ms. Holding for 4 seconds opens the success screen, while the countdown
 * ending or the end button opens the confirm screen, and both paths pass the test type through
 * goToTestResult. The timer and the Vibrator are set up in onResume, so touches rely on onResume
 * having run, and the timer is cancelled in onPause and onDestroyView.
 */
package vitamins.samsung.activity.fragment.diagnose;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;

import vitamins.samsung.activity.R;
import vitamins.samsung.activity.common.menu.MenuEntry;
import vitamins.samsung.activity.common.menu.TestType;
import vitamins.samsung.activity.fragment.CustomFragment;
import vitamins.samsung.activity.util.Logger;
import vitamins.samsung.activity.util.SansSerifSpan;
import vitamins.samsung.activity.util.TickCountdownTimer;
import vitamins.samsung.activity.util.TimerListener;

public class Fragment_SD_Test_Vibration extends CustomFragment implements View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener {
	
	private View baseView;
	
	private TextView txt_test_title;
	private TextView txt_test_content;
	private TextView txt_time;
	TextView txt_time_count;
	private TextView txt_second;
		
	private TextView txt_btn_test_end;
	
	private ImageView img_device;
	private AnimationDrawable frameAnimation;
	
	private TickCountdownTimer timer;
	
	private SeekBar progress_vibration;
	
	/**
	 * A missing or zero type falls back to the vibration test code, so the result screens always
	 * receive a type.
	 */
	private int menuType = 0;
	
	// multi language
	private String test_title = "";
	private String str_sd_title_bar = "";
	private String str_time = "";
	
	private String str_test_title = "";
	private String str_test = "";
	private String str_test_content = "";
	private String str_second = "";
	
	private String str_btn_test_end = "";
	
	public Fragment_SD_Test_Vibration() {}
	
	private void setInit() {
		
		menuType = (Integer) getBundle("type", Integer.class);
		
		if (menuType == 0) {
			menuType = TestType.VIBRATION.getCode();
		}
		
		// Counts down 11000 ms in total and ticks every 100 ms. onResume shows "10" before the
		// first tick.
		timer = new TickCountdownTimer(11000, 100);
		timer.setListener(new TimerListener() {
			
			@Override
			public void onTimerTic(String time) {
				txt_time_count.setText(time);
			}
			
			@Override
			public void onTimerFinished() {
				// When time runs out, the count is zeroed, the vibration is stopped, hold polling
				// is removed, and the confirm screen opens.
				txt_time_count.setText("00");
				vibrator.cancel();
				timerHandler.removeCallbacks(vibrateRunnable);
				goToTestResult(MenuEntry.SD_TEST_CONFIRM);
			}
		});
		
	}
	
	private void setLayout(View baseView) {
		
		progress_vibration = (SeekBar) baseView.findViewById(R.id.progress_vibration);
		// The magnitude seek bar is hidden, so the magnitude stays at its initial level.
		progress_vibration.setVisibility(View.GONE);
		
		txt_test_title = (TextView) baseView.findViewById(R.id.txt_test_title);
		txt_test_content = (TextView) baseView.findViewById(R.id.txt_test_content);
		txt_time = (TextView) baseView.findViewById(R.id.txt_time);
		txt_time_count = (TextView) baseView.findViewById(R.id.txt_time_count);
		// Shows the whole seconds the image has been held so far.
		txt_test_second = (TextView)baseView.findViewById(R.id.txt_test_second);
		txt_second = (TextView) baseView.findViewById(R.id.txt_second);
		
		img_device = (ImageView) baseView.findViewById(R.id.img_device);
		// onTouch returns true, so the image keeps receiving the UP and CANCEL events that stop
		// the vibration.
		img_device.setOnTouchListener(this);
		
		txt_btn_test_end = (TextView) baseView.findViewById(R.id.txt_btn_test_end);
		txt_btn_test_end.setOnClickListener(this);
		
	}
	
	
	/**
	 * Bound to the Looper of the thread that constructs the fragment, so vibrateRunnable runs
	 * there.
	 */
	Handler timerHandler = new Handler();
	
	/**
	 * Set by onTouch and read by the polling runnable. startDate is the press time that the held
	 * duration is measured from.
	 */
	boolean isButtonDown = false;
	Date startDate = null;
	int intervalSecond;
	TextView txt_test_second;
	
	// polls every 50 ms while the device image is held; holding for 4 seconds passes the test
	final Runnable vibrateRunnable = new Runnable() {

        public void run() {

           // Once the press is released the runnable does not repost itself, so polling stops by
           // itself.
           if(isButtonDown) {
        	   activity.runOnUiThread(new Runnable() {
				  
					public void run() {
						Date now = new Date();
		        	   // Integer division truncates. For example, 3999 ms after the press gives 3
		        	   // and the screen shows "3", while 4000 ms gives 4 and the test passes.
		        	   intervalSecond = (int) ((now.getTime() - startDate.getTime()) / 1000);
		        	   if(intervalSecond < 4) {
		        		   txt_test_second.setText(String.valueOf(intervalSecond));
		        	   } else {
		        		   // The flag is cleared first, so a poll that is already queued does not
		        		   // repost or navigate a second time.
		        		   isButtonDown = false;
		        		   vibrator.cancel();
		        		   timerHandler.removeCallbacks(vibrateRunnable);
		        		   goToTestResult(MenuEntry.SD_TEST_SUCCESS);
		        	   }
				}
        	   });
        	 	// Reposts every 50 ms while the image is held. The UI update itself is queued
        	 	// through runOnUiThread.
        	 	timerHandler.postDelayed(this, 50);
										
           } 
        }
	};
	
	final void goToTestResult(MenuEntry nextStep) {
		// The next screen reads "type" from these arguments to know which test finished.
		HashMap map = new LinkedHashMap<>();
		map.put("type", menuType);
		activity.fragmentNavigator.openMenu(nextStep, map);
	}
	
	Vibrator vibrator;
	private Method mMethodMagnitude; 
	
	/**
	 * The index runs from 0 to 4 and holds one value per magnitude level.
	 */
	private int[] levelToMagnitude = {2000, 4000, 6000, 8000, 10000};
	private int mMagnitude = 4; //범위는 0~4
	/**
	 * Vibrates 5000 ms with no initial delay. Passed with repeat index 0, the pattern loops until
	 * cancel() is called.
	 */
	private long[] pattern5 = {0, 5000};
	
	/**
	 * Calls the reflected setMagnitude only when onResume found it. Invocation errors are printed
	 * and otherwise ignored.
	 */
	private void setMagnitude(int magnitude) {
		if( mMethodMagnitude != null ) {
			try {
				mMethodMagnitude.invoke(vibrator, magnitude);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		
		// Ending early still opens the confirm screen, the same path taken when the timer expires.
		case R.id.txt_btn_test_end :
			
			goToTestResult(MenuEntry.SD_TEST_CONFIRM);
			
			break;
		}
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		baseView = inflater.inflate(R.layout.fragment_sd_test_vibration, null);
		
		setLayout(baseView);
		setInit();
		setMultiLang();
		
		return baseView;
	}
	
	@Override
	public void onDestroyView() {
		// destroy timer
    	timer.cancel();
    	
    	// The vibrator is null if onResume never ran.
    	if(vibrator != null) {
    		vibrator.cancel();
    	}
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		// onResume starts the timer again and resets the shown count to "10".
		timer.cancel();
		super.onPause();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		
		
		// Copies the seek bar progress into the 0 to 4 magnitude level.
		if (seekBar.getId() == R.id.progress_vibration) {
			mMagnitude = progress;
		}
		
	}
	
	@Override
	public void onResume() {
		
		Logger.logDebug("freeMemory : " + Runtime.getRuntime().freeMemory());
		
		txt_time_count.setText("10");
		timer.start();
		
		// Fetched on every resume, before any touch can start a vibration.
		vibrator = (Vibrator)getActivity().getSystemService(Context.VIBRATOR_SERVICE);
		try {
			// Looks up a public setMagnitude(int) on the vibrator's runtime class. Any failure
			// leaves it null, so setMagnitude does nothing.
			mMethodMagnitude = vibrator.getClass().getMethod("setMagnitude", int.class);
		} catch (Exception e) {
			mMethodMagnitude = null;
		}
		
		super.onResume();
	}
	 
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {}
	 
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		switch(event.getAction()) {
		
		case MotionEvent.ACTION_DOWN : 
			
			// The start time is set before polling begins, so the runnable always has a base to
			// subtract from.
			startDate = new Date();
			isButtonDown = true;
			img_device.setImageResource(R.anim.anim_vibration);
	        frameAnimation = (AnimationDrawable)img_device.getDrawable();
	        frameAnimation.start();
			vibrator.vibrate(pattern5, 0);
			
			// The first hold check runs 50 ms after the press.
			timerHandler.postDelayed(vibrateRunnable, 50);
			break;
			
		case MotionEvent.ACTION_UP :
		case MotionEvent.ACTION_CANCEL :
			
			// Releasing resets everything. The held seconds return to "0", the static image is
			// restored, and polling ends on its next run.
			isButtonDown = false;
			vibrator.cancel();
			if(frameAnimation != null) {
				frameAnimation.stop();
			}
			txt_test_second.setText("0");
			img_device.setImageResource(R.drawable.buttontest_image02);
			break;
			
		}
		
		return true;
	}
	
	
	/**
	 * Applies the localized texts. The countdown and held-seconds labels are set elsewhere.
	 */
	public void setMultiLang() {
		
		str_sd_title_bar = activity.strings.lookupTextOrPlaceholder("Intro_sd");
		str_test_title = activity.strings.lookupTextOrPlaceholder("vibrate");
		str_test = "";
		str_time = activity.strings.lookupTextOrPlaceholder("time");
		str_test_content = activity.strings.lookupTextOrPlaceholder("guide_vibrate_content");
		str_second = activity.strings.lookupTextOrPlaceholder("second");
		str_btn_test_end = activity.strings.lookupTextOrPlaceholder("end_test");
		
		SpannableStringBuilder builder = new SpannableStringBuilder(str_test);
	    builder.setSpan(new TextAppearanceSpan(getActivity(), R.style.text_33_25_normal), 0, str_test.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	    builder.setSpan(new SansSerifSpan(""), 0, str_test.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	    
		SpannableStringBuilder builderTitle = new SpannableStringBuilder(str_test_title);
	    builderTitle.setSpan(new TextAppearanceSpan(getActivity(), R.style.text_33_20_bold), 0, str_test_title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		txt_test_title.setText(str_test_title);
		txt_test_content.setText(str_test_content);
		txt_time.setText(str_time);
		txt_second.setText(str_second);
		
		txt_btn_test_end.setText(str_btn_test_end);
		
	}
}
