/*
 * Shows a modal dialog with a title, a body, a labelled checkbox and two buttons. Their texts come
 * from setters called before the dialog is created. onCreate inflates the layout, and finddById
 * looks up the views and makes this class the click handler for both buttons. The stored strings
 * are then copied into the views, so a setter called after onCreate changes nothing on screen. A
 * click on either button dismisses the dialog and then reports to the NationSelectCallback, so
 * setCallback must be called before any button can be clicked.
 */
package vitamins.samsung.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import vitamins.samsung.activity.R;

public class CheckBoxDialog extends Dialog implements View.OnClickListener{

    private TextView titleView, bodyView;
    private TextView checkLabel;
    private CheckBox checkBox;
    private Button openButton, closeButton;
    private boolean showClose = true;

    /**
     * The texts default to empty strings, so a field that is never set shows blank rather than
     * null.
     */
    private String title = "";
    private String body = "";

    private String openText = "";
    private String closeText = "";
    private String checkText = "";

    NationSelectCallback callback;
    public CheckBoxDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(true);
        // setCancelable(false) is applied last and overrides the cancelable state turned on by
        // setCanceledOnTouchOutside(true).
        setCancelable(false);
    }

    /**
     * The empty override swallows the back key, so back does nothing and the dialog stays open.
     */
    @Override
    public void onBackPressed() {
    }

    public void setTitle(String title){
        this.title = title;
    }

    public void setCallback(NationSelectCallback callback){
        this.callback = callback;
    }

    public void setBody(String body){
        this.body = body;
    }

    public void setOpenText(String text){
        this.openText = text;
    }

    public void setCloseText(String text){
        this.closeText = text;
    }

    public void setCheckText(String text){
        this.checkText = text;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_checkbox);

        finddById();

        this.titleView.setText(title);
        bodyView.setText(body);

        openButton.setText(openText);
        closeButton.setText(closeText);

        checkLabel.setText(checkText);

        // Changes to the checkbox go to a CheckedChangeListener constructed with this dialog.
        this.checkBox.setOnCheckedChangeListener(new CheckedChangeListener(this));

        // GONE hides the close button and also frees its space in the layout.
        if(showClose == false) {
            closeButton.setVisibility(View.GONE);
        }
    }

    private void finddById() {
        titleView = (TextView) findViewById(R.id.noti_dialog_title);
        bodyView = (TextView) findViewById(R.id.noti_dialog_body);

        checkLabel = (TextView) findViewById(R.id.tv_check);

        openButton 	= (Button) findViewById(R.id.noti_dialog_open);
        openButton.setOnClickListener(this);

        closeButton 	= (Button) findViewById(R.id.noti_dialog_close);
        closeButton.setOnClickListener(this);

        checkBox = (CheckBox) findViewById(R.id.checkbox);


    }

    /**
     * The dialog is dismissed before the callback is notified. Clicks from any other view fall
     * through the switch and do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.noti_dialog_open:
                this.dismiss();
                callback.onPositiveClicked();
                break;

            case R.id.noti_dialog_close:
                this.dismiss();
                callback.onNegativeClicked();
                break;
        }

    }

}
