/*
 * Runs the terms and personal-data agreement screen. onCreate calls bindViews, initTermsState and
 * setLabels in that order; the later two use the view fields that bindViews fills. The screen
 * lists the device names stored in prefs and shows the nation name read from TBL_LANG. The confirm
 * button looks active only while both checkboxes are checked, and a click then calls
 * registerDevice, which posts the encrypted push IDs and passes the response to
 * NationChangeCallback. exitRequested, set by back or cancel, stops onPause from applying the
 * slide transition.
 */
package vitamins.samsung.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.StringTokenizer;

import vitamins.samsung.activity.app.AppData;
import vitamins.samsung.activity.app.AppUtils;
import vitamins.samsung.activity.app.PrefsManager;
import vitamins.samsung.activity.app.RequestManager;
import vitamins.samsung.activity.common.menu.MenuEntry;
import vitamins.samsung.activity.dialog.LanguageDialog;
import vitamins.samsung.activity.dialog.PhoneListDialog;
import vitamins.samsung.activity.store.LocalText;
import vitamins.samsung.activity.store.ProductNameLookup;
import vitamins.samsung.activity.util.CryptoUtil;
import vitamins.samsung.activity.util.Logger;
import vitamins.samsung.activity.vo.VO_lang;

// 약관 & 정보 동의
public class Activity_Init extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private TextView titleView;
    private TextView substanceText;
    private TextView agreementText;
    private TextView deviceTitleText;
    TextView nationNameText;
    private TextView deviceNationText;
    private TextView addDeviceButton;
    private TextView confirmButton;
    private TextView cancelButton;
    private TextView termsText;
    private TextView privateText;
    private CheckBox termsCheckBox;
    private CheckBox privateCheckBox;

    LinearLayout deviceLayout;
    private LinearLayout nationLayout;

    /**
     * Shared singletons, so state such as appConfig.nationLangCode and the database is seen by
     * every screen that uses them.
     */
    private AppUtils appUtils = AppUtils.getInstance();
    AppData appConfig = AppData.getInstance();
    PrefsManager prefs = PrefsManager.getInstance();

    private RequestManager apiClient = RequestManager.getInstance();

    /**
     * Turns the raw Build.MODEL string into the name shown in the device list.
     */
    private ProductNameLookup phoneNameMapper = new ProductNameLookup();
    public LocalText langResolver = new LocalText();
    /**
     * Stays false until the user leaves by back or cancel; onPause reads it.
     */
    private boolean exitRequested = false;

    /**
     * This captures appConfig.nationLangCode when the activity is constructed, so later changes to
     * that field do not reach nationCode.
     */
    String nationCode = appConfig.nationLangCode;
    /**
     * Passed to registerDevice on confirm. If its nation is still null at that point,
     * registerDevice writes appConfig.nationLangCode into it.
     */
    VO_lang nationVo = new VO_lang();

    /**
     * This sends the device registration. A null, empty or unencryptable gcmId or
     * baiduId goes out as an empty string: the equals calls sit inside the try, so a null
     * also ends there. The response is handled by NationChangeCallback for the given nation.
     */
    private void registerDevice(VO_lang nation) {
        HashMap<String, Object> requestParams = new HashMap<String, Object>();

        CryptoUtil.getInstance(this);
        String encryptedToken = "";
        try {
            encryptedToken = "";
            if (!appConfig.gcmId.equals("")) {
                encryptedToken = CryptoUtil.encrypt(appConfig.gcmId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Logs the plain gcmId, not the encrypted token sent in the request.
        Logger.logInfo("gcm id : " + appConfig.gcmId);
        requestParams.put("deviceToken", encryptedToken);


        // With no nation chosen, the request and the stored nation fall back to the code in appConfig.nationLangCode.
        if (nation.getNation() == null) {
            nation.setNation(appConfig.nationLangCode);
            requestParams.put("nation", appConfig.nationLangCode);
        } else {
            requestParams.put("nation", nation.getNation());
        }
        requestParams.put("model", appConfig.deviceId);
        requestParams.put("type", appConfig.pushType);
        String encryptedBaiduId = "";
        try {
            if (!appConfig.baiduId.equals(""))
                encryptedBaiduId = CryptoUtil.encrypt(appConfig.baiduId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestParams.put("baidu_id", encryptedBaiduId);
        Logger.logDebug("param : " + requestParams);
        // The nation object passed here is the one the fallback above may have changed.
        apiClient.startRequestWithListener(this, appConfig.insertDeviceInfoUrl, requestParams, true, new NationChangeCallback(this, nation));
    }

    @SuppressLint("InflateParams")
    private void bindViews() {
        titleView = findViewById(R.id.init_title);
        substanceText = findViewById(R.id.init_desc1);
        agreementText = findViewById(R.id.init_desc2);
        deviceTitleText = findViewById(R.id.init_device_title);
        deviceNationText = findViewById(R.id.init_device_nation);
        nationNameText = findViewById(R.id.init_nation_name);
        addDeviceButton = findViewById(R.id.init_btn_add_device);
        // The checkboxes get no click listener here; initTermsState attaches their checked-change
        // listener later.
        addDeviceButton.setOnClickListener(this);
        deviceLayout = findViewById(R.id.init_device_layout);
        nationLayout = findViewById(R.id.init_nation_layout);
        nationLayout.setOnClickListener(this);
        termsText = findViewById(R.id.init_terms_text);
        termsText.setOnClickListener(this);
        privateText = findViewById(R.id.init_private_text);
        privateText.setOnClickListener(this);
        cancelButton = findViewById(R.id.init_btn_cancel);
        cancelButton.setOnClickListener(this);
        confirmButton = findViewById(R.id.init_btn_confirm);
        confirmButton.setOnClickListener(this);
        termsCheckBox = findViewById(R.id.init_terms_cb);
        privateCheckBox = findViewById(R.id.init_private_cb);
    }

    private void initTermsState() {
        // Each box is cleared before its listener is attached, so this reset does not call
        // onCheckedChanged.
        termsCheckBox.setChecked(false);
        termsCheckBox.setOnCheckedChangeListener(this);

        privateCheckBox.setChecked(false);
        privateCheckBox.setOnCheckedChangeListener(this);

        String model = getPhoneName();
        // The name must be stored first, because addDeviceRows reads the list back from
        // prefs.
        prefs.setFavoritePhone(model);
        addDeviceRows();

        String agaccess = langResolver.lookupTextOrPlaceholder("run_agree_agaccess");
        SpannableString ssAgAccess = new SpannableString(agaccess);
        // The underline covers the whole looked-up string, from index 0 to its length.
        ssAgAccess.setSpan(new UnderlineSpan(), 0, agaccess.length(), 0);
        termsText.setText(ssAgAccess);

        String agpdata = langResolver.lookupTextOrPlaceholder("run_agree_agpdata");
        SpannableString ssAgpdata = new SpannableString(agpdata);
        ssAgpdata.setSpan(new UnderlineSpan(), 0, agpdata.length(), 0);
        privateText.setText(ssAgpdata);

        nationNameText.setText(getNationName());
    }

    private void setLabels() {

        // Only the title goes through Html.fromHtml, so markup in that text is rendered; the other
        // labels are shown as plain text.
        titleView.setText(Html.fromHtml(langResolver.lookupTextOrPlaceholder("run_agree_title")));
        substanceText.setText(langResolver.lookupTextOrPlaceholder("run_agree_substance"));
        agreementText.setText(langResolver.lookupTextOrPlaceholder("run_agree_agreement"));
        deviceTitleText.setText(langResolver.lookupTextOrPlaceholder("run_agree_usdevice"));
        addDeviceButton.setText(langResolver.lookupTextOrPlaceholder("run_agree_addevice"));
        deviceNationText.setText(langResolver.lookupTextOrPlaceholder("run_agree_usnation"));
        cancelButton.setText(langResolver.lookupTextOrPlaceholder("cancel"));
        confirmButton.setText(langResolver.lookupTextOrPlaceholder("ok"));
    }

    private String getPhoneName(){
        String model = Build.MODEL;
        String name = phoneNameMapper.findProductName(model);
        Logger.logDebug("model : " + model + ", phoneName : " + name);
        return name;
    }

    final boolean addDeviceRows() {
        // StringTokenizer treats each character of separator as a delimiter and skips empty
        // tokens. With separator "," and a stored "A,,B", this gives two rows, A and B, and only B
        // has its divider hidden.
        StringTokenizer tokens = new StringTokenizer(prefs.getFavoritePhone(), appConfig.separator);
        while (tokens.hasMoreTokens()) {
            // the last row gets no divider
            addDeviceRow(tokens.nextToken(), !tokens.hasMoreTokens());
        }
        // Always returns false, whatever rows were added.
        return false;
    }

    final void clearAlarms() {
        // delete returns the number of rows removed, so the badge is refreshed only when at least
        // one alarm existed.
        if (appConfig.database.delete("TBL_ALRAM", null, null) > 0) {
            appUtils.refreshAlarmBadge(this, appConfig.database);
        }
    }

    final void clearFavorites() {
        // Deletes every row in TBL_FAVORITE; the null where-clause matches all rows.
        appConfig.database.delete("TBL_FAVORITE", null, null);
    }

    /**
     * This returns the name of the first TBL_LANG row matching appConfig.nationLangCode, or "" when
     * there is no match.
     */
    public String getNationName() {
        String nation_name = "";
        String sqlStr;
        Cursor c;

        sqlStr = "SELECT name FROM TBL_LANG WHERE nation = ?";
        // nationLangCode is a String, so a null code becomes the text "null" here and normally
        // matches no row.
        c = appConfig.database.rawQuery(sqlStr, new String[]{String.valueOf(appConfig.nationLangCode)});
        if (c != null) {
            if (c.moveToFirst()) {
                nation_name = c.getString(c.getColumnIndex("name"));
                Logger.logDebug("nation_name : " + nation_name);
            }
        }
        // Runs whether or not a row was found.
        appConfig.database.closeCursor();
        return nation_name;
    }

    public void addDeviceRow(String model, boolean last) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the root layout_ attributes in row_phone are not applied
        // when the row is added to deviceLayout.
        View v = inflater.inflate(R.layout.row_phone, null);

        TextView txtPhoneName = v.findViewById(R.id.phone_name);
        txtPhoneName.setText(model);
        if (last) {
            ImageView divider = v.findViewById(R.id.phone_div);
            divider.setVisibility(View.GONE);
        }

        deviceLayout.addView(v);
    }

    @Override
    public void onBackPressed() {
        // Set before super so that the onPause this triggers skips the slide transition.
        exitRequested = true;
        super.onBackPressed();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Reads both boxes instead of the isChecked argument, because a change to either one
        // decides the state. The non-short-circuit & gives the same result as && here.
        if(termsCheckBox.isChecked() & privateCheckBox.isChecked()){
            confirmButton.setBackgroundResource(R.drawable.btn_orange);
        } else {
            confirmButton.setBackgroundResource(R.drawable.btn_orange_alpha);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.init_title:
                finish();
                break;
            case R.id.init_btn_add_device:
                PhoneListDialog phoneListDialog = new PhoneListDialog(this);
                phoneListDialog.setConfirmListener(new DialogCloseListener(this));
                phoneListDialog.show();
                break;
            case R.id.init_nation_layout:
                LanguageDialog nationDialog = new LanguageDialog(this);
                // nationCode is the value captured when the activity was built, not the current
                // appConfig.nationLangCode.
                nationDialog.setSelectedNation(nationCode);
                nationDialog.setListener(new LangSelectListener(this));
                nationDialog.show();
                break;
            case R.id.init_terms_text:
                Intent termsAct = new Intent(this, Activity_Terms.class);
                termsAct.putExtra("term_nation", nationCode);
                startActivity(termsAct);
                break;
            case R.id.init_private_text:
                // The tap is logged and sent as an analytics event before the policy page opens in
                // an external viewer.
                appConfig.insertLog(MenuEntry.PRIVATE, null, "");
                appConfig.sendAnalyticsEvent(MenuEntry.PRIVATE, null, "", "");
                Intent in = new Intent(Intent.ACTION_VIEW);
                in.setData(Uri.parse("https://account.example/membership/pp"));
                startActivity(in);
                break;
            case R.id.init_btn_cancel:
                exitRequested = true;
                finish();
                break;
            case R.id.init_btn_confirm:
                // Uses the same condition as the button styling, so a confirm tap while the button
                // looks inactive does nothing.
                if(termsCheckBox.isChecked() & privateCheckBox.isChecked()) {
                    registerDevice(nationVo);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_init);

        // Makes the window fill the screen in both directions.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        // Each creation of this screen is logged and reported as the setup-wizard entry.
        appConfig.insertLog(MenuEntry.SETUP_WIZARD, null, "");
        appConfig.sendAnalyticsEvent(MenuEntry.SETUP_WIZARD, null, "", "");

        bindViews();
        initTermsState();
        setLabels();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The transition is applied when the activity is paused for any other reason, such as
        // opening Activity_Terms or the policy page.
        if (!exitRequested) {
            overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
        }
    }
}
