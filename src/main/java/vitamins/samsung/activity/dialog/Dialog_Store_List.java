/*
 * Lets the user pick a country from a list. The list passed in is shown without its "en" entry.
 * Tapping a row stores that nation's code and name in GlobalValue and in user preferences,
 * notifies the listener and closes the dialog. setListener must be called before the list can be
 * tapped, because the click handler calls the listener without a null check.
 */
package vitamins.samsung.activity.dialog;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import vitamins.samsung.activity.Activity_Main;
import vitamins.samsung.activity.R;
import vitamins.samsung.activity.adapter.Adapter_Store_Nations;
import vitamins.samsung.activity.global.GlobalPreference;
import vitamins.samsung.activity.global.GlobalValue;
import vitamins.samsung.activity.util.SetOnKeyDialogListener;
import vitamins.samsung.activity.vo.VO_nation;

public class Dialog_Store_List extends Dialog{
	private GlobalValue 		globalValue = GlobalValue.getInstance();
	/**
	 * The chosen nation is saved here, so it lasts beyond the in-memory GlobalValue.
	 */
	private GlobalPreference	globalPreference = GlobalPreference.getSharedUserPreference();
	private SetOnKeyDialogListener listener;
	private boolean				isAbleCancel = true;

	private ListView dialog_list;
	private TextView dialog_title;
	private ArrayList<Object> items_nation;
	private Adapter_Store_Nations	adapter;
	private Activity_Main 			activity;
	
	public Dialog_Store_List(Activity_Main activity, ArrayList<Object> items_nation) {
		// The second argument is passed on to Dialog as the theme resource id.
		super(activity, 1);
		this.activity = activity;
		this.items_nation = items_nation;
	}
	
	/**
	 * The same flag controls both the back key and outside taps.
	 */
	public void setIsAbleCancel(boolean isAbleCancel){
		this.setCancelable(isAbleCancel);
		this.setCanceledOnTouchOutside(isAbleCancel);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Drawable drawable = getContext().getResources().getDrawable(R.color.shadow_black);
		getWindow().setBackgroundDrawable(drawable);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_nation_list);

        dialog_list = (ListView)findViewById(R.id.dialog_list);
		dialog_title = (TextView)findViewById(R.id.dialog_title);
		dialog_title.setText(activity.strings.lookupTextOrPlaceholder("select_country"));
		// This has to run before the adapter is built, so the shown rows and the positions used by
		// setNationData both refer to the trimmed list.
		removeInternational();

		adapter	= new Adapter_Store_Nations(activity, items_nation);
		dialog_list.setAdapter(adapter);

        dialog_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				setNationData(position);
				// Called with an empty string after the nation is stored. If no listener was set,
				// this throws.
				listener.onDialogConfirmListener("");
				dismiss();
			}
		});
    }

    /**
     * Removes the caller's own list entry, since the stored reference is the list that was passed
     * in. Every element must be a VO_nation with a non-null code.
     */
    private void removeInternational(){
    	for(Object obj : items_nation){
    		VO_nation nation = (VO_nation)obj;
    		if(nation.getCode().equalsIgnoreCase("en")){
    			items_nation.remove(nation);
    			// Only the first "en" entry, matched ignoring case, is removed. Leaving the loop
    			// right away avoids the ConcurrentModificationException the for-each iterator
    			// would raise on its next step.
    			break;
    		}
    	}
    }

	/**
	 * The position indexes the trimmed list, which is the same list the adapter shows.
	 */
	private void setNationData(int position){
		globalValue.NATION_CODE = ((VO_nation) items_nation.get(position)).getCode();
		globalValue.NATION_NAME = ((VO_nation) items_nation.get(position)).getName();
		
		globalPreference.setNationCode(globalValue.NATION_CODE);
		globalPreference.setNationName(globalValue.NATION_NAME);
	}
	
	public void setListener(SetOnKeyDialogListener listener) {
        this.listener = listener;
   }

}
