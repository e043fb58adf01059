/*
 * Asks the user about GPS in a dialog with confirm and cancel buttons, then hands the choice to a
 * GpsListener. The caller sets the listener and the showNoLonger flag before the dialog is first
 * shown, because onCreate reads the flag once. That flag picks the body text and decides whether
 * the opt-out checkbox and its label appear. On confirm with the checkbox ticked, the "Y" flag is
 * stored through PrefsManager before the listener runs. Button labels and the body text come from
 * the activity's localized string lookup.
 */
package vitamins.samsung.activity.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import vitamins.samsung.activity.Activity_Main;
import vitamins.samsung.activity.R;
import vitamins.samsung.activity.app.AppUtils;
import vitamins.samsung.activity.app.PrefsManager;

public class GpsDialog extends Dialog implements View.OnClickListener {

    private Activity_Main		activity;
    private PrefsManager 		preferences		= PrefsManager.getInstance();
    private AppUtils			appUtils	= AppUtils.getInstance();

    /**
     * Read only in onCreate, so changing it after the dialog is created does not alter the views
     * already shown.
     */
    private boolean showNoLonger = false;

    private TextView	bodyView;
    private TextView    noLongerView;

    private Button		openButton;
    private Button		closeButton;

    private CheckBox	noLongerCheck;

    private GpsListener	listener;

    public GpsDialog(Activity_Main activity, int theme) {
        super(activity, theme);
        this.activity = activity;
        // setCancelable(false) runs after this call, so the back key does not cancel the dialog.
        setCanceledOnTouchOutside(true);
        setCancelable(false);
    }

    public void setListener(GpsListener listener) {
        this.listener = listener;
    }

    public void setShowNoLonger(boolean either) {
        this.showNoLonger = either;
    }

    @Override
    public void onClick(View v) {

        // The dialog is dismissed before the listener is told, so the listener may open another
        // dialog. The listener is called directly and must be set beforehand.
        switch (v.getId()) {

            case R.id.gps_btn_open : {

                // The checkbox state is read whether or not the checkbox is visible.
                if (this.noLongerCheck.isChecked()) {
                    this.preferences.setGpsAlways("Y");
                }

                dismiss();
                this.listener.onOpenClicked();
                break;
            }

            case R.id.gps_btn_close : {
                dismiss();
                this.listener.onCloseClicked();
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This must come before setContentView, because Android rejects window features requested
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setContentView(R.layout.dialog_gps);

        this.closeButton = (Button)findViewById(R.id.gps_btn_close);
        this.closeButton.setOnClickListener(this);

        this.openButton	 = (Button)findViewById(R.id.gps_btn_open);
        this.openButton.setOnClickListener(this);

        this.bodyView = (TextView)findViewById(R.id.gps_body);
        this.noLongerView = (TextView)findViewById(R.id.gps_nolonger);

        this.noLongerCheck	= (CheckBox)findViewById(R.id.gps_cb);

        this.noLongerView.setText(activity.strings.lookupTextOrPlaceholder("dont_show"));

        this.openButton.setText(activity.strings.lookupTextOrPlaceholder("ok"));
        this.closeButton.setText(activity.strings.lookupTextOrPlaceholder("cancel"));

        if (this.showNoLonger) {
            this.noLongerCheck.setVisibility(View.VISIBLE);
            this.noLongerView.setVisibility(View.VISIBLE);
            this.bodyView.setText(activity.strings.lookupTextOrPlaceholder("alert_gpson"));
        } else {
            this.noLongerCheck.setVisibility(View.GONE);
            this.noLongerView.setVisibility(View.GONE);
            this.bodyView.setText(activity.strings.lookupTextOrPlaceholder("alert_gpsoff"));
        }
    }
}
