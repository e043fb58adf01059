/*
 * Backs a checkable list of apps, showing each VO_ram entry's name, icon and a formatted usage
 * value, with an info button that opens the system app-details screen. Check state lives in a
 * boolean array parallel to the item list, not in the row views, so recycled rows take their state
 * from it on every bind. The constructor's type picks the formatting: RAM uses
 * Utils.readableKbSize, APK uses Utils.readableFileSize and hides the settings part of the row.
 * Callers toggle flags through the checkbox or setChecked/setAllChecked, then read the selection
 * back as package names or file paths; after the list changes size, setCheckedList must run so the
 * array matches it.
 */
package vitamins.samsung.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import vitamins.samsung.activity.R;
import vitamins.samsung.activity.common.menu.MenuEntry;
import vitamins.samsung.activity.global.GlobalValue;
import vitamins.samsung.activity.util.Logger;
import vitamins.samsung.activity.util.Utils;
import vitamins.samsung.activity.vo.VO_ram;

public class Adapter_Ram_Check extends BaseAdapter {
    
    /**
     * Used both to inflate rows and to start the app-details activity.
     */
    private Context context;
    private ArrayList<VO_ram> items;
    /**
     * Holder of the row bound most recently; reassigned on every getView call.
     */
    private ViewHolder holder;
    /**
     * Flag i belongs to items.get(i); its length is fixed when the array is created.
     */
    private boolean[] isCheckedConfrim ;
    
    private GlobalValue globalValue = GlobalValue.getInstance();
    
    /**
     * Expected to be RAM (0) or APK (1); any other value leaves the usage text as "0".
     */
    private int type = 0;
    private static final int RAM = 0;
    private static final int APK = 1;
    
    /**
     * Extra key used before Gingerbread to pass the package name; APP_PKG_NAME_22 is used on Froyo
     * and APP_PKG_NAME_21 on older levels.
     */
    private static final String APP_PKG_NAME_21 = "com.android.settings.ApplicationPkgName";
    private static final String APP_PKG_NAME_22 = "pkg";
    private static final String APP_DETAILS_PACKAGE_NAME = "com.android.settings";
    private static final String APP_DETAILS_CLASS_NAME = "com.android.settings.InstalledAppDetails";
    private static final String SCHEME = "package";
    
    public Adapter_Ram_Check(Context context, ArrayList<VO_ram> arrList, int type) {
        this.context = context;
        this.items = arrList;
        this.type = type;
        
        // Sized from the list as it is now, so items added later have no flag until setCheckedList
        // runs.
        this.isCheckedConfrim = new boolean[arrList.size()];
    }
    
    public boolean[] getChecked() {
        return this.isCheckedConfrim ; 
    }
    
    public void setCheckedList()
    {
        Logger.logDebug("===items size : "+items.size());
        // Replaces the array with one matching the current list size, which also clears every flag
        // to false.
        this.isCheckedConfrim = new boolean[items.size()];
    }
    
    public void setChecked(int position)
    {
        // Flips one flag, e.g. false becomes true; a position outside the array throws
        // ArrayIndexOutOfBoundsException.
        this.isCheckedConfrim[position] = !this.isCheckedConfrim[position] ; 
    }
    
    public void setAllChecked(boolean ischeked)
    {
        // Bounded by the flag array, not the list, so it works even when the two lengths differ.
        int checkSize = this.isCheckedConfrim.length ;
        for(int i = 0 ; i < checkSize ; i ++)
        {
            this.isCheckedConfrim[i] = ischeked ; 
        }
    }
    
    public ArrayList<String> getCheckedPackage() {
        // Walks the flags in order, e.g. flags {true, false, true} return the packages of items 0
        // and 2; the list must hold at least as many items as there are flags.
        int checkSize = this.isCheckedConfrim.length ;
        ArrayList<String> arrList = new ArrayList<String>();
        for(int i = 0 ; i < checkSize ; i ++)
        {
            if(this.isCheckedConfrim[i])
                arrList.add(items.get(i).getPackageNm()) ; 
        }
        return arrList;
    }
    
