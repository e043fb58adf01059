/*
 * Lists content entries (VO_content) in one of two layouts chosen by the type passed in: a
 * thumbnail layout with image, tag icon, title, likes and date, or a text layout with a title
 * prefixed by [News] or [Tips], an optional summary, likes and date. In the thumbnail layout a row
 * tap closes any open search view, then opens either the in-app detail fragment or the item's
 * external link. Each like view is remembered and tagged with its current position so
 * setChangeLikeText can update the visible count later. Views absent from the chosen layout stay
 * null and the null checks in getView skip them.
 */
package vitamins.samsung.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import vitamins.samsung.activity.Activity_Main;
import vitamins.samsung.activity.R;
import vitamins.samsung.activity.common.menu.MenuEntry;
import vitamins.samsung.activity.global.GlobalMethod;
import vitamins.samsung.activity.global.GlobalValue;
import vitamins.samsung.activity.lib.STGVImageView;
import vitamins.samsung.activity.manager.SearchManager;
import vitamins.samsung.activity.vo.VO_content;

public class Adapter_TN extends BaseAdapter {
    private Activity_Main activity;
    private ArrayList<Object> items;
    public SparseArray<Bitmap> bitArr;
    /**
     * Compared against the resource ids R.id.LIST_TYPE_THUM and R.id.LIST_TYPE_TEXT; any value
     * other than LIST_TYPE_THUM inflates the text layout.
     */
    private int type;
    private ViewHolder holder;
    private ArrayList<TextView> arrLikeText = new ArrayList<TextView>();
    private GlobalValue globalValue = GlobalValue.getInstance();
    private GlobalMethod globalMethod = GlobalMethod.getInstance();
    /**
     * Optional; stays null until setSearch is called, and the click handler checks for null.
     */
    private SearchManager search;

