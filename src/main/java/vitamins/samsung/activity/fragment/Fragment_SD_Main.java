/*
 * Builds the self-diagnosis home screen from three parts: a grid of test buttons, an
 * auto-advancing looping pager of nine status pages, and a stack of dismissible alarm cards. Some
 * buttons open a test directly, and others swap in a sub-menu of specific tests. onCreateView
 * binds the views, loads the labels and then sets up the pager. The lifecycle callbacks start and
 * stop the shared handler's five-second slide tick and the battery receiver. Alarm cards come from
 * rooting, uptime, RAM, storage and battery checks, and each card carries a VO_SD tag holding its
 * type and child index. removeSelectedView renumbers those indexes and records the dismissal in
 * globalValue, so a dismissed alarm is not added again.
 */
package vitamins.samsung.activity.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.irda.sdk.core.probe.InfraredProbe;

import java.util.HashMap;
import java.util.LinkedHashMap;

import vitamins.samsung.activity.R;
import vitamins.samsung.activity.adapter.LoopPagerAdapter;
import vitamins.samsung.activity.common.menu.MenuEntry;
import vitamins.samsung.activity.common.menu.TestType;
import vitamins.samsung.activity.fragment.manager.Fragment_SD_Status_Battery;
import vitamins.samsung.activity.fragment.manager.Fragment_SD_Status_Bluetooth;
import vitamins.samsung.activity.fragment.manager.Fragment_SD_Status_Card;
import vitamins.samsung.activity.fragment.manager.Fragment_SD_Status_Network;
import vitamins.samsung.activity.fragment.manager.Fragment_SD_Status_Ram;
import vitamins.samsung.activity.fragment.manager.Fragment_SD_Status_Storage;
import vitamins.samsung.activity.fragment.manager.Fragment_SD_Status_Voice;
import vitamins.samsung.activity.fragment.manager.Fragment_SD_Status_Volume;
import vitamins.samsung.activity.fragment.manager.Fragment_SD_Status_Wifi;
import vitamins.samsung.activity.util.Logger;
import vitamins.samsung.activity.util.SansSerifSpan;
import vitamins.samsung.activity.util.SystemInfo;
import vitamins.samsung.activity.util.UtilInfiniteViewPager;
import vitamins.samsung.activity.vo.VO_SD;

public class Fragment_SD_Main extends CustomFragment implements OnClickListener {

    /**
     * Set in setInit; on tablets the update button only shows the not-available toast instead of
     * opening the device info settings screen.
     */
    public boolean isTablet;
    private View baseView;

    /**
     * Loading overlay, visible until the one-second delayed task in onCreateView hides it and
     * fades in the content.
     */
    LinearLayout prog_layout;
    private ImageView progress;
    /**
     * Frame animation taken from the progress image's background, which must be an
     * AnimationDrawable or the cast in setLayout fails.
     */
    private AnimationDrawable anim_prog;

    private Button btn_sd_button, btn_sd_touch, btn_sd_sensor, btn_sd_sound, btn_sd_vibration, btn_sd_camera, btn_sd_video, btn_sd_connector;
    private TextView txt_btn_test_report, txt_btn_back;
    private TextView txt_sd_detail_title, txt_sd_menu_item1, txt_sd_menu_item2, txt_sd_menu_item3, txt_sd_menu_item4;
    private TextView txt_sd_title_bar, txt_sd_status, txt_sd_diagnose, txt_sd_self_diagnose;
    private Button btn_update, btn_clean_up;

    private View view_line_item3;

    private LinearLayout layout_alarm_view, layout_sd_menu, layout_sd_sub_menu, include_sd_sub_menu;

    /**
     * Alarm type codes stored in each card's VO_SD; removeSelectedView maps them to dismissal
     * flags in globalValue, and a ROOTING card can be neither swiped away nor closed.
     */
    private static final int BATTERY = 2980;
    private static final int REBOOT = 2981;
    private static final int ROOTING = 2982;
    private static final int RAM = 2983;
    private static final int MEMORY = 2984;

    UtilInfiniteViewPager viewPager;
    /**
     * Wraps pagerAdapter so the pager can keep scrolling past the last page; positions are folded
     * back with pos % PAGE_COUNT wherever a page or dot is looked up.
     */
    public LoopPagerAdapter infinitePagerAdapter;
    private StatusPagerAdapter pagerAdapter;
    /**
     * Must equal the number of fragments put into registeredFragments (keys 0 to 8); it is also
     * the number of indicator dots that initPageMark builds.
     */
    private final int PAGE_COUNT = 9;
    LinearLayout layout_page_mark;
    /**
     * Index of the currently lit indicator dot, already folded into 0..PAGE_COUNT-1, so
     * onPageSelected can switch it off before lighting the new one.
     */
    int prePos = 0;

    /**
     * Gate for auto-sliding: the handler's tick keeps rescheduling itself either way, but it only
     * advances the pager while this is true.
     */
    boolean moveCheck = false;

    /**
     * scaleAnim pulses the newly lit indicator dot; fadeAnim fades in both the main scroll view
     * and the sub-menu.
     */
    private Animation scaleAnim;
    Animation fadeAnim;

    ScrollView scroll_sd_main;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        baseView = inflater.inflate(R.layout.fragment_sd_main, null);

        // setLayout must run first because setMultiLang writes labels into the bound views, and
        // the labels must be loaded before the rooting alarm reads its title and content strings.
        setLayout(baseView);

        setMultiLang();

        if (globalMethod.isRooted()) {
            // Because ROOTING hides the card's close button and blocks swipe removal, once added
            // this card stays for the life of the view.
            addAlarmView(str_alarm_rooting_title, str_alarm_rooting_content, ROOTING);
        }

        // setInit creates the animations and the pager adapter; initPageMark follows so the dots
        // exist before any page change tries to light one.
        setInit();