    /**
     * Same walk as getCheckedPackage, returning each checked item's file path instead.
     */
    public ArrayList<String> getCheckedFilePath() {
        int checkSize = this.isCheckedConfrim.length ;
        ArrayList<String> arrList = new ArrayList<String>();
        for(int i = 0 ; i < checkSize ; i ++)
        {
            if(this.isCheckedConfrim[i])
                arrList.add(items.get(i).getFilePath()) ; 
        }
        return arrList;
    }
    
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int pos) {
        return items.get(pos);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // Inflates only when no recycled view is offered; the holder is stored as the view's tag
        // for reuse.
        if (view == null)
        {
            LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.row_app_check, null);
            holder.img_app_icon = (ImageView)view.findViewById(R.id.img_app_icon);
            holder.txt_app_title = (TextView)view.findViewById(R.id.txt_app_title);
            holder.txt_app_info = (TextView)view.findViewById(R.id.txt_app_info);
            holder.chk_app = (CheckBox)view.findViewById(R.id.chk_app);
            holder.btn_info = (Button)view.findViewById(R.id.btn_info);
            holder.layout_setting_app_info = (LinearLayout)view.findViewById(R.id.layout_setting_app_info);
            view.setTag(holder);
        }
        else {
            holder = (ViewHolder)view.getTag();
        }
        
        final VO_ram item = items.get(position);
        // Set on every bind so a recycled checkbox shows this row's state and not the state of the
        // row it last showed.
        holder.chk_app.setChecked(isCheckedConfrim[position]) ;
        holder.txt_app_title.setText(item.getName());
        
        String ram = "0";
        if(this.type == RAM) {
            // getUsage must be a numeric string; anything else makes Long.parseLong throw
            // NumberFormatException.
            ram = Utils.readableKbSize(Long.parseLong(item.getUsage()));
        }
        else if(this.type == APK) {
            ram = Utils.readableFileSize(Long.parseLong(item.getUsage()));
            holder.layout_setting_app_info.setVisibility(View.GONE);
        }
        
        holder.txt_app_info.setText(ram);
        holder.img_app_icon.setImageDrawable(item.getIcon());
        
        // The listener reads the position from the tag rather than from the captured parameter, so
        // a view reused for another row toggles the right flag.
        holder.chk_app.setTag(position) ;
        holder.chk_app.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                int pos = (Integer)v.getTag() ;
                setChecked(pos) ;
            }
        });
        
        holder.btn_info.setText(item.getApp_info());
        holder.btn_info.setTag(position);
        holder.btn_info.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Looks the item up again by the tagged position to get the package to open and
                // the name to log.
                showInstalledAppDetails(context, items.get((Integer)v.getTag()).getPackageNm(), items.get((Integer)v.getTag()).getName());
            }
        });
        return view;
    }
    
    @SuppressLint("InlinedApi")
    public void showInstalledAppDetails(Context context, String packageName, String appName) {
        // Logs and tracks the detail request before the screen is launched.
        globalValue.addLog(MenuEntry.SD_APP_DETAIL, null, "");
        globalValue.addTracker(MenuEntry.SD_APP_DETAIL, null, "", appName);
        
        Intent intent = new Intent();
        final int apiLevel = Build.VERSION.SDK_INT;
        // Gingerbread and later use the public details action with a package: URI built from
        // SCHEME and the package name.
        if (apiLevel >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts(SCHEME, packageName, null);
            intent.setData(uri);
        } else {
            // Older levels address the settings activity by explicit class and pass the package as
            // an extra whose key depends on the level.
            final String appPkgName = (apiLevel == Build.VERSION_CODES.FROYO ? APP_PKG_NAME_22 : APP_PKG_NAME_21);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName(APP_DETAILS_PACKAGE_NAME, APP_DETAILS_CLASS_NAME);
            intent.putExtra(appPkgName, packageName);
        }
        context.startActivity(intent);
    }
    
    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    class ViewHolder {
        private TextView txt_app_title;
        private TextView txt_app_info;
        private ImageView img_app_icon;
        private CheckBox chk_app;
        private Button btn_info;
        private LinearLayout layout_setting_app_info;
    }
    
}
