/*
 * Offers up to two store choices for one VO_content item and opens the one the user taps. onCreate
 * inflates dialog_ra, routes clicks on both choice layouts to this dialog's onClick and sets their
 * labels, then calls updateVisibility. updateVisibility shows only the choices whose use flag is
 * "Y", and shows the separator line only when both are shown. A click logs a download event
 * through AppData, starts the matching launch path and dismisses. When neither choice is enabled,
 * the dialog closes itself as soon as it shows.
 */
package vitamins.samsung.activity.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import vitamins.samsung.activity.Activity_Main;
import vitamins.samsung.activity.R;
import vitamins.samsung.activity.app.AppData;
import vitamins.samsung.activity.common.menu.MenuEntry;
import vitamins.samsung.activity.vo.VO_content;

public class DownloadChoiceDialog extends Dialog implements View.OnClickListener {
    private AppData appData = AppData.getInstance();
    private Activity_Main activity;
    private TextView googleText;
    private LinearLayout googleLayout;
    private ImageView line;
    private TextView samsungText;
    private LinearLayout samsungLayout;
    private VO_content content;

    public DownloadChoiceDialog(Activity_Main mainActivity, VO_content defaultContent) {
        super(mainActivity, 1);
        this.activity = mainActivity;
        this.content = defaultContent;
    }

    /**
     * Reads the content's flags each time it is called, and needs the three views bound in
     * onCreate first.
     */
    private void updateVisibility() {
        boolean isSamsung = isSamsungAvailable(this.content);
        boolean isGoogle = isGoogleAvailable(this.content);
        if (isSamsung) {
            this.samsungLayout.setVisibility(View.VISIBLE);
        } else {
            this.samsungLayout.setVisibility(View.GONE);
        }
        if (isGoogle) {
            this.googleLayout.setVisibility(View.VISIBLE);
        } else {
            this.googleLayout.setVisibility(View.GONE);
        }
        if (isSamsung & isGoogle) {
            this.line.setVisibility(View.VISIBLE);
        } else {
            this.line.setVisibility(View.GONE);
        }
        if (!isGoogle & (!isSamsung)) {
            // onCreate runs before the dialog is showing, when dismiss() is ignored, so the
            // dialog closes as soon as it shows.
            setOnShowListener(new DialogInterface.OnShowListener() {
                public void onShow(DialogInterface dialog) {
                    dismiss();
                }
            });
        }
    }

    /**
     * Only a non-null value equal to "Y" in either letter case enables the choice, so null, empty
     * or "N" hide it.
     */
    private boolean isSamsungAvailable(VO_content contentItem) {
        return contentItem.getSamsung_Use() != null && contentItem.getSamsung_Use().equalsIgnoreCase("Y");
    }

    private void launchSamsungApp() {
        // A null package becomes empty, so the URI built below never contains the text "null".
        String packageName = this.content.getSrc_SamsungApp() == null ? "" : this.content.getSrc_SamsungApp();
        try {
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setPackage(packageName);
            this.activity.startActivity(intent);
        } catch (Exception e) {
            try {
                Intent intent = new Intent();
                intent.setData(Uri.parse("samsungapps://ProductDetail/" + packageName));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                this.activity.startActivity(intent);
            } catch (Exception e2) {
            }
        }
    }

    private boolean isGoogleAvailable(VO_content contentItem) {
        return contentItem.getGoogle_Use() != null && contentItem.getGoogle_Use().equalsIgnoreCase("Y");
    }

    private void launchGoogleApp() {
        String packageName = this.content.getSrc_Google() == null ? "" : this.content.getSrc_Google();
        try {
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setPackage(packageName);
            this.activity.startActivity(intent);
        } catch (Exception e) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.activity.startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        // Both records use RA_DOWNLOAD with the content's seq and are sent before any launch, so
        // they are recorded even when the launch fails.
        this.appData.insertLog(MenuEntry.RA_DOWNLOAD, null, this.content.getSeq());
        this.appData.sendAnalyticsEvent(MenuEntry.RA_DOWNLOAD, null, this.content.getSeq(), this.content.getTitle());
        // The cases match the two layouts registered in onCreate. Each case calls dismiss after
        // the launch, so the dialog closes whether or not a store opened.
        switch (v.getId()) {
            case R.id.layout_google:
                launchGoogleApp();
                dismiss();
                return;
            case R.id.layout_samsung:
                launchSamsungApp();
                dismiss();
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window background is the shadow_black color resource; getDrawable on a color id
        // yields a solid color drawable.
        Drawable d = getContext().getResources().getDrawable(R.color.shadow_black);
        getWindow().setBackgroundDrawable(d);
        // The feature request must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_ra);
        this.samsungLayout = (LinearLayout) findViewById(R.id.layout_samsung);
        this.samsungLayout.setOnClickListener(this);
        this.googleLayout = (LinearLayout) findViewById(R.id.layout_google);
        this.googleLayout.setOnClickListener(this);
        this.line = (ImageView) findViewById(R.id.pop_line);
        this.samsungText = (TextView) findViewById(R.id.ra_samsung);
        this.googleText = (TextView) findViewById(R.id.ra_google);
        this.samsungText.setText(this.activity.strings.lookupTextOrPlaceholder("samsung_apps"));
        this.googleText.setText(this.activity.strings.lookupTextOrPlaceholder("google_paly"));
        // Runs last because it sets visibility on the layouts and line found above.
        updateVisibility();
    }
}
