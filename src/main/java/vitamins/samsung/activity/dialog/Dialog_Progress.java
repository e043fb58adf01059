/*
 * Shows a progress dialog that cannot be cancelled, on a shadow background. It starts the frame
 * animation set as the image's background when the dialog is created, and stops it in dismiss.
 */
package vitamins.samsung.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

import vitamins.samsung.activity.R;

public class Dialog_Progress extends Dialog{
	private ImageView dialog_prog;
	/**
	 * Null until onCreate runs, which is why dismiss checks it.
	 */
	AnimationDrawable anim;

	public Dialog_Progress(Context context) {
		super(context, 1);
		// The back key and outside taps do not close the dialog; only an explicit dismiss does.
		setCancelable(false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Drawable d = getContext().getResources().getDrawable(R.color.shadow_black);
		getWindow().setBackgroundDrawable(d);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_progress);

		dialog_prog = (ImageView)findViewById(R.id.dialog_prog);
		anim = (AnimationDrawable) dialog_prog.getBackground();
		anim.start();
	}

	@Override
	public void dismiss() {
		if(anim != null)
			anim.stop();
		super.dismiss();
	}
}
