/*
 * A SIM and SD card check screen. While the fragment is resumed, a Handler runs checkMounting
 * every second. checkMounting reads the SIM state from TelephonyManager and the external card size
 * from StatFs, and reports each result as a custom broadcast action. The fragment's own receiver,
 * registered in onResume for those actions, turns each broadcast into a green "connected" or gray
 * "disconnected" status label. The user then answers yes or no, which opens SD_TEST_SUCCESS or
 * SD_TEST_FAIL with the test type. onPause stops the polling and unregisters the receiver, undoing
 * what onResume set up.
 */
package vitamins.samsung.activity.fragment.diagnose;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;

import vitamins.samsung.activity.R;
import vitamins.samsung.activity.common.menu.MenuEntry;
import vitamins.samsung.activity.common.menu.TestType;
import vitamins.samsung.activity.fragment.CustomFragment;
import vitamins.samsung.activity.util.Logger;
import vitamins.samsung.activity.util.SansSerifSpan;

public class Fragment_SD_Test_SimCard extends CustomFragment implements View.OnClickListener
{

   
    private View baseView;

    /**
     * Test type code sent in the result bundle. A value of 0 means none was supplied, and setInit
     * substitutes the SIM card test code.
     */
    private int menuType = 0;

    private IntentFilter filter;
    /**
     * Holds the last broadcast the receiver handled, with the connection flag the receiver adds as
     * an extra.
     */
    Intent intent;
    /**
     * Created anew in each onResume. onPause uses it to cancel the pending poll, so onPause relies
     * on an earlier onResume.
     */
    Handler mHandler;

    private ScrollView scroll_sd_test;

    private TextView txt_test_title;
    private TextView txt_test_content;
    private TextView txt_usim;
    /**
     * Status label for the SIM. Only the receiver changes its text and background.
     */
    TextView txt_usim_check;
    private TextView txt_micro;
    TextView txt_micro_check;
    private Button btn_yes;
    private Button btn_no;

    private String str_sd_title_bar = "";
    private String str_test_title = "";
    private String str_test = "";
    private String str_test_content = "";
    /**
     * Filled in setMultiLang, which runs in onCreateView before onResume registers the receiver
     * that shows these labels.
     */
    String str_connected = "";
    String str_disconnected = "";
    private String str_usim = "";
    private String str_micro = "";
    private String str_btn_yes = "";
    private String str_btn_no = "";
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

        // 0 from the bundle counts as no type given and falls back to TestType.SIM_CARD's code.
        menuType = (Integer) getBundle("type", Integer.class);

