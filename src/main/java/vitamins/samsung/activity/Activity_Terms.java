package vitamins.samsung.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import vitamins.samsung.activity.app.AppData;
import vitamins.samsung.activity.common.menu.MenuEntry;
import vitamins.samsung.activity.store.LocalText;

/**
 * 약관 화면. Opened from Activity_Init with the nation code in "term_nation"; shows that nation's
 * terms page.
 */
public class Activity_Terms extends Activity {

    private AppData appConfig = AppData.getInstance();
    private LocalText langResolver = new LocalText();

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);

        appConfig.insertLog(MenuEntry.TERMS, null, "");
        appConfig.sendAnalyticsEvent(MenuEntry.TERMS, null, "", "");

        TextView titleView = findViewById(R.id.terms_title);
        titleView.setText(langResolver.lookupTextOrPlaceholder("run_agree_agaccess"));

        // Without a nation the code in appConfig.nationLangCode is used, as Activity_Init does.
        String nation = getIntent().getStringExtra("term_nation");
        if (nation == null) {
            nation = appConfig.nationLangCode;
        }

        WebView webView = findViewById(R.id.terms_web);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new TermsChromeClient(this));
        webView.loadUrl(appConfig.termsUrl + "?nation=" + nation);
    }
}
