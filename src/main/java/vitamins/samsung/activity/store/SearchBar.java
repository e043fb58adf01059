/*
 * Drives a search strip inside an activity's view, made of an input, a button and a title bound
 * from the given root view. Tapping the button or pressing the keyboard's search action sends the
 * typed text to the callback as a confirm, or sends a cancel when the field is empty. show makes
 * the strip visible and focuses the input, which leads to the keyboard being posted. hide clears
 * the text, removes the strip and closes the keyboard. setCallback must be called before the user
 * can submit, because the listeners call it without a check.
 */
package vitamins.samsung.activity.store;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import vitamins.samsung.activity.Activity_Main;
import vitamins.samsung.activity.R;
import vitamins.samsung.activity.util.DialogListener;

public class SearchBar
{
    private Activity_Main activity;
    private View rootView;
    EditText input;
    private ImageView button;
    private TextView title;
    LinearLayout layout;
    public InputMethodManager inputMethodManager;
    public DialogListener callback;

    public SearchBar(Activity_Main fragment, View rootView)
    {
        activity = fragment;
        this.rootView = rootView;
        inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        bindViews();
    }

    private void bindViews()
    {
        layout = (LinearLayout) rootView.findViewById(R.id.search_layout);
        title = (TextView) rootView.findViewById(R.id.search_title);
        input = (EditText) rootView.findViewById(R.id.search_input);
        button = (ImageView) rootView.findViewById(R.id.search_btn);
        button.setOnClickListener(new SearchClickListener(this));
        input.setOnEditorActionListener(new SearchEditorListener(this));
    }

    public void show()
    {
        layout.setVisibility(View.VISIBLE);
        // Attached here rather than in bindViews, so focus changes before the first show post no
        // keyboard task.
        input.setOnFocusChangeListener(new SearchFocusListener(this));
        input.requestFocus();
    }

    public void setCallback(DialogListener callback)
    {
        this.callback = callback;
    }

    public void hide()
    {
        input.setText("");
        layout.setVisibility(View.GONE);
        inputMethodManager.hideSoftInputFromWindow(input.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public boolean isShowing()
    {
        return layout.getVisibility() == View.VISIBLE;
    }
}