    public Adapter_TN(Activity_Main activity, SparseArray<Bitmap> bitArr, ArrayList<Object> items, int type) {
        this.activity = activity;
        this.bitArr = bitArr;
        this.items = items;
        this.type = type;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int pos) {
        return this.items.get(pos);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            LayoutInflater mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            holder = new ViewHolder();
            // The text layout has no thumbnail or tag view, so those holder fields stay null for
            // it.
            if (type == R.id.LIST_TYPE_THUM) {
                view = mInflater.inflate(R.layout.row_tn_1, null);
                holder.tn_thum = (STGVImageView) view.findViewById(R.id.tn_thum);
                holder.tn_title = (TextView) view.findViewById(R.id.tn_title);
                holder.tn_tag = (ImageView) view.findViewById(R.id.tn_tag);
                holder.tn_like = (TextView) view.findViewById(R.id.tn_like);
                holder.tn_date = (TextView) view.findViewById(R.id.tn_date);
            } else {
                view = mInflater.inflate(R.layout.row_tn_2, null);
                holder.tn_title = (TextView) view.findViewById(R.id.tn_title);
                holder.tn_summary = (TextView) view.findViewById(R.id.tn_summary);
                holder.tn_like = (TextView) view.findViewById(R.id.tn_like);
                holder.tn_date = (TextView) view.findViewById(R.id.tn_date);
            }
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final VO_content item = (VO_content) items.get(position);

        // Only thumbnail rows get a click listener, and it is replaced on every bind so it
        // captures the item now shown.
        if(view != null && type == R.id.LIST_TYPE_THUM) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closes an open search view before navigating.
                    if(search != null && search.isSearchShowing()) {
                        search.dismiss();
                    }
                    
                    // Without a Google source the detail fragment opens in the app; the locked
                    // flag makes any further tap return early while it stays set.
                    if (globalMethod.isEmpty(item.getSrc_Google())) {
                        if(activity.fragmentNavigator.locked) return;
                        activity.fragmentNavigator.locked = true;
                        // A LinkedHashMap keeps seq before title in the arguments handed to the
                        // fragment.
                        HashMap<String, Object> hash = new LinkedHashMap<String, Object>();
                        hash.put("seq", item.getSeq());
                        hash.put("title", item.getTitle());
                        
                        activity.fragmentNavigator.addMenuFragment(MenuEntry.TN_Detail, hash);
                    } else {
                        // With a source, the link is opened by whatever app handles ACTION_VIEW
                        // for it.
                        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getSrc_Google()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        activity.startActivity(intent);
                    }
                }
            });
        }

        if (holder.tn_date != null) {
            holder.tn_date.setText(globalMethod.dateTimeFormat(item.getRegister_Date()));
        }
        if (holder.tn_thum != null) {
            // A thumbnail counts as present unless it is null, empty or the text "null".
            if (item.getThumbnail() != null && !item.getThumbnail().equals("") & !item.getThumbnail().equalsIgnoreCase("null")) {
                try {
                    holder.tn_thum.setVisibility(View.VISIBLE);
                    // Width and height are parsed before loading; a non-numeric value throws, and
                    // the catch below hides the image.
                    holder.tn_thum.imageWidth = Integer.parseInt(item.getThumbnail_width());
                    holder.tn_thum.imageHeight = Integer.parseInt(item.getThumbnail_height());
                    // Thumbnail paths are relative and are prefixed with globalValue.URL_ADDRESS.
                    Picasso.with(activity).load(globalValue.URL_ADDRESS + item.getThumbnail()).into(holder.tn_thum);
                } catch (Exception e) {
                    e.printStackTrace();
                    holder.tn_thum.setVisibility(View.GONE);
                }
            } else {
                holder.tn_thum.setVisibility(View.GONE);
            }
        }

        if (holder.tn_title != null) {
            if (type == R.id.LIST_TYPE_TEXT) {
                // Part "2" gets the [News] prefix and every other part [Tips]; getPart must not be
                // null.
                if (item.getPart().equals("2")) {
                    holder.tn_title.setText("[News]" + item.getTitle());
                } else {
                    holder.tn_title.setText("[Tips]" + item.getTitle());
                }
            } else {
                holder.tn_title.setText(item.getTitle());
            }
        }

        if (holder.tn_summary != null) {
            if (type == R.id.LIST_TYPE_TEXT) {
                // A null, empty or "null" memo hides the summary; it is shown again explicitly
                // because views are reused.
                if (item.getMemo() == null || item.getMemo().equals("") || item.getMemo().equalsIgnoreCase("null")) {
                    holder.tn_summary.setVisibility(View.GONE);
                } else {
                    holder.tn_summary.setVisibility(View.VISIBLE);
                    holder.tn_summary.setText(item.getMemo());
                }
            }
        }

        if (holder.tn_tag != null) {
            // Same part rule as the title prefix: "2" shows the news icon, anything else the tip
            // icon.
            if (item.getPart().equals("2")) {
                holder.tn_tag.setImageResource(R.drawable.icon_news);
            } else {
                holder.tn_tag.setImageResource(R.drawable.icon_tip);
            }
        }

        if (holder.tn_like != null) {
            // Keeps each like view once and tags it with the position it is bound to, so
            // setChangeLikeText can find the view currently showing that position.
            if (!arrLikeText.contains(holder.tn_like)) {
                arrLikeText.add(holder.tn_like);
            }
            holder.tn_like.setTag(position);
            holder.tn_like.setText(item.getLikes());
        }

        return view;
    }

    /**
     * tagPosition is the adapter position; only the like view currently bound to that position
     * is updated.
     */
    public void setChangeLikeText(int tagPosition, String txtLikes) {
        for (TextView likeText : arrLikeText) {
            // The tag is a boxed Integer, so the position is boxed and compared with equals; views
            // that are untagged or tagged with another position are left alone.
            if (Integer.valueOf(tagPosition).equals(likeText.getTag())) {
                likeText.setText(txtLikes);
            }
        }
    }

    /**
     * Supplies the search view that row taps close before navigating.
     */
    public void setSearch(SearchManager search) {
        this.search = search;
    }
    
    private class ViewHolder {
        STGVImageView tn_thum;
        TextView tn_title;
        ImageView tn_tag;
        TextView tn_summary;
        TextView tn_like;
        TextView tn_date;
    }

}
