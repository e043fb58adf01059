/*
 * Shows an uninstall prompt with an app icon, an app name, a message and two text buttons, all
 * given to the constructor and kept until onCreate binds them. onCreate inflates the layout,
 * bindViews looks up the views and attaches the click handlers, and bindText copies the stored
 * values into those views. bindText must run after bindViews because it writes into the views that
 * bindViews assigns. The confirm button calls cancel() and the cancel button calls dismiss(), each
 * through a small listener class that holds this dialog.
 */
package vitamins.samsung.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import vitamins.samsung.activity.R;

public class AppDeleteDialog extends Dialog {
    private ImageView iconView;
    private TextView appNameView, uninstallView;
    private TextView cancelButton, confirmButton;

    private View.OnClickListener dismissListener = new AppDeleteDismissListener(this);
    private View.OnClickListener cancelListener = new AppDeleteCancelListener(this);
    private Drawable icon;
    private String appName;
    private String uninstallText;
    private String confirmText;
    private String cancelText;

    public AppDeleteDialog(Context context, Drawable icon, String appName, String uninstallText, String confirmText, String cancelText) {
        super(context);
        this.icon = icon;
        this.appName = appName;
        this.uninstallText = uninstallText;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        setCanceledOnTouchOutside(true);
        // setCancelable(false) comes after setCanceledOnTouchOutside(true) and overrides the
        // cancelable state that call turns on, so the back key will not cancel the dialog.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_app_delete);
        // A transparent window background means only the inflated layout's own drawing shows, not
        // the default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        bindViews();
        bindText();
    }

    private void bindViews() {
        appNameView = (TextView) findViewById(R.id.txt_app_name);
        iconView = (ImageView) findViewById(R.id.img_app_icon);
        uninstallView = (TextView) findViewById(R.id.txt_uninstall);
        confirmButton = (TextView) findViewById(R.id.btn_confirm);
        cancelButton = (TextView) findViewById(R.id.btn_cancel);
        // The confirm button is wired to cancel(), which fires any cancel listener set on the
        // dialog and then closes it.
        confirmButton.setOnClickListener(cancelListener);
        // The cancel button only dismisses, so no cancel listener runs.
        cancelButton.setOnClickListener(dismissListener);
    }

    private void bindText() {
        iconView.setImageDrawable(icon);
        appNameView.setText(appName);
        uninstallView.setText(uninstallText);
        confirmButton.setText(confirmText);
        cancelButton.setText(cancelText);
    }
}
