/*
 * Shows the languages from the local TBL_LANG table and starts a server-side change when an
 * unselected one is tapped. onCreate loads the rows, marks the one whose nation equals AppData's
 * nationLangCode, and attaches NationAdapter and NationListItemClickListener. That listener sends
 * device details to the server. NationChangeCallback later applies the change using this dialog's
 * package-visible fields and its clearAlarmTable and clearFavorites methods. When the activity
 * reports a tablet, the panel gets a fixed density-scaled size.
 */
package vitamins.samsung.activity.dialog;

import android.app.Dialog;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import vitamins.samsung.activity.Activity_Main;
import vitamins.samsung.activity.R;
import vitamins.samsung.activity.adapter.NationAdapter;
import vitamins.samsung.activity.app.AppData;
import vitamins.samsung.activity.app.AppUtils;
import vitamins.samsung.activity.app.PrefsManager;
import vitamins.samsung.activity.app.RequestManager;
import vitamins.samsung.activity.util.Logger;
import vitamins.samsung.activity.vo.VO_lang;

/**
 * 사용할 언어를 선택하는 다이얼로그
 */
public class NationListDialog extends Dialog {

    RequestManager 	 serverManager = RequestManager.getInstance();
    PrefsManager     preferences   = PrefsManager.getInstance();
    PrefsManager     selectedPreferences = PrefsManager.getInstance();
    private AppUtils		 appUtils = AppUtils.getInstance();
    AppData   		 settings  = AppData.getInstance();
    Activity_Main  	 activity;
    private NationAdapter adapter;

    private LinearLayout 	layout;
    private ListView 	 	list;
    private TextView     	titleView;

    /**
     * Indexed by ListView position in both the click handler and the server callback, so it must
     * not be rebuilt while a request is pending.
     */
    ArrayList languages     = new ArrayList();
    private ArrayList selectedLanguages = new ArrayList();
    
    public NationListDialog(Activity_Main activity) {
        super(activity);
        this.activity = activity;
    }
    
    /**
     * Passes no where clause, so the table's rows are removed. The alarm badge is refreshed only
     * when at least one row was deleted, so an already empty table causes no refresh.
     */
    final void clearAlarmTable() {

        if (settings.database.delete("TBL_ALRAM", null, null) > 0)
            appUtils.refreshAlarmBadge(this.activity, settings.database);
    }

    /**
     * Deletes the favorites the same way; the deleted count is not used.
     */
    final void clearFavorites() {

        settings.database.delete("TBL_FAVORITE", null, null);
    }

    /**
     * The list is cleared and rows follow nation_name order, except that any en_en row (matched
     * ignoring case) moves to index 0. An empty table leaves the list empty.
     */
    public void loadLanguages() {

        this.languages.clear();

        StringBuilder sql = new StringBuilder();
        sql.append("SELECT * FROM TBL_LANG ORDER BY nation_name ASC");

        Cursor cursor = settings.database.rawQuery(sql.toString(), null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();

            do {

                String nation = cursor.getString(cursor.getColumnIndex("nation"));
                String name = cursor.getString(cursor.getColumnIndex("name"));

                Logger.logDebug("nation : " + nation + ", name : " + name);

                // Selected on an exact, case-sensitive match with settings.nationLangCode, which
                // NationChangeCallback sets after a change.
                VO_lang lang = new VO_lang(nation, name, settings.nationLangCode.equals(nation));

                if (nation.equalsIgnoreCase("en_en"))
                    this.languages.add(0, lang);
                else
                    this.languages.add(lang);

            } while (cursor.moveToNext());
        }

        settings.database.closeCursor();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Drawable alpha = this.getContext().getResources().getDrawable(R.color.shadow_black);
        this.getWindow().setBackgroundDrawable(alpha);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_nation_list);

        this.layout = (LinearLayout)findViewById(R.id.dialog_layout);

        // Uses the activity's tablet flag rather than asking AppUtils.
        if (this.activity.tablet)
            this.layout.setLayoutParams(new LinearLayout.LayoutParams(appUtils.scaleByDensity(360), appUtils.scaleByDensity(604)));

        this.list = (ListView)findViewById(R.id.dialog_list);
        this.titleView  = (TextView)findViewById(R.id.dialog_title);
        this.titleView.setText(activity.strings.lookupTextOrPlaceholder("select_country"));

        loadLanguages();

        this.adapter = new NationAdapter(this.activity, this.languages);

        this.list.setAdapter(this.adapter);
        this.list.setOnItemClickListener(new NationListItemClickListener(this));
    }
}
