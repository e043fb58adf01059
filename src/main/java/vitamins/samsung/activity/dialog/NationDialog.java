/*
 * Lets the user choose a country from a caller-supplied list of VO_nation entries. On creation it
 * drops the entry whose code is "en", builds a NationListAdapter over the remaining list, and
 * routes taps to NationItemClickListener. That listener calls selectNation and then the
 * DialogConfirmListener. selectNation copies the chosen code and name into the shared AppData and
 * persists them through PrefsManager, so the two stay in step.
 */
package vitamins.samsung.activity.dialog;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import vitamins.samsung.activity.Activity_Main;
import vitamins.samsung.activity.R;
import vitamins.samsung.activity.adapter.NationListAdapter;
import vitamins.samsung.activity.app.AppData;
import vitamins.samsung.activity.app.PrefsManager;
import vitamins.samsung.activity.util.DialogConfirmListener;
import vitamins.samsung.activity.vo.VO_nation;

/**
 * 사용할 국가를 선택하는 다이얼로그
 */
public class NationDialog extends Dialog {

    private Activity_Main		activity;
    private AppData		  		settings            = AppData.getInstance();
    private PrefsManager   		preferences		    = PrefsManager.getInstance();
    private NationListAdapter	adapter;

    /**
     * The caller's list is kept by reference, so removeEnglish also removes the entry from the
     * list the caller holds.
     */
    private ArrayList nations;

    private boolean enabled = true;

    private ListView  	 		nationList;
    private TextView     	    titleView;

    DialogConfirmListener listener;

    public NationDialog(Activity_Main activity, ArrayList nations) {
        super(activity, 1);
        this.activity = activity;
        this.nations  = nations;
    }

    /**
     * Removes only the first entry whose code equals "en", ignoring case. Breaking right after the
     * removal ends the for-each loop before its iterator is used again, which would otherwise
     * throw ConcurrentModificationException.
     */
    private void removeEnglish() {

        for (Object itemRaw : this.nations) {
            VO_nation nation = (VO_nation) itemRaw;

            if (nation.getCode().equalsIgnoreCase("en")) {
                this.nations.remove(nation);
                break;
            }
        }
    }

    /**
     * position indexes the list after removeEnglish has run, matching the adapter's rows.
     */
    void selectNation(int position) {

        settings.nationCode = ((VO_nation) this.nations.get(position)).getCode();
        settings.nationName = ((VO_nation) this.nations.get(position)).getName();

        preferences.setNationCode(settings.nationCode);
        preferences.setNationName(settings.nationName);
    }

    public void setListener(DialogConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * One flag controls both back-key cancel and touch-outside cancel.
     */
    public void setDismissable(boolean enabled) {
        setCancelable(enabled);
        setCanceledOnTouchOutside(enabled);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Drawable alpha = this.getContext().getResources().getDrawable(R.color.shadow_black);
        this.getWindow().setBackgroundDrawable(alpha);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_nation_list);

        this.nationList = (ListView)findViewById(R.id.dialog_list);
        this.titleView  = (TextView)findViewById(R.id.dialog_title);

        this.titleView.setText(activity.strings.lookupTextOrPlaceholder("select_country"));

        removeEnglish();

        this.adapter = new NationListAdapter(activity, this.nations);

        this.nationList.setAdapter(this.adapter);
        this.nationList.setOnItemClickListener(new NationItemClickListener(this));
    }
}
