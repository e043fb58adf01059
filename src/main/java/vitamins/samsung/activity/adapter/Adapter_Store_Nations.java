/*
 * Lists nations (VO_nation) by name, drawing the nation whose code equals globalValue.NATION_CODE
 * in a black style and the others in a different style. A divider image is shown under every row
 * except the last.
 */
package vitamins.samsung.activity.adapter;

import android.content.Context;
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
import vitamins.samsung.activity.vo.VO_nation;

public class Adapter_Store_Nations extends BaseAdapter {
    
    private Activity_Main activity;
    /**
     * Elements are cast to VO_nation in getView, so each one must be one.
     */
    private ArrayList<Object> items_nation;
    private ViewHolder holder;
    GlobalValue globalValue = GlobalValue.getInstance();
    
    public Adapter_Store_Nations(Activity_Main activity, ArrayList<Object> arrList_nation) {
        this.activity = activity;
        this.items_nation = arrList_nation;
    }
    
    @Override
    public int getCount() {
        return this.items_nation.size();
    }

    @Override
    public Object getItem(int pos) {
        return this.items_nation.get(pos);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        
        if (view == null)
        {
            holder = new ViewHolder();
            LayoutInflater mInflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = mInflater.inflate(R.layout.row_nation_list, null);
            holder.dialog_nation = (TextView)view.findViewById(R.id.dialog_nation);
            holder.dialog_div = (ImageView)view.findViewById(R.id.dialog_div);
            view.setTag(holder);
        } else {
            holder = (ViewHolder)view.getTag();
        }
        
        VO_nation item = (VO_nation) items_nation.get(position);
        
        if (holder.dialog_nation != null) {
            // Marks the currently selected nation; getCode must not be null or equals throws
            // NullPointerException.
            if(item.getCode().equals(globalValue.NATION_CODE)) {
                holder.dialog_nation.setTextAppearance(activity, R.style.text_black_18_bold);
            }
            else {
                holder.dialog_nation.setTextAppearance(activity, R.style.text_73_18_bold);
            }
            holder.dialog_nation.setText(item.getName());
        }
        
        // Hides the divider on the last row and shows it on every other row; both branches set it
        // because views are reused across positions.
        if(position == items_nation.size()-1) {
            holder.dialog_div.setVisibility(View.GONE);
        }
        else {
            holder.dialog_div.setVisibility(View.VISIBLE);
        }
        
        return view;
    }
    
    private class ViewHolder {
        TextView dialog_nation;
        ImageView dialog_div;
    }
}
