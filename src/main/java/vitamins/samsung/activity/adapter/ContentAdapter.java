/*
 * Binds a list of VO_content items to list rows, inflating one of two row layouts chosen by the
 * list type given at construction. getView reuses a recycled row through the ContentHolder stored
 * as its tag, then fills the thumbnail, title, summary and like count from the item at that
 * position. Thumbnail-type rows get a ContentClickListener2, which reads searchBar, appUtils and
 * activity from this adapter and calls openDetail to push a detail fragment. The search bar set
 * through setStatusListener is the one hidden on a tap; while it is null nothing is hidden.
 */
package vitamins.samsung.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import vitamins.samsung.activity.Activity_Main;
import vitamins.samsung.activity.R;
import vitamins.samsung.activity.app.AppData;
import vitamins.samsung.activity.app.AppUtils;
import vitamins.samsung.activity.common.menu.MenuEntry;
import vitamins.samsung.activity.lib.STGVImageView;
import vitamins.samsung.activity.store.SearchBar;
import vitamins.samsung.activity.vo.VO_content;

public class ContentAdapter extends BaseAdapter {

    private AppData    config = AppData.getInstance();
    AppUtils           appUtils   = AppUtils.getInstance();
    Activity_Main      activity;
    /**
     * Untyped list; every element is cast to VO_content in getView, so an element of any other
     * type fails there with a ClassCastException.
     */
    private ArrayList  items;
    private int        listType;
    /**
     * Shared across calls and reassigned on every getView, so it only describes the row being
     * bound in the current call.
     */
    private ContentHolder holder;
    SearchBar          searchBar;

    public ContentAdapter(Activity_Main activity, ArrayList items, int listType) {
        this.activity = activity;
        this.items = items;
        this.listType = listType;

    }

    /**
     * Sends seq and title in insertion order, through a LinkedHashMap, to the navigator, which
     * opens the CC_Detail menu entry.
     */
    void openDetail(VO_content target) {
        HashMap params = new LinkedHashMap();
        params.put("seq", target.getSeq());
        params.put("title", target.getTitle());
        activity.fragmentNavigator.addMenuFragment(MenuEntry.CC_Detail, params);
    }

    public void setStatusListener(SearchBar obj) {
        this.searchBar = obj;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;
        // A null convertView means no row can be recycled, so a row is inflated and its views are
        // cached in a new holder. The thumbnail layout fills no summary and the text layout fills
        // no thumb, so those holder fields stay null and the later null checks skip them.
        if (row == null) {
            LayoutInflater mInflater =
                    (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.holder = new ContentHolder(this);

            if (this.listType == R.id.LIST_TYPE_THUM) {
                row = mInflater.inflate(R.layout.row_cc_1, null);
                this.holder.thumb = (STGVImageView) row.findViewById(R.id.cc_thum);
                this.holder.title = (TextView) row.findViewById(R.id.cc_title);
                this.holder.likes = (TextView) row.findViewById(R.id.cc_like);
            } else {
                row = mInflater.inflate(R.layout.row_cc_2, null);
                this.holder.title = (TextView) row.findViewById(R.id.cc_title);
                this.holder.likes = (TextView) row.findViewById(R.id.cc_like);
                this.holder.summary = (TextView) row.findViewById(R.id.cc_summary);
            }

            row.setTag(this.holder);
        } else {
            // A recycled row carries the ContentHolder that this adapter set as its tag when it
            // inflated the row.
            this.holder = (ContentHolder) row.getTag();
        }

        VO_content item = (VO_content) this.items.get(position);

        // Only thumbnail rows get a click listener here. Because the listener is replaced on every
        // bind, a recycled row opens the item it currently shows rather than the one it was first
        // built for.
        if (row != null) {
            if (this.listType == R.id.LIST_TYPE_THUM
                    ) {
                row.setOnClickListener(new ContentClickListener2(this, item));
            }
        }

        if (this.holder.thumb != null) {
            // The thumbnail is shown only when its path is non-null, non-empty and not the literal
            // text "null"; in every other case the view is hidden.
            if (item.getThumbnail() != null && !item.getThumbnail().equals(""))
            {
                if (!item.getThumbnail().equalsIgnoreCase("null")) {
                    try {
                        this.holder.thumb.setVisibility(View.VISIBLE);
                        // Width and height arrive as strings; a non-numeric value throws
                        // NumberFormatException, which the catch below turns into a hidden
                        // thumbnail. The image URL is config.baseUrl joined directly to the
                        // thumbnail path.
                        this.holder.thumb.imageWidth = Integer.parseInt(item.getThumbnail_width());
                        this.holder.thumb.imageHeight = Integer.parseInt(item.getThumbnail_height());

                        Picasso.with(activity)
                                .load(config.baseUrl + item.getThumbnail())
                                .into(this.holder.thumb);
                    }catch (Exception e){
                        e.printStackTrace();
                        this.holder.thumb.setVisibility(View.GONE);
                    }
                } else {
                    this.holder.thumb.setVisibility(View.GONE);
                }
            } else {
                this.holder.thumb.setVisibility(View.GONE);
            }
        }

        if (this.holder.title != null) {
            this.holder.title.setText(item.getTitle());
        }

        // The summary is only filled for LIST_TYPE_TEXT rows, with the same non-null, non-empty,
        // not-"null" test applied to the memo.
        if (this.holder.summary != null && this.listType == R.id.LIST_TYPE_TEXT) {
            if (item.getMemo() != null && !item.getMemo().equals("") && !item.getMemo().equalsIgnoreCase("null")) {
                this.holder.summary.setVisibility(View.VISIBLE);
                this.holder.summary.setText(item.getMemo());
            } else {
                this.holder.summary.setVisibility(View.GONE);
            }
        }

        if (this.holder.likes != null) {
            this.holder.likes.setText(item.getLikes());
        }
        return row;
    }

}
