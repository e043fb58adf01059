/*
 * Shows a content item's download choices as up to two store rows and opens the chosen store. The
 * constructor keeps the item and the main activity. onCreate builds the views and labels them from
 * activity.strings, then setInit hides each row whose flag on the item is not "Y". A tap logs and
 * tracks a download event for the item's seq, tries to open the store, then closes the dialog.
 * Each store is first tried with a send intent aimed at the item's package, then with a store
 * link.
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
import vitamins.samsung.activity.common.menu.MenuEntry;
import vitamins.samsung.activity.global.GlobalValue;
import vitamins.samsung.activity.vo.VO_content;

public class Dialog_RA extends Dialog implements View.OnClickListener{
    private VO_content	item;
    private Activity_Main activity;
    private GlobalValue globalValue = GlobalValue.getInstance();

    private LinearLayout layout_samsung;
    private LinearLayout layout_google;
    private ImageView	pop_line;
    private TextView	ra_samsung,ra_google;
	
	public Dialog_RA(Activity_Main activity, VO_content item) {
		// The second argument is passed on to Dialog as the theme resource id.
		super(activity, 1);
		this.activity = activity;
		this.item = item;
	}
	
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

        // The window background comes from a color resource, set before the content view is
        // attached.
        Drawable drawable = getContext().getResources().getDrawable(R.color.shadow_black);
        getWindow().setBackgroundDrawable(drawable);

        // requestWindowFeature must run before setContentView, because Android refuses window
        // features once content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_ra);

        layout_samsung		= (LinearLayout)findViewById(R.id.layout_samsung);
        layout_samsung.setOnClickListener(this);
        layout_google		= (LinearLayout)findViewById(R.id.layout_google);
        layout_google.setOnClickListener(this);

        pop_line			= (ImageView)findViewById(R.id.pop_line);
        ra_samsung			= (TextView)findViewById(R.id.ra_samsung);
        ra_google			= (TextView)findViewById(R.id.ra_google);

        // Labels are looked up by key through the activity's string table; the keys are used
        // exactly as spelled.
        ra_samsung.setText(activity.strings.lookupTextOrPlaceholder("samsung_apps"));
        ra_google.setText(activity.strings.lookupTextOrPlaceholder("google_paly"));
		// setInit runs after every findViewById, because it changes the visibility of those views.
		setInit();
	}

    /**
     * A row shows only if its flag is set. The divider shows only when both rows are visible. With
     * neither row, the dialog closes as soon as it shows.
     */
    private void setInit() {
        boolean isSamApp = isSamApps(item);
        boolean isGoogleApp = isGoogleApps(item);

        if(isSamApp){
            layout_samsung.setVisibility(View.VISIBLE);
        } else {
            layout_samsung.setVisibility(View.GONE);
        }
        if(isGoogleApp){
            layout_google.setVisibility(View.VISIBLE);
        } else {
            layout_google.setVisibility(View.GONE);
        }
        if(isSamApp&isGoogleApp){
            pop_line.setVisibility(View.VISIBLE);
        } else {
            pop_line.setVisibility(View.GONE);
        }

        if((!isSamApp)&(!isGoogleApp)){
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
     * The match ignores case, so "Y" and "y" both count. A null flag or any other value hides the
     * Samsung row.
     */
    private boolean isSamApps(VO_content data){
        return ((data.getSamsung_Use() != null)&&(data.getSamsung_Use().equalsIgnoreCase("Y")) ? true : false);
    }

    private boolean isGoogleApps(VO_content data){
        return ((data.getGoogle_Use() != null)&&(data.getGoogle_Use().equalsIgnoreCase("Y")) ? true : false);
    }

    @Override
    public void onClick(View view) {
        // Logging and tracking run before the switch, so every tap on either row is recorded, even
        // when no store opens.
        globalValue.addLog(MenuEntry.RA_DOWNLOAD, null, item.getSeq());
        globalValue.addTracker(MenuEntry.RA_DOWNLOAD, null, item.getSeq(), item.getTitle());

        switch (view.getId()){
            case R.id.layout_samsung:
                moveToSamsungApps();
                // The dialog closes after the launch attempt, whether or not a store opened.
                dismiss();
                break;
            case R.id.layout_google:
                moveToGoogleApps();
                dismiss();
                break;
        }
    }

    private void moveToSamsungApps(){
        String packageNm = (item.getSrc_SamsungApp() == null ? "" : item.getSrc_SamsungApp());

        // A send intent limited to the package is tried first. If no activity in that package
        // accepts it, startActivity throws and the store link below is used instead.
        try {
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setPackage(packageNm);
            activity.startActivity(i);
        } catch (Exception e1) {
            try {
                Intent i = new Intent();
                i.setData(Uri.parse("samsungapps://ProductDetail/"+packageNm));
                // NEW_TASK lets the activity start outside the caller's task.
                // INCLUDE_STOPPED_PACKAGES lets the intent reach an app that has never been
                // launched.
                i.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(i);
            } catch (Exception e2) {
            }
        }
    }

    private void moveToGoogleApps(){
        // A null source becomes "", which gives a Play details link with an empty id.
        String packageNm = (item.getSrc_Google() == null ? "" : item.getSrc_Google());

        try {
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setPackage(packageNm);
            activity.startActivity(i);
        } catch (Exception e) {
            // This fallback sits outside any try block. If it throws, the exception leaves onClick
            // before dismiss runs.
            Intent i = new Intent(Intent.ACTION_VIEW).setData(
                    Uri.parse("https://play.google.com/store/apps/details?id="+packageNm));
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(i);
        }
    }
}
