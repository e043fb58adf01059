/*
 * Message dialog with confirm and cancel buttons whose texts are fixed by the constructor. The
 * texts are bound in onCreate after bindViews has looked up the views. This class is the click
 * handler for both buttons, and it reports the choice to an optional DialogCallback before
 * dismissing.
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

public class TwoButtonDialog extends Dialog implements View.OnClickListener {

    private TextView contentView;
    private Button confirmButton, cancelButton;

    private String content;
    private String confirmText;
    private String cancelText;

    /**
     * Set through setListener. When it is null, both buttons still close the dialog but nothing is
     * notified.
     */
    private DialogCallback listener;

    public TwoButtonDialog(Context context, String content, String confirmText, String cancelText) {
        super(context);
        this.content = content;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        setCanceledOnTouchOutside(true);
        // setCancelable(false) follows setCanceledOnTouchOutside(true) and overrides it, so the
        // back key will not close the dialog.
        setCancelable(false);
    }

    public void setListener(DialogCallback listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_popup_alert);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        bindViews();
        bindText();
    }

    private void bindViews() {
        contentView = (TextView) findViewById(R.id.txt_popup_content);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);
    }

    private void bindText() {
        contentView.setText(content);
        confirmButton.setText(confirmText);
        cancelButton.setText(cancelText);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The listener runs before dismiss(), so it is called while the dialog is still
            // showing. This order is the reverse of NoTitlePopupDialog.
            case R.id.btn_confirm:
                if (listener != null) {
                    listener.onConfirmClicked();
                }
                dismiss();
                break;
            case R.id.btn_cancel:
                if (listener != null) {
                    listener.onCancelClicked();
                }
                dismiss();
                break;
        }
    }
}
