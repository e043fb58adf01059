/*
 * Shows a titled notice whose text is looked up under "ve_avail" from the activity's localized
 * strings. It sits on a transparent window with no title bar and closes when the close image is
 * tapped, via UnderCloseClickListener.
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

/**
 * 메세지 다이얼로그
 */
public class UnderDialog extends Dialog {

    private Activity_Main activity;

    private TextView	titleView;
    private ImageView   closeButton;

    public UnderDialog(Activity_Main activity) {
        super(activity, 1);
        this.activity = activity;
    }

    /**
     * Must run after setContentView in onCreate; before that, findViewById finds none of the
     * layout's views.
     */
    private void setupViews() {

        this.titleView = (TextView)findViewById(R.id.under_dialog_title);
        this.titleView.setText(activity.strings.lookupTextOrPlaceholder("ve_avail"));

        this.closeButton = (ImageView)findViewById(R.id.under_dialog_close);
        this.closeButton.setOnClickListener(new UnderCloseClickListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requested before setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_under);

        setupViews();
    }
}
