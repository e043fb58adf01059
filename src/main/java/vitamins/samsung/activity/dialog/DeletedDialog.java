/*
 * Shows a small notice dialog titled with the localized "dialog_deleted" text, whose close image
 * dismisses it through DismissClickListener. onCreate sets up the window and inflates dialog_null,
 * and only then calls bindViews.
 */
package vitamins.samsung.activity.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import vitamins.samsung.activity.Activity_Main;
import vitamins.samsung.activity.R;

public class DeletedDialog extends Dialog {

    private ImageView closeButton;
    private TextView titleView;
    private Activity_Main mainActivity;

    public DeletedDialog(Activity_Main mainActivity) {
        super(mainActivity, 1);
        this.mainActivity = mainActivity;
    }

    /**
     * Must run after setContentView, because the title and close views exist only in the inflated
     * dialog_null layout and setText would fail on a missing view.
     */
    private void bindViews() {
        this.titleView = (TextView) findViewById(R.id.null_dialog_title);
        this.titleView.setText(this.mainActivity.strings.lookupTextOrPlaceholder("dialog_deleted"));
        this.closeButton = (ImageView) findViewById(R.id.null_dialog_close);
        this.closeButton.setOnClickListener(new DismissClickListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView; Android throws if a window
        // feature is requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_null);
        bindViews();
    }
}
