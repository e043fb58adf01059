/*
 * Shows a dialog with no title on a shadow background, whose only content is a text view holding
 * the "no_connet" menu string from NameManager.
 */
package vitamins.samsung.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import vitamins.samsung.activity.R;
import vitamins.samsung.activity.manager.NameManager;

public class Dialog_Noconnect extends Dialog {
	public NameManager nameManager = new NameManager();
	private TextView dialog_noconnect;

	public Dialog_Noconnect(Context context) {
		super(context, 1);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Drawable d = getContext().getResources().getDrawable(R.color.shadow_black);
		getWindow().setBackgroundDrawable(d);
		// requestWindowFeature must be called before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_noconnect);

		dialog_noconnect = (TextView)findViewById(R.id.dialog_noconnect);
		dialog_noconnect.setText(nameManager.getMenuName("no_connet"));
	}
}
