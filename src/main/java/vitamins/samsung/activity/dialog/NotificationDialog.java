/*
 * Shows a message with a title, a body, and confirm and close buttons whose texts the caller
 * supplies, then reports which button was pressed to a NotificationListener. The setters store the
 * texts, the showClose flag and the listener, and onCreate copies them into the views. They must
 * therefore be set before the dialog is first shown. The back key and outside touches do not close
 * it; a button press does, dismissing the dialog before notifying the listener.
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
import android.widget.TextView;

import vitamins.samsung.activity.R;

/**
 * 메세지를 표시할 다이얼로그
 */
public class NotificationDialog extends Dialog implements View.OnClickListener {

    private boolean showClose = true;

    private TextView	titleView;
    private TextView	bodyView;
    private Button		openButton;
    private Button		closeButton;

    private String		titleText = "";
    private String		bodyText = "";
    private String		openText = "";
    private String		closeText = "";

    private NotificationListener listener;

    public NotificationDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public void setTitleText(String text) {
        this.titleText = text;
    }

    public void setListener(NotificationListener listener) {
        this.listener = listener;
    }

    /**
     * Read only in onCreate, so passing true after creation does not bring back a hidden button.
     */
    public void setShowClose(boolean show) {
        this.showClose = show;
    }

    public void setBodyText(String text) {
        this.bodyText = text;
    }

    public void setOpenText(String text) {
        this.openText = text;
    }

    public void setCloseText(String text) {
        this.closeText = text;
    }

    @Override
    public void onBackPressed() {
        // ignore the back key
    }

    @Override
    public void onClick(View v) {

        // The listener is invoked directly, so setListener must have been called before any click.
        switch (v.getId()) {

            case R.id.noti_dialog_open : {
                dismiss();
                this.listener.onConfirmButtonClicked();
                break;
            }

            case R.id.noti_dialog_close : {
                dismiss();
                this.listener.onCancelButtonClicked();
                break;
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_update_noti);

        this.titleView	= (TextView)findViewById(R.id.noti_dialog_title);
        this.bodyView	= (TextView)findViewById(R.id.noti_dialog_body);
        this.openButton	= (Button)findViewById(R.id.noti_dialog_open);
        this.closeButton= (Button)findViewById(R.id.noti_dialog_close);

        this.openButton.setOnClickListener(this);
        this.closeButton.setOnClickListener(this);

        this.titleView.setText(titleText);
        this.bodyView.setText(bodyText);
        this.openButton.setText(openText);
        this.closeButton.setText(closeText);

        // With showClose false the close button is removed from the layout, leaving confirm as the
        // sole button.
        if (!this.showClose)
            this.closeButton.setVisibility(View.GONE);
    }
}