        initPageMark();

        // 자동 슬라이딩
        moveCheck = true;
        // First auto-slide tick after five seconds; handleMessage case 0 posts the next one from
        // then on.
        handler.sendEmptyMessageDelayed(0, 5000);

        // After one second the loading overlay is hidden and the content fades in, giving the
        // pager and alarm cards time to lay out behind the overlay.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                scroll_sd_main.setVisibility(View.VISIBLE);
                scroll_sd_main.startAnimation(fadeAnim);

                prog_layout.setVisibility(View.GONE);

            }
        }, 1000);

        return baseView;
    }

    @Override
    public void onPause() {
        Logger.logDebug("+++++++ onPause +++++++");

        try {
            // Context.unregisterReceiver throws when the receiver is not registered, which happens
            // often because the receiver unregisters itself after its first broadcast; the
            // exception is swallowed for that reason.
            getActivity().unregisterReceiver(BatteryInfoReceiver);
        } catch (Exception e) {

        }

        moveCheck = false;
        handler.sendEmptyMessage(1);

        super.onPause();
    }

    @Override
    public void onResume() {
        Logger.logDebug("******* onResume *******");

        // An uptime above 47 hours adds the reboot alarm unless it was dismissed; the dismissal
        // flag is kept in globalValue, not in this fragment.
        if (SystemInfo.getUptimeHours() > 47) {
            if (!globalValue.rebootAlarmDismissed) {
                addAlarmView(str_alarm_reboot_title, str_alarm_reboot_content, REBOOT);
            }
        }

        try {
            // Unregistering first means that running onResume again before the receiver has
            // removed itself cannot register it twice.
            getActivity().unregisterReceiver(BatteryInfoReceiver);
        } catch (Exception e) {

        }

        // Registration is delayed one second and skipped if getActivity() is null by then, which
        // is the case once the fragment is detached. Because ACTION_BATTERY_CHANGED is sticky, the
        // receiver gets the current battery state right away when it registers.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (getActivity() != null) {
                    getActivity().registerReceiver(BatteryInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                }
            }
        }, 1000);



        // The RAM and storage checks rerun on every resume, so a newly crossed 90% threshold adds
        // its card, while ishaveChild keeps a second card of the same type out.
        setRamAndMemory();

        // Refreshes the looping adapter so the status pages show current values after the screen
        // returns.
        infinitePagerAdapter.notifyDataSetChanged();

        // 자동 슬라이딩
        moveCheck = true;
        handler.sendEmptyMessageDelayed(0, 5000);

        super.onResume();
    }

    @Override
    public void onDestroyView() {

        activity.savedScrollX = 0;
        activity.savedScrollY = 0;

        // Drops every pending message, which is the only shown way to end the self-rescheduling
        // slide tick.
        handler.removeCallbacksAndMessages(null);

        try {
            getActivity().unregisterReceiver(BatteryInfoReceiver);
        } catch (Exception e) {

        }

        super.onDestroyView();
    }

    private void setLayout(View v) {

        prog_layout = (LinearLayout) v.findViewById(R.id.prog_layout);

        progress = (ImageView) v.findViewById(R.id.progress);
        anim_prog = (AnimationDrawable) progress.getBackground();
        // Started here so the spinner runs while the scroll view is still hidden.
        anim_prog.start();

        scroll_sd_main = (ScrollView) v.findViewById(R.id.scroll_sd_main);
        btn_sd_button = (Button) v.findViewById(R.id.btn_sd_button);
        btn_sd_button.setOnClickListener(this);
        btn_sd_touch = (Button) v.findViewById(R.id.btn_sd_touch);
        btn_sd_touch.setOnClickListener(this);

        btn_sd_sensor = (Button) v.findViewById(R.id.btn_sd_sensor);
        btn_sd_sensor.setOnClickListener(this);

        btn_sd_sound = (Button) v.findViewById(R.id.btn_sd_sound);
        btn_sd_sound.setOnClickListener(this);
        btn_sd_vibration = (Button) v.findViewById(R.id.btn_sd_vibration);
        btn_sd_vibration.setOnClickListener(this);
        btn_sd_camera = (Button) v.findViewById(R.id.btn_sd_camera);
        btn_sd_camera.setOnClickListener(this);
        btn_sd_video = (Button) v.findViewById(R.id.btn_sd_video);
        btn_sd_video.setOnClickListener(this);
        btn_sd_connector = (Button) v.findViewById(R.id.btn_sd_connector);
        btn_sd_connector.setOnClickListener(this);
        viewPager = (UtilInfiniteViewPager) v.findViewById(R.id.pager_status);
        layout_page_mark = (LinearLayout) v.findViewById(R.id.layout_page_mark);

        layout_alarm_view = (LinearLayout) v.findViewById(R.id.layout_alarm_view);

        txt_sd_title_bar = (TextView) v.findViewById(R.id.txt_sd_title_bar);
        txt_sd_status = (TextView) v.findViewById(R.id.txt_sd_status);
        txt_sd_diagnose = (TextView) v.findViewById(R.id.txt_sd_diagnose);
        txt_btn_test_report = (TextView) v.findViewById(R.id.txt_btn_test_report);
        txt_btn_test_report.setOnClickListener(this);

        btn_update = (Button) v.findViewById(R.id.btn_update);
        btn_update.setOnClickListener(this);

        btn_clean_up = (Button) v.findViewById(R.id.btn_clean_up);
        btn_clean_up.setOnClickListener(this);

        // layout_sd_menu and layout_sd_sub_menu alternate; visibleSubMenu shows one and hides the
        // other, and isFragBackKeyUse reads layout_sd_menu's visibility to tell which one is up.
        layout_sd_menu = (LinearLayout) v.findViewById(R.id.layout_sd_menu);
        txt_sd_self_diagnose = (TextView) v.findViewById(R.id.txt_sd_self_diagnose);

        layout_sd_sub_menu = (LinearLayout) v.findViewById(R.id.layout_sd_sub_menu);
        include_sd_sub_menu = (LinearLayout) v.findViewById(R.id.include_sd_sub_menu);

        txt_sd_detail_title = (TextView) v.findViewById(R.id.txt_sd_detail_title);
        txt_btn_back = (TextView) v.findViewById(R.id.txt_btn_back);

        txt_sd_menu_item1 = (TextView) v.findViewById(R.id.txt_sd_menu_item1);
        txt_sd_menu_item2 = (TextView) v.findViewById(R.id.txt_sd_menu_item2);
        txt_sd_menu_item3 = (TextView) v.findViewById(R.id.txt_sd_menu_item3);
        txt_sd_menu_item4 = (TextView) v.findViewById(R.id.txt_sd_menu_item4);

        view_line_item3 = (View) v.findViewById(R.id.view_line_item3);

    }

    @Override
    public void onClick(View v) {
        // Dispatches on view identity. Single-test buttons call goToTest directly. Touch, sensor,
        // sound and connector swap in the sub-menu and fill it with their three or four specific
        // tests.
        if (v == txt_btn_test_report) {

            activity.fragmentNavigator.addMenuFragment(MenuEntry.SD_TEST_REPORT, null);

        } else if (v == btn_sd_button) {
            goToTest(TestType.BUTTON.getCode());

        } else if (v == btn_sd_touch) {
            visibleSubMenu(true);
            // Passing null as the fourth item hides the fourth row and its divider, because touch
            // and connector have only three sub-tests.
            subMenuView(str_back, str_sd_touch, str_multi_touch, str_finger_drag, str_s_pen, null, TestType.TOUCH.getCode());

        } else if (v == btn_sd_sensor) {
            visibleSubMenu(true);
            subMenuView(str_back, str_sd_sensor, str_light, str_proximity, str_inclinometer, str_infrared, TestType.SENSOR.getCode());

        } else if (v == btn_sd_sound) {
            visibleSubMenu(true);
            subMenuView(str_back, str_sd_sound, str_volume, str_recording, str_normal_call, str_call_speaker, TestType.SOUND.getCode());

        } else if (v == btn_sd_vibration) {
            goToTest(TestType.VIBRATION.getCode());

        } else if (v == btn_sd_camera) {
            goToTest(TestType.CAMERA.getCode());

        } else if (v == btn_sd_video) {
            goToTest(TestType.VIDEO.getCode());

        } else if (v == btn_sd_connector) {
            visibleSubMenu(true);
            subMenuView(str_back, str_sd_connector, str_headset, str_charging, str_sim_card, null, TestType.CONNECTOR.getCode());

        } else if (v == btn_update) {
            // The event is logged and sent to analytics before acting, so it is recorded even if
            // the settings screen cannot be opened.
            globalValue.insertLog(MenuEntry.SD_UPDATE, null, "");
            globalValue.sendAnalyticsEvent(MenuEntry.SD_UPDATE, null, "", "");
            try {
                if (isTablet) {
                    activity.showToast(str_avail);
                } else {
                    // startActivity throws ActivityNotFoundException when nothing handles the
                    // device info action; the catch below keeps that from ending the click handler
                    // abnormally.
                    startActivity(new Intent(android.provider.Settings.ACTION_DEVICE_INFO_SETTINGS));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } 
        else if (v == btn_clean_up) {

            activity.fragmentNavigator.addMenuFragment(MenuEntry.SD_CLEAN_UP, null);

        }
    }

    /**
     * Fills the shared sub-menu rows for one group and stores each row's TestType code in its tag,
     * so one set of listeners serves every group. The fourth row keeps code 0 only for touch and
     * connector, where it is hidden. The listeners are set again on each call and replace the
     * previous ones on the same views.
     */
    private void subMenuView(String str_back, String str_sd_menu_title, String item1, String item2, String item3, String item4, final int testNum) {
        txt_sd_detail_title.setText(str_sd_menu_title);
        txt_btn_back.setText(str_back);
        txt_sd_menu_item1.setText(item1);
        txt_sd_menu_item2.setText(item2);
        txt_sd_menu_item3.setText(item3);


        if (item4 != null) {
            txt_sd_menu_item4.setVisibility(View.VISIBLE);
            view_line_item3.setVisibility(View.VISIBLE);
            txt_sd_menu_item4.setText(item4);

        } else {
            txt_sd_menu_item4.setVisibility(View.GONE);
            view_line_item3.setVisibility(View.GONE);
        }



        int item1_code = 0;
        int item2_code = 0;
        int item3_code = 0;
        int item4_code = 0;


        // Maps the group code to its sub-test codes; a testNum matching no branch leaves every
        // row's code at 0.
        if (testNum == TestType.TOUCH.getCode()) {
            item1_code = TestType.MULTI_TOUCH.getCode();
            item2_code = TestType.FINGER_DRAG.getCode();
            item3_code = TestType.S_PEN.getCode();
        } else if (testNum == TestType.CONNECTOR.getCode()) {
            item1_code = TestType.HEADSET_JACK.getCode();
            item2_code = TestType.CHARGING.getCode();
            item3_code = TestType.SIM_CARD.getCode();
        } else if (testNum == TestType.SENSOR.getCode()) {
            item1_code = TestType.LIGHT_SENSOR.getCode();
            item2_code = TestType.PROXIMITY_SENSOR.getCode();
            item3_code = TestType.INCLINOMETER_SENSOR.getCode();
            item4_code = TestType.INFRARED_RAY_SENSOR.getCode();
        } else if (testNum == TestType.SOUND.getCode()) {
            item1_code = TestType.VOLUME.getCode();
            item2_code = TestType.RECORDING.getCode();
            item3_code = TestType.NORMAL_CALL.getCode();
            item4_code = TestType.CALL_WITH_SPEAKER.getCode();
        }


        // The tags hold boxed Integer values, which the listeners below unbox with (int) casts.
        txt_sd_menu_item1.setTag(item1_code);
        txt_sd_menu_item2.setTag(item2_code);
        txt_sd_menu_item3.setTag(item3_code);
        txt_sd_menu_item4.setTag(item4_code);



        txt_btn_back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                visibleSubMenu(false);
            }
        });

        txt_sd_menu_item1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                goToTest((int) v.getTag());
            }
        });

        txt_sd_menu_item2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                goToTest((int) v.getTag());
            }
        });

        txt_sd_menu_item3.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                goToTest((int) v.getTag());

            }
        });


        txt_sd_menu_item4.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Fourth row: the call-with-speaker test is never launched and only shows the
                // not-available toast; the infrared test is launched only when checkInfrared
                // returns true; any other code goes straight to goToTest.
                if ((int) v.getTag() == TestType.CALL_WITH_SPEAKER.getCode()) {
                    activity.showToast(str_avail);

                } else if ((int) v.getTag() == TestType.INFRARED_RAY_SENSOR.getCode()) {

                    if (checkInfrared()) {
                        goToTest((int) v.getTag());
                    }

                } else {
                    goToTest((int) v.getTag());
                }
            }
        });


    }

    /**
     * Showing the sub-menu fades it in and hides the main grid; hiding it restores the grid with
     * no animation.
     */
    final void visibleSubMenu(boolean isVisible) {
        if (isVisible) {
            showSubMenu(layout_sd_sub_menu);
            layout_sd_menu.setVisibility(View.GONE);

        } else {
            layout_sd_menu.setVisibility(View.VISIBLE);
            layout_sd_sub_menu.setVisibility(View.GONE);
        }
    }

    private void showSubMenu(View v) {
        v.setVisibility(View.VISIBLE);

        v.startAnimation(fadeAnim);
    }

    /**
     * Runs a two-stage probe. First the platform class android.app.IrdaManager must be loadable,
     * and then constructing an InfraredProbe with the activity must not throw. Either failure
     * returns false and shows the not-available toast; success returns true with no toast.
     */
    final boolean checkInfrared() {
        boolean check = true;
        try {
            Class.forName("android.app.IrdaManager");
        } catch (ClassNotFoundException e) {
            check = false;
        }

        if (check) {
            try {
                new InfraredProbe(activity);
            } catch (Exception e) {
                check = false;
            }
        }
        if (!check) {
            Toast.makeText(activity, activity.strings.lookupTextOrPlaceholder("ve_avail"), Toast.LENGTH_SHORT).show();
        }
        return check;
    }

    /**
     * Every test launch goes through here, and the test fragment receives the chosen TestType code
     * under the key "type".
     */
    final void goToTest(int type) {
        HashMap<String, Object> dataMap = new LinkedHashMap<String, Object>();
        dataMap.put("type", type);
        activity.fragmentNavigator.addMenuFragment(MenuEntry.SD_TEST, dataMap);
    }

    /**
     * Returns true when any current alarm card has the same VO_SD type as v, so addAlarmView never
     * stacks two cards of one type. Every child is read as carrying a VO_SD tag, and an empty
     * container returns false.
     */
    private boolean ishaveChild(View v) {
        boolean check_have = false;
        for (int i = 0; i < layout_alarm_view.getChildCount(); i++) {
            if (((VO_SD) layout_alarm_view.getChildAt(i).getTag()).getType() == ((VO_SD) v.getTag()).getType()) {
                check_have = true;
            }
        }
        return check_have;
    }

    /**
     * Builds one dot per page with 10-pixel side margins. Dot 0 starts lit to match the pager's
     * first page and prePos's initial value of 0.
     */
    private void initPageMark() {
        for (int i = 0; i < PAGE_COUNT; i++) {
            ImageView image = new ImageView(getActivity().getApplicationContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(10, 0, 10, 0);
            image.setLayoutParams(lp);
            if (i == 0) {
                image.setBackgroundResource(R.drawable.mainslide_paging_on_expand);
            } else {
                image.setBackgroundResource(R.drawable.mainslide_paging_off);
            }

            layout_page_mark.addView(image);
        }
    }

    /**
     * Maps a page index to its status fragment; filled with keys 0..8 by setRegistedFragments and
     * read by StatusPagerAdapter.getItem.
     */
    SparseArray registeredFragments = new SparseArray();

    /**
     * The insertion order fixes the page order: wifi, network, voice, battery, storage, card, RAM,
     * volume, then Bluetooth.
     */
    private void setRegistedFragments() {
        Fragment_SD_Status_Wifi fragment_wifi = new Fragment_SD_Status_Wifi();
        registeredFragments.put(0, fragment_wifi);

        Fragment_SD_Status_Network fragment_network = new Fragment_SD_Status_Network();
        registeredFragments.put(1, fragment_network);

        Fragment_SD_Status_Voice fragment_voice = new Fragment_SD_Status_Voice();
        registeredFragments.put(2, fragment_voice);

        Fragment_SD_Status_Battery fragment_Battery = new Fragment_SD_Status_Battery();
        registeredFragments.put(3, fragment_Battery);

        Fragment_SD_Status_Storage fragment_Storage = new Fragment_SD_Status_Storage();
        registeredFragments.put(4, fragment_Storage);

        Fragment_SD_Status_Card fragment_Card = new Fragment_SD_Status_Card();
        registeredFragments.put(5, fragment_Card);

        Fragment_SD_Status_Ram fragment_Ram = new Fragment_SD_Status_Ram();
        registeredFragments.put(6, fragment_Ram);

        Fragment_SD_Status_Volume fragment_Volume = new Fragment_SD_Status_Volume();
        registeredFragments.put(7, fragment_Volume);

        Fragment_SD_Status_Bluetooth fragment_Bluetooth = new Fragment_SD_Status_Bluetooth();
        registeredFragments.put(8, fragment_Bluetooth);
    }

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setInit() {

        isTablet = globalMethod.isTablet(activity);


        scaleAnim = AnimationUtils.loadAnimation(activity, R.anim.scale);
        fadeAnim = AnimationUtils.loadAnimation(activity, R.anim.fade_in);

        setRegistedFragments();
        // The child fragment manager is used because the status pages are fragments nested inside
        // this one.
        pagerAdapter = new StatusPagerAdapter(getChildFragmentManager());
        this.infinitePagerAdapter = new LoopPagerAdapter(pagerAdapter);
        viewPager.setPagingEnabled(true);
        viewPager.setAdapter(this.infinitePagerAdapter);

        viewPager.setOnPageChangeListener(new OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }
            
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int pos) {

                Logger.logDebug("==> : " + pos);
                
                // For example, position 10 on the looping pager gives 10 % 9 = 1, the network
                // page, so dot 1 lights up and the dot at prePos goes dark.
                int changePos = pos % PAGE_COUNT;

                layout_page_mark.getChildAt(prePos).setBackgroundResource(R.drawable.mainslide_paging_off);

                changeScalIndicatior(changePos);
                // removeMessages(0) clears every pending tick before one new tick is posted. A
                // manual swipe or an automatic advance therefore always waits a full five seconds
                // before the next advance, and duplicate tick chains collapse into one.
                handler.removeMessages(0);
                handler.sendEmptyMessageDelayed(0, 5000);
                prePos = changePos;
            }
        });

        // Settings are loaded before globalValue.testDate is read below.
        globalPreference.loadSettings();

        String today_date = SystemInfo.formatDate(System.currentTimeMillis());
        String test_date = SystemInfo.formatDate(globalValue.testDate);

        Logger.logDebug("test_date : " + test_date + ",   today : " + today_date);

        // Both timestamps are compared as strings from SystemInfo.formatDate, and saveTestDate
        // runs only when they differ.
        if (!test_date.equals(today_date)) {
            globalPreference.saveTestDate();
        }

    }

    /**
     * Hands out the pre-built fragments from registeredFragments. getCount reports PAGE_COUNT, and
     * getItem folds any position with pos % PAGE_COUNT, so it always returns one of the nine
     * stored instances.
     */
    private class StatusPagerAdapter extends FragmentStatePagerAdapter {
        public StatusPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int pos) {
            int changePos = pos % PAGE_COUNT;
            return (Fragment) registeredFragments.get(changePos);
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }
    }

    /**
     * Lights the dot at position and plays scaleAnim on it; the position must lie in
     * 0..PAGE_COUNT-1, or getChildAt returns null.
     */
    final void changeScalIndicatior(int position) {
        layout_page_mark.getChildAt(position).setBackgroundResource(R.drawable.mainslide_paging_on_expand);
        layout_page_mark.getChildAt(position).startAnimation(scaleAnim);
    }

    /**
     * Drives auto-sliding. Message 0 advances the pager by one page with a smooth scroll when
     * moveCheck is set and globalValue.isFirstRun is true. Whether or not it advances, it then
     * posts itself again five seconds later.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (moveCheck && globalValue.isFirstRun) {
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                    }
                    sendEmptyMessageDelayed(0, 5000);
                    break;
            }
        }
    };

    @SuppressLint("NewApi")
    final void addAlarmView(String title, String content, int type) {

        final int index = layout_alarm_view.getChildCount();

        final VO_SD vo = new VO_SD(type, index);

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View v = inflater.inflate(R.layout.layout_sd_alarm, null);
        v.setTag(vo);

        // Swipe-to-dismiss relies on View.animate().withEndAction, which is available from API 16;
        // on older versions a card can only be closed with its button.
        if (android.os.Build.VERSION.SDK_INT >= 16) {


            v.setOnTouchListener(new View.OnTouchListener() {



                @Override
                public boolean onTouch(final View view, MotionEvent event) {
                    final VO_SD voSd = (VO_SD) view.getTag();


                    // The touch slop is read once from ViewConfiguration, on the first touch of
                    // any card.
                    if (mSwipeSlop < 0) {
                        mSwipeSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
                    }

                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN: {
                            mDownX = event.getX();
                            break;
                        }
                        case MotionEvent.ACTION_UP: {

                            if (mSwiping) {
                                // Event x is relative to the moved view, so adding translationX
                                // gives the finger's travel from the down point in unmoved
                                // coordinates.
                                float deltaX = event.getX() + view.getTranslationX() - mDownX;
                                float deltaXAbs = Math.abs(deltaX);
                                float fractionCovered;
                                float endX;
                                float endAlpha;
                                final boolean remove;
                                // A release past a fifth of the card's width (integer division)
                                // removes the card, except when the type is 2982, which is
                                // ROOTING's value. On a 500 px card, a 150 px drag exceeds 100, so
                                // the card is removed: fractionCovered is 0.3, the duration is 0.7
                                // × 250 = 175 ms, and the card slides to ±500 while fading out. An
                                // 80 px drag snaps back instead, with fractionCovered 0.84 and a
                                // duration of 40 ms.
                                if (deltaXAbs > view.getWidth() / 5 & voSd.getType() != 2982) {
                                    // Greater than a fifth...
                                    remove = true;
                                    fractionCovered = deltaXAbs / view.getWidth();
                                    endX = deltaX < 0 ? -view.getWidth() : view.getWidth();
                                    endAlpha = 0;
                                } else {
                                    // Not far enough
                                    remove = false;
                                    fractionCovered = 1 - (deltaXAbs / view.getWidth());
                                    endAlpha = 1;
                                    endX = 0;
                                }
                                long duration = (int) ((1 - fractionCovered) * SWIPE_DURATION);
                                view.animate().setDuration(duration).alpha(endAlpha).translationX(endX)
                                        .withEndAction(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Restore animated values
                                                view.setAlpha(1);
                                                // Alpha and translation are restored before the view
                                                // is hidden, so the view is left in its neutral
                                                // state.
                                                view.setTranslationX(0);
                                                if (remove) {
                                                    mSwiping = false;
                                                    view.setVisibility(View.GONE);
                                                    // removeSelectedView finds the card's current
                                                    // position through its VO_SD tag.
                                                    removeSelectedView(view, voSd.getType());
                                                } else {
                                                    mSwiping = false;
                                                }
                                            }
                                        });
                            }
                            break;
                        }

                        case MotionEvent.ACTION_MOVE: {
                            float deltaX = event.getX() + view.getTranslationX() - mDownX;
                            float deltaXAbs = Math.abs(deltaX);

                            Logger.logDebug("mSwipeSlop : " + mSwipeSlop + ", mSwiping : " + mSwiping + ", deltaX : " + deltaX
                                    + ", ");
                            // Swiping starts only once horizontal travel exceeds the slop. The
                            // scroll view is then told not to intercept, so a vertical scroll does
                            // not take over the gesture. Alpha falls linearly: a 250 px drag on a
                            // 500 px card gives 0.5.
                            if (!mSwiping && (deltaXAbs > mSwipeSlop)) {
                                mSwiping = true;
                                scroll_sd_main.requestDisallowInterceptTouchEvent(true);
                            }
                            if (mSwiping) {
                                view.setTranslationX(deltaX);
                                view.setAlpha(1 - deltaXAbs / view.getWidth());
                            }
                            break;
                        }


                        case MotionEvent.ACTION_CANCEL: {
                            // On cancel the card snaps back immediately, with no animation.
                            view.setAlpha(1);
                            view.setTranslationX(0);

                            break;
                        }
                    }
                    return false;
                }
            });
        }

        TextView txt_alarm_title = (TextView) v.findViewById(R.id.txt_alarm_title);
        TextView txt_alarm_content = (TextView) v.findViewById(R.id.txt_alarm_content);
        ImageView img_alarm_close = (ImageView) v.findViewById(R.id.img_alarm_close);
        img_alarm_close.setTag(vo);

        ImageView img_alarm_icon = (ImageView) v.findViewById(R.id.img_alarm_icon);

        txt_alarm_title.setText(title);
        txt_alarm_content.setText(content);

        // A rooting card loses its close button, shows the caution icon, and redraws its title and
        // content in the red text style over the full text length.
        if (type == ROOTING) {
            img_alarm_close.setVisibility(View.GONE);
            img_alarm_icon.setImageResource(R.drawable.icon_caution);
            SpannableStringBuilder ssb = new SpannableStringBuilder(title);
            ssb.setSpan(new TextAppearanceSpan(getActivity(), R.style.text_alarm_red_13_normal), 0, title.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new SansSerifSpan(""), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txt_alarm_title.setText(ssb);

            SpannableStringBuilder ssb1 = new SpannableStringBuilder(content);
            ssb1.setSpan(new TextAppearanceSpan(getActivity(), R.style.text_alarm_red_13_normal), 0, content.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb1.setSpan(new SansSerifSpan(""), 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txt_alarm_content.setText(ssb1);
        }

        img_alarm_close.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                final VO_SD vo = (VO_SD) v.getTag();
                v.setVisibility(View.GONE);
                // Here v is the close button; its tag is the same VO_SD instance as the card's, so
                // removeSelectedView gets the card's index through it.
                removeSelectedView(v, vo.getType());
            }
        });

        // When a card of the same type is already shown, the new view and the listeners wired
        // above are simply not added.
        if (!ishaveChild(v)) {
            layout_alarm_view.addView(v);
        }

    }

    /**
     * Removes the card at the index stored in view's VO_SD tag, then renumbers the remaining cards
     * so their stored indexes match their positions again. For example, with cards at 0, 1 and 2,
     * removing 1 leaves two cards, and the former index 2 becomes 1. It then sets the matching
     * dismissal flag in globalValue; ROOTING has no flag.
     */
    final void removeSelectedView(View view, int type) {

        final int index = ((VO_SD) view.getTag()).getChildIndex();
        layout_alarm_view.removeViewAt(index);

        // re-number the remaining alarms via the close button's tag
        for (int i = 0; i < layout_alarm_view.getChildCount(); i++) {
            // The path (card, then its first child, then that child's first child, then its third
            // child) mirrors the nesting in layout_sd_alarm; changing that layout's structure
            // requires changing this walk.
            LinearLayout layout = (LinearLayout) layout_alarm_view.getChildAt(i);
            LinearLayout layout2 = (LinearLayout) layout.getChildAt(0);
            RelativeLayout layout3 = (RelativeLayout) layout2.getChildAt(0);

            VO_SD vo = (VO_SD) layout3.getChildAt(2).getTag();
            vo.setChildIndex(i);
        }

        if (type == REBOOT) {
            globalValue.rebootAlarmDismissed = true;
        } else if (type == BATTERY) {
            globalValue.batteryAlarmDismissed = true;
        } else if (type == RAM) {
            globalValue.ramAlarmDismissed = true;
        } else if (type == MEMORY) {
            globalValue.memoryAlarmDismissed = true;
        }
    }

    /**
     * Computes RAM usage and storage usage as whole percentages, and adds the RAM or storage alarm
     * when either exceeds 90% and has not been dismissed.
     */
    private void setRamAndMemory() {

        long total = 0;

        // Below API 16 the total memory comes from SystemInfo's proc reader instead of the
        // activity-based call.
        if (android.os.Build.VERSION.SDK_INT >= 16) {
            total = SystemInfo.getTotalMemory(activity);
        } else {
            total = SystemInfo.getTotalMemoryFromProc();
        }

        long avail = SystemInfo.getAvailableMemory(activity);

        // With a total of 4,000 MB and 300 MB available, the rate is 3,700 / 4,000 × 100 = 92.5,
        // cast to 92, which is above 90 and adds the RAM alarm. A total of 0 makes the float
        // division infinite or NaN, which casts to Integer.MAX_VALUE or 0.
        int rate = (int) ((float) (total - avail) / (float) total * 100);

        if (rate > 90) {
            if (!globalValue.ramAlarmDismissed) {
                addAlarmView(str_alarm_ram_title, str_alarm_ram, RAM);
            }
        }

        long totalData = SystemInfo.getDataUsedSize();
        long totalDataSize = SystemInfo.getDataTotalSize();
        long externalSize = SystemInfo.getExternalTotalSize();
        long externalUsedSize;

        boolean ismounted;


        // External storage is counted only when its scaled total is larger than the internal data
        // total; then the totals and used sizes are summed.
        if (SystemInfo.scaleToUnit(totalDataSize) < SystemInfo.scaleToUnit(externalSize)) {
            ismounted = true;
        } else {
            ismounted = false;
        }

        if (ismounted) {

            totalDataSize = totalDataSize + externalSize;
            externalUsedSize = SystemInfo.getExternalUsedSize();

            totalData = SystemInfo.getDataUsedSize() + externalUsedSize;

        }

        // With internal storage at 32 total and 30 used, alone that is 93% and adds the alarm.
        // Adding external storage at 64 total and 10 used gives 40 / 96, which is 41%, so no
        // alarm.
        int rate2 = (int) ((float) totalData / (float) totalDataSize * 100);

        if (rate2 > 90) {
            if (!globalValue.memoryAlarmDismissed) {
                addAlarmView(str_alarm_memory_title, str_alarm_memory, MEMORY);
            }
        }
    }


    /**
     * Reads the level, scale and status extras from the battery broadcast; only CHARGING and FULL
     * count as charging. When the battery is not charging and below 20%, it adds the battery alarm
     * unless dismissed, then unregisters itself, so each registration made in onResume yields one
     * reading.
     */
    BroadcastReceiver BatteryInfoReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            Logger.logDebug("들어온다2");
            boolean charging = false;

            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);

            charging = true;

            switch (status) {
                case BatteryManager.BATTERY_STATUS_CHARGING: // 배터리 충전중
                    break;
                case BatteryManager.BATTERY_STATUS_FULL:
                    break;
                // 나머지 case는 모두 충전 중이지 않을 경우
                case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                    charging = false;
                    break;
                case BatteryManager.BATTERY_STATUS_DISCHARGING:
                    charging = false;
                    break;
                default:
                    charging = false;
                    break;
            }


            // Integer percent: level 15 with scale 100 gives 15, and level 30 with scale 200 also
            // gives 15. If the level extra is missing, its default of 0 gives 0%.
            int percent = level * 100 / scale;

            // Stores the reading as text such as "15%" on the fragment.
            str_battery_status = level * 100 / scale + "%";

            Logger.logDebug("charging : " + charging + ",   percent : " + percent);

            if (!charging && percent < 20) {
                if (!globalValue.batteryAlarmDismissed) {
                    addAlarmView(str_alarm_battery_title, str_alarm_battery_content, BATTERY);
                }
            }

            if (charging && alarmBatteryCheck) {
                if (!globalValue.batteryAlarmDismissed) {
                }
            }

            try {
                getActivity().unregisterReceiver(BatteryInfoReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Most label fields start as "" until setMultiLang fills them; str_back and the three touch
     * labels stay null until then.
     */
    boolean alarmBatteryCheck = false;
    String str_alarm_battery_title = "", str_alarm_battery_content = "";
    String str_battery_status = "";
    private String str_alarm_reboot_title = "", str_alarm_reboot_content = "";
    private String str_alarm_rooting_title = "", str_alarm_rooting_content = "";
    private String str_alarm_ram = "", str_alarm_memory = "";
    private String str_alarm_ram_title = "", str_alarm_memory_title = "";

    private String str_sd_title_bar = "", str_sd_status = "", str_sd_diagnose = "", str_btn_test_report = "";
    private String str_sd_button = "", str_sd_touch = "", str_sd_sensor = "", str_sd_sound = "", str_sd_vibration = "",
            str_sd_camera = "", str_sd_video = "", str_sd_connector = "";
    private String str_sd_self_diagnose = "", str_btn_clean_up = "", str_btn_update = "";
    private String str_back;
    private String str_multi_touch, str_finger_drag, str_s_pen;
    private String str_light = "", str_proximity = "", str_inclinometer = "", str_infrared = "";
    private String str_volume = "", str_recording = "", str_normal_call = "", str_call_speaker = "";
    private String str_headset = "", str_charging = "", str_sim_card = "";
    String str_avail = "";

    /**
     * Loads every label from activity.strings and writes them to the views found in setLayout.
     */
    public void setMultiLang() {
        str_alarm_battery_title = activity.strings.lookupTextOrPlaceholder("tip_connect");
        str_alarm_battery_content = activity.strings.lookupTextOrPlaceholder("tip_battery");

        str_alarm_reboot_title = activity.strings.lookupTextOrPlaceholder("tip_restart");
        str_alarm_reboot_content = activity.strings.lookupTextOrPlaceholder("tip_long");

        str_alarm_rooting_title = activity.strings.lookupTextOrPlaceholder("samsung_official_version");
        str_alarm_rooting_content = activity.strings.lookupTextOrPlaceholder("not_been");

        str_alarm_ram_title = activity.strings.lookupTextOrPlaceholder("alert_ram_title");
        str_alarm_ram = activity.strings.lookupTextOrPlaceholder("alert_low_ram");

        str_alarm_memory_title = activity.strings.lookupTextOrPlaceholder("alert_memory_title");
        str_alarm_memory = activity.strings.lookupTextOrPlaceholder("alert_low_device_memory");

        str_sd_title_bar = activity.strings.lookupTextOrPlaceholder("Intro_sd");
        str_sd_status = activity.strings.lookupTextOrPlaceholder("status");
        str_sd_diagnose = activity.strings.lookupTextOrPlaceholder("diagnose");
        str_btn_test_report = activity.strings.lookupTextOrPlaceholder("test_report");

        str_sd_button = activity.strings.lookupTextOrPlaceholder("button");
        str_sd_touch = activity.strings.lookupTextOrPlaceholder("touch");
        str_sd_sensor = activity.strings.lookupTextOrPlaceholder("sensor");
        str_sd_sound = activity.strings.lookupTextOrPlaceholder("sound");
        str_sd_vibration = activity.strings.lookupTextOrPlaceholder("vibrate");
        str_sd_camera = activity.strings.lookupTextOrPlaceholder("camera");
        str_sd_video = activity.strings.lookupTextOrPlaceholder("video");
        str_sd_connector = activity.strings.lookupTextOrPlaceholder("connector");

        str_sd_self_diagnose = activity.strings.lookupTextOrPlaceholder("Intro_sd");
        str_btn_clean_up = activity.strings.lookupTextOrPlaceholder("clean_up");
        str_btn_update = activity.strings.lookupTextOrPlaceholder("software_update");

        str_back = activity.strings.lookupTextOrPlaceholder("back");

        str_multi_touch = activity.strings.lookupTextOrPlaceholder("multi_touch");
        str_finger_drag = activity.strings.lookupTextOrPlaceholder("finger_drag");
        str_s_pen = activity.strings.lookupTextOrPlaceholder("spen");

        str_light = activity.strings.lookupTextOrPlaceholder("light_sensor");
        str_proximity = activity.strings.lookupTextOrPlaceholder("proximity_sensor");
        str_inclinometer = activity.strings.lookupTextOrPlaceholder("inclinometer_sensor");
        str_infrared = activity.strings.lookupTextOrPlaceholder("infrared_sensor");

        str_volume = activity.strings.lookupTextOrPlaceholder("volume");
        // The three microphone sub-tests are labelled "microphone (mode)", built from two lookups
        // each.
        str_recording = activity.strings.lookupTextOrPlaceholder("microphone") + " (" + activity.strings.lookupTextOrPlaceholder("recoding") + ")";
        str_normal_call = activity.strings.lookupTextOrPlaceholder("microphone") + " (" + activity.strings.lookupTextOrPlaceholder("normal_call") + ")";
        str_call_speaker = activity.strings.lookupTextOrPlaceholder("microphone") + " (" + activity.strings.lookupTextOrPlaceholder("call_speakers") + ")";

        str_headset = activity.strings.lookupTextOrPlaceholder("headset");
        str_charging = activity.strings.lookupTextOrPlaceholder("charger");
        str_sim_card = activity.strings.lookupTextOrPlaceholder("sim_sdcard");
        // str_avail is the shared not-available text used by the tablet update button, the
        // call-with-speaker row and checkInfrared's toast.
        str_avail = activity.strings.lookupTextOrPlaceholder("ve_avail");

        txt_sd_title_bar.setText(str_sd_title_bar);
        txt_sd_status.setText(str_sd_status);
        txt_sd_diagnose.setText(str_sd_diagnose);
        txt_btn_test_report.setText(str_btn_test_report);

        btn_sd_button.setText(str_sd_button);
        btn_sd_touch.setText(str_sd_touch);
        btn_sd_sensor.setText(str_sd_sensor);
        btn_sd_sound.setText(str_sd_sound);
        btn_sd_vibration.setText(str_sd_vibration);
        btn_sd_camera.setText(str_sd_camera);
        btn_sd_video.setText(str_sd_video);
        btn_sd_connector.setText(str_sd_connector);

        txt_sd_self_diagnose.setText(str_sd_self_diagnose);
        btn_clean_up.setText(str_btn_clean_up);
        btn_update.setText(str_btn_update);

    }

    // Swipe-to-dismiss state for the alarm views

    private static final int SWIPE_DURATION = 250;

    /**
     * A value of -1 means the slop has not been read yet; the first onTouch replaces it with the
     * scaled touch slop.
     */
    int mSwipeSlop = -1;

    /**
     * The x position at ACTION_DOWN, used as the base for every later delta.
     */
    float mDownX;

    /**
     * Set when travel crosses the slop and cleared in the release animation's end action; it lives
     * on the fragment, so all alarm cards share it.
     */
    boolean mSwiping = false;

    /**
     * Applies the same auto-slide start and stop as onResume and onPause when the fragment is
     * shown or hidden by a transaction instead of being paused.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        Logger.logDebug("<<<<<<<  onHiddenChanged >>>>>>>");
        Logger.logDebug("----- hidden : " + hidden);
        if (!hidden) {

            infinitePagerAdapter.notifyDataSetChanged();
            // 자동 슬라이딩
            moveCheck = true;
            handler.sendEmptyMessageDelayed(0, 5000);
        } else {
            moveCheck = false;
            handler.sendEmptyMessage(1);
        }
        super.onHiddenChanged(hidden);
    }

    /**
     * When the main grid is hidden, meaning the sub-menu is up, the back key restores the grid and
     * the method returns true; it returns false in every other case, including before the views
     * are bound.
     */
    @Override
    public boolean isFragBackKeyUse() {
        boolean isScroll = false;
        if (layout_sd_menu != null) {
            if (layout_sd_menu.getVisibility() == View.GONE) {
                visibleSubMenu(false);
                isScroll = true;
            }
        }

        return isScroll;
    }
}
