/*
 * Shows the languages stored in the local TBL_LANG table as a list and reports the user's pick to
 * a LanguageSelectListener. The caller sets the currently chosen nation code and the listener
 * before showing the dialog. onCreate then loads the rows, marks the one whose code equals that
 * nation, and attaches LanguageAdapter and LanguageItemClickListener. Those two read the
 * package-visible languages, context and listener fields. On tablets the panel gets a fixed
 * density-scaled size.
 */
package vitamins.samsung.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import vitamins.samsung.activity.R;
import vitamins.samsung.activity.app.AppData;
import vitamins.samsung.activity.app.AppUtils;
import vitamins.samsung.activity.app.PrefsManager;
import vitamins.samsung.activity.app.RequestManager;
import vitamins.samsung.activity.store.LocalText;
import vitamins.samsung.activity.util.Logger;
import vitamins.samsung.activity.vo.VO_lang;

/**
 * 사용할 언어를 선택하는 다이얼로그
 */
public class LanguageDialog extends Dialog {

    private AppData			    settings 	  = AppData.getInstance();
    private AppUtils		    appUtils = AppUtils.getInstance();
    private RequestManager 	    serverManager = RequestManager.getInstance();
    private PrefsManager        preferences   = PrefsManager.getInstance();
    private LocalText 		    strings  = new LocalText();
    private LanguageAdapter     adapter;

    Context context;

    private LinearLayout 		layout;
    private ListView 	 		languageList;
    private TextView     	    titleView;

    /**
     * Raw list of VO_lang shared by reference with LanguageAdapter and LanguageItemClickListener;
     * its indexes are the ListView positions.
     */
    ArrayList languages         = new ArrayList();
    private ArrayList selectedLanguages = new ArrayList();
    /**
     * Compared with equals in loadLanguages, so the match is exact and case-sensitive.
     */
    private String  selectedNation = "";
    LanguageSelectListener listener;

    public LanguageDialog(Context context) {
        super(context, 1);
        this.context = context;
    }

    /**
     * Rebuilds the list from scratch, and with no rows it stays empty. Rows keep nation_name
     * order, except that any en_en row (matched without regard to case) is inserted at index 0.
     * For example, query rows de_de, en_en, fr_fr give the list en_en, de_de, fr_fr.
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

                VO_lang lang = new VO_lang(nation, name, this.selectedNation.equals(nation));

                if (nation.equalsIgnoreCase("en_en"))
                    languages.add(0, lang);
                else
                    languages.add(lang);

            } while (cursor.moveToNext());
        }

        // The cursor is closed through the database helper rather than on the cursor object
        // itself.
        settings.database.closeCursor();
    }

    /**
     * Must be called before the dialog is first shown, since onCreate loads and marks the
     * languages.
     */
    public void setSelectedNation(String nation) { this.selectedNation = nation; }

    public void setListener(LanguageSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Drawable alpha = this.getContext().getResources().getDrawable(R.color.shadow_black);
        this.getWindow().setBackgroundDrawable(alpha);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_nation_list);

        this.layout = (LinearLayout)findViewById(R.id.dialog_layout);

        if (appUtils.isTablet(this.context)) {
            this.layout.setLayoutParams(new LinearLayout.LayoutParams(appUtils.scaleByDensity(360), appUtils.scaleByDensity(604)));
        }

        this.languageList = (ListView)findViewById(R.id.dialog_list);
        this.titleView  = (TextView)findViewById(R.id.dialog_title);
        this.titleView.setText(strings.lookupTextOrPlaceholder("select_country"));

        loadLanguages();

        this.adapter = new LanguageAdapter(this);

        this.languageList.setAdapter(this.adapter);
        this.languageList.setOnItemClickListener(new LanguageItemClickListener(this));
    }
}
