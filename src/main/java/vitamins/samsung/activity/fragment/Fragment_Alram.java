/*
 * Shows the unread push notifications stored in the local TBL_ALRAM table. Creating the view loads
 * every row not marked "V", reverses the query order, and then loads the TBL_ALRAM_DATE rows whose
 * seq is among those items. It then marks all "N" rows as "Y" and resets the badge to 0. Tapping
 * an item marks it "V", opens the linked menu screen with the item's seq, refreshes the badge and
 * cancels notification 0. The list is reloaded each time the fragment is shown again.
 */
package vitamins.samsung.activity.fragment;

import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import vitamins.samsung.activity.R;
import vitamins.samsung.activity.adapter.AlarmAdapter;
import vitamins.samsung.activity.util.Logger;
import vitamins.samsung.activity.vo.VO_alram;

public class Fragment_Alram extends CustomFragment {

    private View baseView;
    /**
     * VO_alram items for the adapter; rebuilt by selectAlramData, and row positions index into it.
     */
    ArrayList items_alram = new ArrayList();

    private ListView alram_list;

    private TextView alram_title;

    private void setLayout(){
        alram_title = (TextView) baseView.findViewById(R.id.alram_title);
        alram_list = (ListView) baseView.findViewById(R.id.alram_list);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        baseView = inflater.inflate(R.layout.fragment_alarm, null);

        setLayout();
        setMultiLang();
        setInit();
        // Runs after setInit, so the items on screen still carry their "N" state for this display
        // while the table already holds "Y".
        allCheck();

        globalMethod.updateBadgeCount(activity, 0);

        return baseView;
    }

    AlarmAdapter adapter;

    /**
     * Reloads text and data when shown again, which drops items read since the last display.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        Logger.logDebug("hidden : " + hidden);
        if(!hidden) {
            setMultiLang();
            setInit();
        }
        super.onHiddenChanged(hidden);
    }

    /**
     * The date list must be loaded before the adapter is built, because the adapter is given both
     * lists.
     */
    private void setInit(){

        selectAlramData();
        adapter = new AlarmAdapter(activity, items_alram, dateItems);
        alram_list.setAdapter(adapter);

        alram_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView parent, View v, int position, long id) {

                final VO_alram vo = (VO_alram) items_alram.get(position);

                // Items without a menu are ignored when tapped.
                if (vo.getMenu() != null) {
                    try {
                        HashMap item = new HashMap();
                        item.put("checked", "V");

                        String[] args = {vo.getSeq()};

						// The row is marked read before the menu code is parsed; a non-numeric
						// menu throws, is caught, and leaves the row marked without navigating.
						globalValue.database.update("TBL_ALRAM", globalMethod.toContentValues(item), "seq = ?", args);

                        vo.setChecked("V");
						adapter.notifyDataSetChanged();

                        int menu = Integer.parseInt(vo.getMenu());

                        HashMap param = new HashMap();
                        param.put("seq", vo.getSeq());

						activity.fragmentNavigator.openMenu(activity.fragmentNavigator.findMenuItem(menu), param);
                        globalMethod.refreshAlarmBadge(activity, globalValue.database);
                        NotificationManager notificationManager = (NotificationManager)activity.getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationManager.cancel(0);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
			}
		});
    }

    private boolean isCheckedSeq(String seq) {

        for (VO_alram vo : (ArrayList<VO_alram>) items_alram) {
            if (vo.getSeq().equals(seq)) {
                return true;
            }
        }
        return false;
    }

    /**
     * seq/date maps for the shown items, filled by selectAlramDate.
     */
    private ArrayList dateItems = new ArrayList();

    /**
     * Reads columns 1 to 6 by position (ticker, title, msg, menu, seq, checked), so these depend
     * on the table's column order; column 0 is not read.
     */
    private void selectAlramData(){

        String query = "SELECT * FROM " + "TBL_ALRAM";
        Cursor localCursor = globalValue.database.rawQuery(query, null);

        items_alram.clear();

        if (localCursor != null & localCursor.getCount() > 0) {
            localCursor.moveToFirst();
            while (!localCursor.isAfterLast()) {
                VO_alram vo = new VO_alram();
                vo.setTicker(localCursor.getString(1));
                vo.setTitle(localCursor.getString(2));
                vo.setMsg(localCursor.getString(3));
                vo.setMenu(localCursor.getString(4));
                vo.setSeq(localCursor.getString(5));
                vo.setChecked(localCursor.getString(6));

                Logger.logDebug("ticker : " + localCursor.getString(1) + ",  title : " + localCursor.getString(2) + ",  msg : " + localCursor.getString(3) + ",  menu : " + localCursor.getString(4) + ",  seq : " + localCursor.getString(5) + ",  checked : " + localCursor.getString(6));

                // Rows marked "V" (opened from this list or via deletePushData) are left out; "N"
                // and "Y" rows are kept.
                if(!localCursor.getString(6).equals("V")){
                    items_alram.add(vo);
                }

                localCursor.moveToNext();
            }
        }

        globalValue.database.closeCursor();

        Collections.reverse(items_alram);

        // Called last because its filter checks the items loaded above.
        selectAlramDate();
    }

    private void selectAlramDate() {
        String query = "SELECT * FROM " + "TBL_ALRAM_DATE";
        Cursor localCursor = globalValue.database.rawQuery(query, null);

        dateItems.clear();

        if (localCursor != null & localCursor.getCount() > 0) {
            localCursor.moveToFirst();
            while (!localCursor.isAfterLast()) {
                HashMap item = new HashMap();
                String seq = localCursor.getString(1);
                String date = localCursor.getString(2);

                item.put("seq", seq);
                item.put("date", date);

                // Keeps a date only when its seq belongs to a shown item.
                if(isCheckedSeq(seq)){
                    dateItems.add(item);
                }

                Logger.logDebug("seq: " + seq + ",    date: " + date);
                localCursor.moveToNext();
            }
        }

        globalValue.database.closeCursor();

        Collections.reverse(dateItems);
    }

    /**
     * Changes only "N" rows to "Y"; "V" rows stay as they are.
     */
    private void allCheck() {
        HashMap item = new HashMap();
        item.put("checked", "Y");
        String[] args = {"N"};
        globalValue.database.update("TBL_ALRAM", globalMethod.toContentValues(item), "checked = ?", args);
    }

    public void setMultiLang(){
        alram_title.setText(activity.strings.lookupTextOrPlaceholder("notice"));
    }

}
