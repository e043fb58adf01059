/*
 * Lets the user pick one or more phone models, with a leading "All" row, and saves the choice as
 * the favorite phone preference. onCreate binds the views and calls loadPhones, which fills the
 * phones list from the database and the saved favorites. It then attaches PhoneListAdapter and
 * PhoneItemClickListener, which both read and change that list through package-private fields. On
 * confirm, the selection is joined into a string; an empty one is refused with a toast, and
 * otherwise the dialog dismisses, saves the string and notifies the PhoneConfirmListener if one is
 * set.
 */
package vitamins.samsung.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.StringTokenizer;

import vitamins.samsung.activity.R;
import vitamins.samsung.activity.app.AppData;
import vitamins.samsung.activity.app.AppUtils;
import vitamins.samsung.activity.app.PrefsManager;
import vitamins.samsung.activity.store.LocalText;
import vitamins.samsung.activity.util.Logger;
import vitamins.samsung.activity.vo.VO_Phone;

public class PhoneListDialog extends Dialog implements View.OnClickListener {
    PhoneListAdapter adapter;
    Context context;
    private AppData appData = AppData.getInstance();
    private PrefsManager prefs = PrefsManager.getInstance();
    private TextView confirmButton;
    private PhoneConfirmListener confirmListener;
    private LinearLayout phoneLayout;
    private ListView phoneList;
    /**
     * Raw list of VO_Phone items shared with the adapter and the item listener. After a load that
     * finds rows, index 0 is "All" and the other entries follow in query order.
     */
    ArrayList phones;
    private AppUtils screen = AppUtils.getInstance();
    private TextView titleText;
    private LocalText languageStrings;

    public PhoneListDialog(Context context) {
        super(context, 1);
        this.languageStrings = new LocalText();
        this.phones = new ArrayList();
        this.context = context;
    }

    /**
     * Gives every entry, "All" included, the same state. It does not refresh the adapter, so
     * callers must notify it themselves.
     */
    void selectAll(boolean isAll) {
        for (int i = 0; i < this.phones.size(); i++) {
            ((VO_Phone) this.phones.get(i)).setIsSelected(isAll);
        }
    }

    /**
     * Splits the saved favorites on any character of appData.separator and compares each part
     * ignoring case. For example, with separator "|" and saved "All|A", the name "a" counts as a
     * favorite.
     */
    private boolean isFavorite(String phoneName) {
        StringTokenizer tokenizer = new StringTokenizer(this.prefs.getFavoritePhone(), this.appData.separator);
        while (tokenizer.hasMoreTokens()) {
            if (phoneName.equalsIgnoreCase(tokenizer.nextToken())) {
                return true;
            }
        }
        return false;
    }

    /**
     * If "All" is selected, returns just its name. Otherwise it joins the selected names in list
     * order with appData.separator, so B and D selected give "B" + separator + "D", and no
     * selection gives an empty string.
     */
    private String buildSelectedPhoneString() {
        String phoneStr = "";
        for (int i = 0; i < this.phones.size(); i++) {
            // A selected "All" entry at index 0 stands for every phone
            if (((VO_Phone) this.phones.get(i)).isSelected() & i == 0) {
                phoneStr = ((VO_Phone) this.phones.get(i)).getPhone();
                break;
            } else {
                // Checking for an empty string keeps a separator from coming before the first
                // selected name.
                phoneStr = ((VO_Phone) this.phones.get(i)).isSelected() ? phoneStr.equals("") ? phoneStr + ((VO_Phone) this.phones.get(i)).getPhone() : phoneStr + this.appData.separator + ((VO_Phone) this.phones.get(i)).getPhone() : phoneStr;
            }
        }
        Logger.logDebug("phoneStr : " + phoneStr);
        return phoneStr;
    }

    /**
     * Rebuilds the phones list from the distinct p_name values of T_PMAP in ascending order,
     * marking each one that appears in the saved favorites. "All" is inserted at index 0 only when
     * the query returned rows, so an empty table leaves the list empty.
     */
    public void loadPhones() {
        this.phones.clear();
        Cursor cursor = this.appData.database.rawQuery("SELECT * FROM " + "T_PMAP" + " GROUP BY p_name ORDER BY p_name ASC", (String[]) null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                String phone = cursor.getString(cursor.getColumnIndex("p_name"));
                boolean isMyFavorite = isFavorite(phone);
                Logger.logDebug("phone : " + phone + ", isMyFavorite : " + isMyFavorite);
                this.phones.add(new VO_Phone(phone, isMyFavorite));
            } while (cursor.moveToNext());
            this.phones.add(0, new VO_Phone("All", isFavorite("All")));
            // A saved "All" favorite overrides the per-phone marks and selects every row.
            if (isFavorite("All")) {
                selectAll(true);
            }
        }
        this.appData.database.closeCursor();
    }

    public void setConfirmListener(PhoneConfirmListener listener) {
        this.confirmListener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_phone_btn_confirm:
                // An empty selection leaves the dialog open and shows the run_alert_devint toast
                // instead of saving.
                if (buildSelectedPhoneString().equals("")) {
                    Toast.makeText(this.context, this.languageStrings.lookupTextOrPlaceholder("run_alert_devint"), 0).show();
                    return;
                }
                dismiss();
                // The preference is written before onConfirm, so the new value is already stored
                // when the listener runs.
                this.prefs.setFavoritePhone(buildSelectedPhoneString());
                if (this.confirmListener != null) {
                    this.confirmListener.onConfirm();
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Drawable d = getContext().getResources().getDrawable(R.color.shadow_black);
        getWindow().setBackgroundDrawable(d);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_phone_list);
        this.phoneLayout = (LinearLayout) findViewById(R.id.dialog_phone_layout);
        // On a tablet the layout gets a fixed 360 by 604 size, passed through scaleByDensity;
        // other devices keep the size set in the XML.
        if (this.screen.isTablet(this.context)) {
            this.phoneLayout.setLayoutParams(new LinearLayout.LayoutParams(this.screen.scaleByDensity(360), this.screen.scaleByDensity(604)));
        }
        this.phoneList = (ListView) findViewById(R.id.dialog_phone_list);
        this.titleText = (TextView) findViewById(R.id.dialog_phone_title);
        this.titleText.setText(this.languageStrings.lookupTextOrPlaceholder("run_agree_addevice"));
        this.confirmButton = (TextView) findViewById(R.id.dialog_phone_btn_confirm);
        this.confirmButton.setOnClickListener(this);
        this.confirmButton.setText(this.languageStrings.lookupTextOrPlaceholder("ok"));
        // The list is filled before the adapter is attached, so the first layout pass already
        // shows the loaded rows without a notify call.
        loadPhones();
        this.adapter = new PhoneListAdapter(this);
        this.phoneList.setAdapter(this.adapter);
        this.phoneList.setOnItemClickListener(new PhoneItemClickListener(this));
    }
}
