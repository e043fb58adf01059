/*
 * Activity styled as a notice box that shows a message from the Intent that started it and returns
 * a result to the caller. onCreate reads the "seq" and "msg" extras before finddById fills the
 * body text, so the message is present when the view is bound. Either image button finishes the
 * activity and echoes the seq value back: RESULT_OK for open, RESULT_CANCELED for close. The back
 * key is consumed, so the buttons are the only way out.
 */
package vitamins.samsung.activity.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import vitamins.samsung.activity.R;

public class Dialog_Alert extends Activity implements View.OnClickListener{
    private TextView mBody;
    private ImageView mOpen,mClose;

    private String seq;
    private String message;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_noti);

        Intent i = getIntent();
        seq = i.getStringExtra("seq");
        // A missing extra gives null here; setText then shows an empty body.
        message = i.getStringExtra("msg");

        finddById();

    }

    private void finddById() {
        mBody = (TextView) findViewById(R.id.noti_dialog_body);
        mBody.setText(message);

        mOpen 	= (ImageView) findViewById(R.id.noti_dialog_open);
        mOpen.setOnClickListener(this);
        mClose 	= (ImageView) findViewById(R.id.noti_dialog_close);
        mClose.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Both results carry the same seq extra that arrived with the starting Intent.
        Intent i = new Intent();
        i.putExtra("seq", seq);
        switch (v.getId()) {
            case R.id.noti_dialog_open:
                setResult(RESULT_OK , i);
                finish();
                break;

            case R.id.noti_dialog_close:
                setResult(RESULT_CANCELED , i);
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true marks the back key as handled, so the activity does not finish.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            return  true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
