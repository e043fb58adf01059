/*
 * Shows store entries with name, combined address, phone number, a part icon and a map indicator.
 * Rows are disabled, so only the map icon reacts to taps. A tap opens a map query at the store's
 * coordinates in another app when the latitude is present and is neither empty nor the text
 * "null".
 */
package vitamins.samsung.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import vitamins.samsung.activity.Activity_Main;
import vitamins.samsung.activity.R;
import vitamins.samsung.activity.global.GlobalValue;
import vitamins.samsung.activity.vo.VO_store;

public class Adapter_Store extends BaseAdapter {
    private Activity_Main activity;
    /**
     * Typed as Object, but getView casts every element to VO_store, so each one must be one.
     */
    private ArrayList<Object> items;
    private ViewHolder holder;
    private GlobalValue globalValue = GlobalValue.getInstance();
    
    public Adapter_Store(Activity_Main activity, ArrayList<Object> arrList) {
        this.activity = activity;
        this.items = arrList;
    }
    
    @Override
    public boolean isEnabled(int position)
    {
        // Makes every row non-selectable in the list; taps are handled only by the map icon's own
        // listener.
        return false ; 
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
        if (view == null)
        {
            LayoutInflater mInflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.row_store, null);
            holder.store_row_title = (TextView)view.findViewById(R.id.store_row_title);
            holder.store_row_part = (ImageView)view.findViewById(R.id.store_row_part);
            holder.store_row_home = (TextView)view.findViewById(R.id.store_row_home);
            holder.store_row_map = (ImageView)view.findViewById(R.id.store_row_map);
            holder.store_row_phone = (TextView)view.findViewById(R.id.store_row_phone);
            view.setTag(holder);
        } else {
            holder = (ViewHolder)view.getTag();
        }
        // Tagged before binding so the map listener can recover which item it belongs to.
        holder.store_row_map.setTag(position);
        
        VO_store item = (VO_store) items.get(position);
        
        if (holder.store_row_title != null)
            holder.store_row_title.setText(item.getStore_Name());
        
        if (holder.store_row_home != null)
            holder.store_row_home.setText(item.getAddress1()+" "+item.getAddress2());
        
        if(holder.store_row_map != null) {
            // A null latitude shows the off indicator, and this branch attaches no listener.
            if (item.getLatitude() == null) {
                holder.store_row_map.setBackgroundResource(R.drawable.icon_indicator_off);
            } else {
                // An empty latitude or the literal text "null" also counts as no location and
                // shows the off indicator.
                if (!item.getLatitude().equals("") & !item.getLatitude().equalsIgnoreCase("null")) {
                    holder.store_row_map.setBackgroundResource(R.drawable.icon_indicator_on);
                } else {
                    holder.store_row_map.setBackgroundResource(R.drawable.icon_indicator_off);
                }
                
                holder.store_row_map.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View arg0)
                    {
                        int pos = (Integer)arg0.getTag();
                        // Repeats the location check against the item at tap time before building
                        // the intent.
                        if(!(((VO_store) items.get(pos)).getLatitude() == null) && !(((VO_store) items.get(pos)).getLatitude().equals("")) & !(((VO_store) items.get(pos)).getLatitude().equalsIgnoreCase("null")) )
                        {
                            // The query is latitude,longitude with zoom level 15.
                            Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("http://maps.google.com/?q="+((VO_store) items.get(pos)).getLatitude()+","+((VO_store) items.get(pos)).getLongitude()+"&z=15"));
                            activity.startActivity(intent);
                        }
                    }
                });
            }
        }
        
        if (holder.store_row_phone != null)
            holder.store_row_phone.setText(item.getTelePhone());
        
        if(holder.store_row_part != null) {
            // "asc" in any case selects the service icon and every other value the shop icon;
            // getPart must not be null.
            if(item.getPart().equalsIgnoreCase("asc")) {
                holder.store_row_part.setImageResource(R.drawable.sgh_icon_service) ; 
            }
            else {
                holder.store_row_part.setImageResource(R.drawable.sgh_icon_shop) ; 
            }
        }
        return view;
    }
    
    private class ViewHolder {
        TextView store_row_title;
        ImageView store_row_part;
        TextView store_row_home;
        ImageView store_row_map;
        TextView store_row_phone;
    }
}
