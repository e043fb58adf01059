/*
 * Single-button message dialog. The text and button label given to the constructor are bound in
 * onCreate, and the button closes the dialog through SimpleConfirmDismissListener. bindViews must
 * run before bindText because bindText writes into the views that bindViews looks up.
 */
package vitamins.samsung.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import vitamins.samsung.activity.R;

public class SimpleConfirmDialog extends Dialog {
    /**
     * When true, bindText sets the content text's gravity to CENTER; when false, the layout's own
     * gravity applies.
     */
    private boolean centered = false;

    private TextView contentView;
    private TextView confirmButton;

    private String content;
    private String confirmText;

    private View.OnClickListener clickListener = new SimpleConfirmDismissListener(this);

    public SimpleConfirmDialog(Context context, String content, String confirmText) {
        super(context);
        this.content = content;
        this.confirmText = confirmText;
        setCanceledOnTouchOutside(true);
        // Because setCancelable(false) is applied last, the back key does not close the dialog.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_popup_confirm);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        bindViews();
        bindText();
    }

    private void bindViews() {
        contentView = (TextView) findViewById(R.id.txt_popup_content);
        confirmButton = (TextView) findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(clickListener);
    }

    private void bindText() {
        contentView.setText(content);

        if(centered)
            contentView.setGravity(Gravity.CENTER);
        // A null confirmText leaves the button with the label the layout defines.
        if(confirmText != null)
            confirmButton.setText(confirmText);
    }


}
