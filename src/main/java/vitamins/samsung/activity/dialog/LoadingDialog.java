/*
 * Shows a progress dialog that cannot be canceled. It starts the frame animation set as the
 * background of the dialog_prog image when it is created, and stops that animation when it is
 * dismissed.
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

public class LoadingDialog extends Dialog {
    AnimationDrawable animation;
    private ImageView progressImage;

    public LoadingDialog(Context context) {
        super(context, 1);
        // Back presses do not close this dialog, so only a dismiss call from code ends it.
        setCancelable(false);
    }

    @Override
    public void dismiss() {
        // The null check covers a dismiss before onCreate has run, when no animation has been
        // fetched yet.
        if (this.animation != null) {
            this.animation.stop();
        }
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Drawable d = getContext().getResources().getDrawable(R.color.shadow_black);
        getWindow().setBackgroundDrawable(d);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_progress);
        this.progressImage = (ImageView) findViewById(R.id.dialog_prog);
        // The image's background in dialog_progress must be an AnimationDrawable, or this cast
        // throws.
        this.animation = (AnimationDrawable) this.progressImage.getBackground();
        this.animation.start();
    }
}