        if (menuType == 0)
        {
            menuType = TestType.SIM_CARD.getCode();
        }

    }

    private void setLayout(View v)
    {
    
        scroll_sd_test = (ScrollView) v.findViewById(R.id.scroll_sd_test);
        txt_test_title = (TextView) v.findViewById(R.id.txt_test_title);
        txt_test_content = (TextView) v.findViewById(R.id.txt_test_content);
        txt_usim = (TextView) v.findViewById(R.id.txt_usim);
        txt_usim_check = (TextView) v.findViewById(R.id.txt_usim_check);
        txt_micro = (TextView) v.findViewById(R.id.txt_micro);
        txt_micro_check = (TextView) v.findViewById(R.id.txt_micro_check);
        btn_yes = (Button) v.findViewById(R.id.btn_yes);
        btn_yes.setOnClickListener(this);
        btn_no = (Button) v.findViewById(R.id.btn_no);
        btn_no.setOnClickListener(this);
    }

    public void onClick(View view)
    {
        // The user's own answer decides the result. The detected card states shown on screen do
        // not affect which menu opens.
        if (view == btn_yes)
        {

            goToTestResult(MenuEntry.SD_TEST_SUCCESS);

        }
        else if (view == btn_no)
        {

            goToTestResult(MenuEntry.SD_TEST_FAIL);

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        // setLayout must run first, because setMultiLang writes into the views it looks up.
        baseView = inflater.inflate(R.layout.fragment_sd_test_simcard, null);
        setLayout(baseView);
        setInit();
        setMultiLang();
        return baseView;
    }

    
    
    @Override
    public void onPause()
    {
        // Removing the pending poll first stops checkMounting from sending further broadcasts
        // while the receiver is being unregistered.
        mHandler.removeCallbacks(mRunnable);
        if (sdcardReceiver != null)
        {
            activity.unregisterReceiver(sdcardReceiver);
        }
    super.onPause();
  }
    

    @Override
    public void onResume()
    {
        
        Logger.logDebug("freeMemory : "+Runtime.getRuntime().freeMemory());

        filter = new IntentFilter();
        // Four custom actions that checkMounting sends, plus "file". The receiver updates labels
        // for the four custom actions only.
        filter.addAction("android.intent.action.SD_CONNECTED");
        filter.addAction("android.intent.action.SD_DISCONNECTED");
        filter.addAction("android.intent.action.USIM_CONNECTED");
        filter.addAction("android.intent.action.USIM_DISCONNECTED");
        filter.addAction("file");
        activity.registerReceiver(sdcardReceiver, filter);
        mHandler = new Handler();
        // The first check runs 100 ms after resume, and each later check runs 1000 ms after the
        // previous one.
        mHandler.postDelayed(mRunnable, 100);

        super.onResume();
    }

    /**
     * Maps each action to one label: the SD actions update the micro SD label and the USIM actions
     * update the SIM label. Any other action changes nothing.
     */
    private BroadcastReceiver sdcardReceiver = new BroadcastReceiver()
    {
        public void onReceive(Context context, Intent intent)
        {

            Fragment_SD_Test_SimCard.this.intent = intent;
            if (Fragment_SD_Test_SimCard.this.intent.getAction().equals("android.intent.action.SD_CONNECTED"))
            {
                // The flag goes into the received intent kept in the intent field, not into any
                // view.
                Fragment_SD_Test_SimCard.this.intent.putExtra("isSDConnected", true);
                txt_micro_check.setBackgroundColor(getResources().getColor(R.color.bg_green_large_off));
                txt_micro_check.setText(str_connected);
            }
            else if (Fragment_SD_Test_SimCard.this.intent.getAction().equals("android.intent.action.SD_DISCONNECTED"))
            {
                Fragment_SD_Test_SimCard.this.intent.putExtra("isSDConnected", false);
                txt_micro_check.setBackgroundColor(getResources().getColor(R.color.bg_gray_large_off));
                txt_micro_check.setText(str_disconnected);
            }
            else if (Fragment_SD_Test_SimCard.this.intent.getAction().equals("android.intent.action.USIM_CONNECTED"))
            {
                Fragment_SD_Test_SimCard.this.intent.putExtra("isUSIMConnected", true);
                txt_usim_check.setBackgroundColor(getResources().getColor(R.color.bg_green_large_off));
                txt_usim_check.setText(str_connected);
            }
            else if (Fragment_SD_Test_SimCard.this.intent.getAction().equals("android.intent.action.USIM_DISCONNECTED"))
            {
                Fragment_SD_Test_SimCard.this.intent.putExtra("isUSIMConnected", false);
                txt_usim_check.setBackgroundColor(getResources().getColor(R.color.bg_gray_large_off));
                txt_usim_check.setText(str_disconnected);
            }

        }
    };

    // Polls the SIM and SD card state every second
    Runnable mRunnable = new Runnable()
    {
        public void run()
        {
            checkMounting();
            // Reposting itself keeps the one-second poll going until onPause removes it.
            mHandler.postDelayed(mRunnable, 1000);
        }
    };

    final void checkMounting()
    {
        try
        {

            TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);

            // Only SIM_STATE_ABSENT counts as disconnected. Every other state reported by
            // getSimState shows as connected.
            int simState = telephonyManager.getSimState();
            if (simState == TelephonyManager.SIM_STATE_ABSENT)
            {
                activity.sendBroadcast(new Intent("android.intent.action.USIM_DISCONNECTED"));
            }
            else
            {
                activity.sendBroadcast(new Intent("android.intent.action.USIM_CONNECTED"));
            }

            // A total size of exactly 0 means neither card path could be measured, which is
            // reported as disconnected.
            if ((long) getTotalSDSize() == 0l)
            {
                activity.sendBroadcast(new Intent("android.intent.action.SD_DISCONNECTED"));
            }
            else
            {
                activity.sendBroadcast(new Intent("android.intent.action.SD_CONNECTED"));
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

    }

    /**
     * Total card size in bytes, computed as block size × block count. For example, 4096 ×
     * 1,000,000 gives 4,096,000,000, which shows as connected. If StatFs throws on a path, the
     * exception is swallowed and the size stays 0.
     */
    private double getTotalSDSize()
    {

        StatFs fs = null;
        double totalSize = 0;
        try
        {
            fs = new StatFs("/storage/extSdCard");
            long blockSize = fs.getBlockSize();
            long totalBlocks = fs.getBlockCount();
            totalSize = blockSize * totalBlocks;
        }
        catch (Exception ex)
        {

        }
        // The second path is tried only when the first gave 0, so a card found on the first path
        // skips it.
        if (totalSize == 0)
        {
            try
            {
                fs = new StatFs("/sdcard/external_sd");
                long blockSize = fs.getBlockSize();
                long totalBlocks = fs.getBlockCount();
                totalSize = blockSize * totalBlocks;
            }
            catch (Exception ex)
            {

            }

        }

        // Returns 0 when both paths failed or reported no blocks.
        return totalSize;
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    
    
    @Override
    public void onStop()
    {
    
        super.onStop();
    }

    public void setMultiLang()
    {
    
        str_sd_title_bar = activity.strings.lookupTextOrPlaceholder("Intro_sd");
        // One key gives the whole title, unlike the recording screen, which joins two.
        str_test_title = activity.strings.lookupTextOrPlaceholder("sim_sdcard");
        str_test = "";
        str_test_content = activity.strings.lookupTextOrPlaceholder("qestion_card");
        // These two labels are not written to any view here. The receiver puts them on the status
        // labels once broadcasts arrive.
        str_connected = activity.strings.lookupTextOrPlaceholder("connected");
        str_disconnected = activity.strings.lookupTextOrPlaceholder("disconnected");
        str_usim = activity.strings.lookupTextOrPlaceholder("usim_card");
        str_micro = activity.strings.lookupTextOrPlaceholder("micro_sd_card");
        str_btn_yes = activity.strings.lookupTextOrPlaceholder("yes");
        str_btn_no = activity.strings.lookupTextOrPlaceholder("no");

        SpannableStringBuilder sb_01 = new SpannableStringBuilder(str_test);
        sb_01.setSpan(new TextAppearanceSpan(getActivity(), R.style.text_33_25_normal), 0, str_test.length(),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb_01.setSpan(new SansSerifSpan(""), 0, str_test.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableStringBuilder sb_02 = new SpannableStringBuilder(str_test_title);
        sb_02.setSpan(new TextAppearanceSpan(getActivity(), R.style.text_33_20_bold), 0, str_test_title.length(),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        txt_test_title.setText(str_test_title);

        // The question text and button labels are fixed here, and nothing else in the fragment
        // changes them later.
        txt_test_content.setText(str_test_content);
        txt_usim.setText(str_usim);
        txt_micro.setText(str_micro);
        btn_yes.setText(str_btn_yes);
        btn_no.setText(str_btn_no);

    }
}
