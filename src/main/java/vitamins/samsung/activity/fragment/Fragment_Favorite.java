/*
 * Lists the user's saved favorites. It reads every row of TBL_FAVORITE into VO_favorite items,
 * sorts them by menu code with the locale Collator, and shows them through FavoriteAdapter.
 * Tapping an entry parses its menu code and opens the matching menu fragment with that entry's
 * seq. The header text is set on creation and set again whenever the fragment is shown.
 */
package vitamins.samsung.activity.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import vitamins.samsung.activity.R;
import vitamins.samsung.activity.adapter.FavoriteAdapter;
import vitamins.samsung.activity.store.CursorMapper;
import vitamins.samsung.activity.vo.VO_favorite;

public class Fragment_Favorite extends CustomFragment {
    private ListView favorite_list;
    private TextView favorite_title;
    private FavoriteAdapter adapter;
    private View baseView;
    List items = new ArrayList();

    /**
     * Rebuilds items from scratch on each call; with no rows the list stays empty, and the cursor
     * is closed through the database helper.
     */
    private void selectFavoriteData() {
        String query = "SELECT * FROM " + "TBL_FAVORITE";
        // 널값 처리 (nullpointer exception 처리)
        Cursor cursor = globalValue.database.rawQuery(query, null);

        items.clear();
        if (cursor != null && cursor.getCount() > 0) {
            CursorMapper cursorMapper = new CursorMapper(activity);
            cursorMapper.fillFromCursor(cursor, items, "vitamins.samsung.activity.vo.VO_favorite");
        }
        globalValue.database.closeCursor();

        // The Collator compares menu codes as text, not numbers, so "101" sorts before "20".
        Collections.sort(items, new Comparator() {
            private final Collator collator = Collator.getInstance();

            public int compare(Object first, Object second) {
                return collator.compare(((VO_favorite) first).getMenu(), ((VO_favorite) second).getMenu());
            }
        });
    }

    /**
     * Must follow setLayout, since it uses favorite_list.
     */
    private void setInit() {
        selectFavoriteData();
        adapter = new FavoriteAdapter(activity, items);
        favorite_list.setAdapter(adapter);
        favorite_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VO_favorite voItem = (VO_favorite) items.get(position);
                if (voItem.getMenu() != null) {
                    try {
                        // A non-numeric menu code throws, is caught below, and the tap is ignored.
                        int menuCode = Integer.parseInt(voItem.getMenu());
                        HashMap map = new HashMap();
                        map.put("seq", voItem.getSeq());
                        activity.fragmentNavigator.addMenuFragment(activity.fragmentNavigator.findMenuItem(menuCode), map);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void setLayout() {
        this.favorite_title = (TextView) baseView.findViewById(R.id.favorite_title);
        this.favorite_list = (ListView) baseView.findViewById(R.id.favorite_list);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        baseView = inflater.inflate(R.layout.fragment_favorite, null);
        setLayout();
        setInit();
        setMultiLang();
        return baseView;
    }

    public void setMultiLang() {
        favorite_title.setText(activity.strings.lookupTextOrPlaceholder("menu_favorite"));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            setMultiLang();
        }
        super.onHiddenChanged(hidden);
    }
}
