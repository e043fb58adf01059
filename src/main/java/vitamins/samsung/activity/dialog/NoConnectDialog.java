/*
 * Displays a localized no-connection message, looked up under "no_connet", over a shadow-tinted
 * window background with no title bar. The dialog has no buttons or listeners of its own.
 */
package vitamins.samsung.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import vitamins.samsung.activity.R;
import vitamins.samsung.activity.store.LocalText;

public class NoConnectDialog extends Dialog {

    /**
     * Each dialog creates its own LocalText instance for the lookup in onCreate.
     */
    public LocalText   strings = new LocalText();
    private TextView	messageView;

    public NoConnectDialog(Context context) {
        super(context, 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Drawable alpha = this.getContext().getResources().getDrawable(R.color.shadow_black);
        this.getWindow().setBackgroundDrawable(alpha);

        // Requested before setContentView, as Android requires for window features.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_noconnect);

        this.messageView = (TextView)findViewById(R.id.dialog_noconnect);
        this.messageView.setText(this.strings.lookupTextOrPlaceholder("no_connet"));
    }
}
