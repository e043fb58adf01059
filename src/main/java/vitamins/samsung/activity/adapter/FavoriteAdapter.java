/*
 * Shows saved favorites grouped by menu, drawing each group as one card. getView inflates a fresh
 * row on every call and picks background, margins and header visibility by comparing the item's
 * menu with its neighbours', so the entries of one menu must sit next to each other in the list.
 * The delete icon carries its position as a tag, and FavoriteDeleteListener uses the
 * package-visible favorites and config to remove the database row and the list entry, then
 * refreshes.
 */
package vitamins.samsung.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import vitamins.samsung.activity.Activity_Main;
import vitamins.samsung.activity.R;
import vitamins.samsung.activity.app.AppData;
import vitamins.samsung.activity.app.AppUtils;
import vitamins.samsung.activity.common.menu.MenuEntry;
import vitamins.samsung.activity.vo.VO_favorite;

public class FavoriteAdapter extends BaseAdapter {

  /**
   * These view fields are overwritten on every getView call, so they only ever refer to the most
   * recently drawn row.
   */
  private TextView      date;
  private TextView      menu;
  private TextView      title;
  private ImageView delete;
  private LinearLayout row;
  private ImageView     divider;
  AppData config = AppData.getInstance();

  List         favorites;
  private AppUtils appUtils;
  private Activity_Main activity;

  public FavoriteAdapter(Activity_Main activity, List favorite_list) {
    this.appUtils = AppUtils.getInstance();
    this.activity = activity;
    this.favorites = favorite_list;
  }

  /**
   * Scans the whole list each call and counts entries whose menu equals menuId; it runs for every
   * group header, so drawing a header costs one pass over the list.
   */
  private int countByMenu(String menuId) {
    int count = 0;
    for (VO_favorite item : (List<VO_favorite>)this.favorites){
      if (menuId.equals(item.getMenu())){
        count++;
      }
    }
    return count;
  }

  /**
   * Builds the header text from the localized group name plus its count, e.g. three CC_Detail
   * favorites give the Intro_cc text followed by " (3)". A menu code matching none of the three
   * entries gives an empty header.
   */
  private String getMenuTitle(VO_favorite obj) {
    if (obj.getMenu().equals(String.valueOf(MenuEntry.CC_Detail.getCode())))
      return this.activity.strings.lookupTextOrPlaceholder("Intro_cc") + " (" + (countByMenu(obj.getMenu())) +")";
    else if (obj.getMenu().equals(String.valueOf(MenuEntry.TN_Detail.getCode())))
      return this.activity.strings.lookupTextOrPlaceholder("Intro_tn")  + " (" + (countByMenu(obj.getMenu())) +")";
    else if (obj.getMenu().equals(String.valueOf(MenuEntry.VE_Detail.getCode())))
      return this.activity.strings.lookupTextOrPlaceholder("Intro_ve") + " (" + (countByMenu(obj.getMenu())) +")";
    else
      return "";
  }

  /**
   * Returns "" at the last position, so the last row is treated as the end of its group unless its
   * own menu is empty.
   */
  private String getNextMenu(int position) {
    if (this.favorites.size() != position+1)
      return ((VO_favorite) this.favorites.get(position+1)).getMenu();
    else
      return "";
  }

  /**
   * Returns "" at position 0, so the first row starts a group unless its own menu is empty.
   */
  private String getPrevMenu(int position) {
    if (position != 0)
      return ((VO_favorite) this.favorites.get(position-1)).getMenu();
    else
      return "";
  }

  @Override
  public int getCount() {
    return this.favorites.size();
  }

  @Override
  public Object getItem(int position) {
    return this.favorites.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    LayoutInflater inflater =
        (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // convertView is ignored; each call inflates and binds a new row.
    View root = inflater.inflate(R.layout.row_favorite, null);

    this.row = (LinearLayout) root.findViewById(R.id.favorite_row);
    this.menu = ((TextView) root.findViewById(R.id.favorite_menu));
    this.divider = ((ImageView) root.findViewById(R.id.favorite_div));
    this.title = ((TextView) root.findViewById(R.id.favorite_title));
    this.date = ((TextView)root.findViewById(R.id.favorite_date));
    this.delete = ((ImageView)root.findViewById(R.id.favorite_del));

    // The position travels in the tag so the shared listener can find which entry to delete.
    this.delete.setTag(position);
    this.delete.setOnClickListener(new FavoriteDeleteListener(this));

    root.setTag(new FavoriteHolder(this));

    VO_favorite vo = (VO_favorite) this.favorites.get(position);

    if (this.menu != null) {
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

      // The first entry of a menu group shows the group header
      if (!getPrevMenu(position).equals(vo.getMenu())) {
        // A group with a single entry gets a standalone background, a larger one the top-of-group
        // background. For menus [A, A, B]: row 0 is a header with subbg_favorite1, row 1 is the
        // group's last row with subbg_favorite3, row 2 is a header whose count is 1, so it gets
        // sub9_bg.
        if (countByMenu(vo.getMenu()) == 1) this.row.setBackgroundResource(R.drawable.sub9_bg);
        else this.row.setBackgroundResource(R.drawable.subbg_favorite1);

        params.setMargins(this.appUtils.scaleByDensity(10), this.appUtils.scaleByDensity(10), this.appUtils.scaleByDensity(10), 0);
        this.row.setLayoutParams(params);
        this.row.setPadding(this.appUtils.scaleByDensity(10), this.appUtils.scaleByDensity(10), this.appUtils.scaleByDensity(10),this.appUtils.scaleByDensity(10));
        this.menu.setVisibility(View.VISIBLE);
        this.menu.setText(getMenuTitle(vo));
        this.divider.setBackgroundResource(R.drawable.submenubg_recomapps_line);
      }
      else {
        // Inner rows get subbg_favorite2 and the group's last row subbg_favorite3; they have no
        // top margin so a group reads as one block.
        if (!getNextMenu(position).equals(vo.getMenu())) this.row.setBackgroundResource(R.drawable.subbg_favorite3);
        else this.row.setBackgroundResource(R.drawable.subbg_favorite2);

        params.setMargins(this.appUtils.scaleByDensity(10), 0, this.appUtils.scaleByDensity(10), 0);
        this.row.setLayoutParams(params);
        this.row.setPadding(this.appUtils.scaleByDensity(10), 0, this.appUtils.scaleByDensity(10),this.appUtils.scaleByDensity(10));
        this.menu.setVisibility(View.GONE);
        this.divider.setBackgroundResource(R.drawable.favorite_dotline);
      }
    }

    if (this.title != null) {
      this.title.setText(vo.getTitle());
    }

    if (this.date != null) {
      this.date.setText(vo.getDate());
    }

    return root;
  }
}
