/*
 * Drives a search bar found inside a parent view. show reveals the bar and raises the soft
 * keyboard, and dismiss clears the text and hides it. The search button and the keyboard search
 * action both pass the typed text to the registered SetOnSearchListener. Empty text is reported as
 * a cancel; any other text is reported as a confirm carrying that text.
 */
package vitamins.samsung.activity.manager;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import vitamins.samsung.activity.Activity_Main;
import vitamins.samsung.activity.R;
import vitamins.samsung.activity.util.SetOnSearchListener;

public class SearchManager {
	private Activity_Main activity;
	private View parentView;

	private LinearLayout search_layout;
	private TextView search_title;
	private EditText search_input;
	public InputMethodManager imm;
	
	private ImageView search_btn;
	
	public SearchManager(Activity_Main activity, View parentView){
		
		this.activity = activity;
		this.parentView = parentView;
		
		imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		
		setLayout();
	}
	
	private void setLayout() {
		search_layout = (LinearLayout) parentView.findViewById(R.id.search_layout);
		search_title = (TextView) parentView.findViewById(R.id.search_title);
		search_input = (EditText) parentView.findViewById(R.id.search_input);
		search_btn = (ImageView) parentView.findViewById(R.id.search_btn);
		
		// setSearchListener must have been called first, because this handler calls searchListener
		// without a null check.
		search_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				String key = search_input.getText().toString();
				
				if(key.equals(""))
					searchListener.onCancelListener();
				else
					searchListener.onConfirmListener(key);
				
			}
		});
		
		search_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {  
	        @Override  
	        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {  
	            // Only the IME search action is handled. Returning false lets the editor still
	            // apply its default action handling.
	            if (actionId==EditorInfo.IME_ACTION_SEARCH) {  

	    			String key = search_input.getText().toString();
	    			
	    			if(key.equals(""))
	    				searchListener.onCancelListener();
	    			else
	    				searchListener.onConfirmListener(key);
	    			
	            }
	            return false;
	        }
	    });
		
		
	}
	
	public void show(){
		search_layout.setVisibility(View.VISIBLE);
		
	    // A new listener is registered on every show and replaces the previous one. The keyboard
	    // request is posted, so it runs on a later pass of the UI thread after the focus change.
	    // It is skipped if the bar was hidden in the meantime.
	    search_input.setOnFocusChangeListener(new View.OnFocusChangeListener(){

	    	@Override
	    	public void onFocusChange(View view, boolean flag)
	    	{
	    		search_input.post(new Runnable() {
	                @Override
	                public void run() {
	                    if(search_layout.getVisibility() == View.VISIBLE){
		        	    	imm.showSoftInput(search_input, InputMethodManager.SHOW_IMPLICIT);
	                    }
	                }
	            });
	    	}
	    });
	    
	    search_input.requestFocus();
	}
	
	public void dismiss(){
		search_input.setText("");
		search_layout.setVisibility(View.GONE);
		// The keyboard is hidden through the input's window token. HIDE_NOT_ALWAYS leaves it open
		// if it was shown with SHOW_FORCED.
		imm.hideSoftInputFromWindow(search_input.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	public boolean isSearchShowing(){
		
		return search_layout.getVisibility() == View.VISIBLE ? true : false;
	}
	
	// Search Listener
    public SetOnSearchListener searchListener; 
	
    public void setSearchListener(SetOnSearchListener searchListener) { 
        this.searchListener = searchListener;        
    }
}
