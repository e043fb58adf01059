/*
 * Scans and deletes on the UI thread. onCreateView runs setLayout, setMultiLang and setInit.
 * setInit empties app_item, lets setData measure each folder that junkFolders returns and add one
 * row per folder, and then builds a new adapter. The clear button deletes every selected path
 * recursively and calls setInit again, so the list and the total show what remains. The select-all
 * checkbox passes its state to the adapter, and the status title opens one info dialog at a time.
 */
package vitamins.samsung.activity.fragment.manager;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import vitamins.samsung.activity.R;
import vitamins.samsung.activity.adapter.AppCheckAdapter;
import vitamins.samsung.activity.dialog.WebPopupDialog;
import vitamins.samsung.activity.fragment.CustomFragment;
import vitamins.samsung.activity.util.Logger;
import vitamins.samsung.activity.util.SystemInfo;
import vitamins.samsung.activity.vo.VO_ram;

/**
 * Residual-files screen: the folders that removed apps left under external storage's Android/data
 * and Android/obb, each with its size; it deletes the checked ones. It inflates the same
 * fragment_sd_check layout as Fragment_SD_Cache, so that layout must hold every id either fragment
 * looks up, chk_all included.
 */
public class Fragment_SD_Junk extends CustomFragment implements OnClickListener {
    // 상단 잔여물 제목 tv
    private TextView txt_status_title, txt_list_title;

    // 상단 사용량 정보 tv
    private TextView txt_status_info, txt_saved;

    // 리스트 선택 checkbox
    private CheckBox chk_all;

    // 하단 잔여물 초기화 버튼 tv
    private TextView txt_btn_clear;

    // 하단 잔여물 리스트 listview
    private ListView list_apps;

    /**
     * Built over app_item in mode 1; it holds the check states, and its getSelectedFilePaths
     * result is read as a list of path strings.
     */
    private AppCheckAdapter adapterApps;

    /**
     * One VO_ram per leftover folder; setInit rebuilds it on each scan.
     */
    private ArrayList app_item = new ArrayList();

    // 전역변수
    private View baseView;
    private LinearLayout linear_status_title;
    private String str_status_title = "", str_list_title = "",
            str_btn_clear = "", str_saved = "", str_cleaned = "";

    private String str_dialog_title = "", str_dialog_message = "";

    /**
     * Stays false while the info dialog is open, so repeated taps on the title open nothing more.
     */
    boolean pop_check = true;

    /**
     * 잔여물: Android/data, Android/obb 아래에서 패키지가 설치되어 있지 않은 앱 폴더
     */
    static ArrayList<File> junkFolders(Context context) {
        // listFiles returns null when a folder is missing or unreadable, and the loop condition
        // then skips it. Plain files are ignored. getPackageInfo throwing NameNotFoundException is
        // the only sign that a folder's name matches no installed package.
        ArrayList<File> folders = new ArrayList<File>();
        for (String dir : new String[] { "Android/data", "Android/obb" }) {
            File[] files = new File(Environment.getExternalStorageDirectory(), dir).listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                if (!files[i].isDirectory()) continue;
                try {
                    context.getPackageManager().getPackageInfo(files[i].getName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    // 설치되어 있지 않은 패키지
                    folders.add(files[i]);
                }
            }
        }
        return folders;
    }

    /**
     * 파일 또는 폴더를 그 안의 내용과 함께 삭제
     */
    static void delete(File file) {
        // Children go first because File.delete removes a directory only when it is empty; for a
        // plain file listFiles is null, so the file itself is deleted at once.
        File[] files = file.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            delete(files[i]);
        }
        file.delete();
    }

    /**
     * Sizes come from SystemInfo.getDirectorySize. The row keeps the raw byte count as a string,
     * and the absolute path is what the clear button deletes later. The default activity icon is
     * used because the owning package is not installed.
     */
    private void setData() {
        long totalSize = 0;
        for (File folder : junkFolders(activity)) {
            long size = SystemInfo.getDirectorySize(folder);
            totalSize += size;
            app_item.add(new VO_ram(activity.getPackageManager().getDefaultActivityIcon(), folder.getName(),
                    String.valueOf(size), folder.getName(), folder.getAbsolutePath(), false));
        }
        txt_status_info.setText(SystemInfo.formatSize(totalSize));
    }

    private void setInit() {
        // Cleared first so repeated calls don't stack rows.
        app_item.clear();
        setData();
        // A new adapter each time, so rows deleted since the last scan are gone.
        adapterApps = new AppCheckAdapter(activity, app_item, 1);
        list_apps.setAdapter(adapterApps);
        list_apps.setOnItemSelectedListener(appItemListener);

    }
    private void setLayout(View view) {

        linear_status_title = (LinearLayout) view
                .findViewById(R.id.linear_status_title);
        linear_status_title.setOnClickListener(this);

        list_apps = (ListView) view.findViewById(R.id.list_apps);

        txt_status_title = (TextView) view.findViewById(R.id.txt_status_title);
        txt_status_info = (TextView) view.findViewById(R.id.txt_status_info);
        txt_saved = (TextView) view.findViewById(R.id.txt_saved);

        txt_list_title = (TextView) view.findViewById(R.id.txt_list_title);
        chk_all = (CheckBox) view.findViewById(R.id.chk_all);
        // Shown here; Fragment_SD_Cache never looks this checkbox up in the shared layout.
        chk_all.setVisibility(View.VISIBLE);
        chk_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Sets every row to the box's state and redraws the list.
                adapterApps.setAllChecked(isChecked);
                adapterApps.notifyDataSetChanged();
            }
        });

        txt_btn_clear = (TextView) view.findViewById(R.id.txt_btn_clear);
        txt_btn_clear.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (v == txt_btn_clear) {
            ArrayList paths = adapterApps.getSelectedFilePaths();
            // 선택된 항목이 없으면 아무것도 하지 않음
            if (paths.size() > 0) {
                for (Object path : paths) {
                    delete(new File((String) path));
                }
                // The rescan drops the deleted folders and recomputes the total.
                setInit();
            }
            // This fires the checkbox listener only if the box was checked; the listener then
            // clears every check on the new adapter.
            chk_all.setChecked(false);
        } else if (v == linear_status_title) {
            // Opens the dialog only when no info dialog is showing.
            if(this.pop_check){
                this.pop_check = false;
                WebPopupDialog poppInfo = new WebPopupDialog(getActivity(), str_dialog_title, str_dialog_message, "", "", false, false);
                poppInfo.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface arg0) {
                        pop_check = true;
                    }
                    
                    
                });
                poppInfo.show();
            }
            
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // 전체 레이아웃
        baseView = inflater.inflate(R.layout.fragment_sd_check, null);
        // 위젯 선언
        setLayout(baseView);
        // 다국어 처리
        this.setMultiLang();

        // 초기 설정
        setInit();

        return baseView;

    }

    OnItemSelectedListener appItemListener = new OnItemSelectedListener() {
        public void onItemSelected(AdapterView parent, View view, int position,
                long id) {

        }

        public void onNothingSelected(AdapterView parent) {

        }
    };

    @Override
    public void onResume() {

        // Only logs the JVM's free heap for debugging; the list is not rescanned.
        long freeSize = 0L;
        freeSize = Runtime.getRuntime().freeMemory();
        Logger.logDebug("freeMemory : " + freeSize);

        super.onResume();
    }

    public void setMultiLang() {
        str_status_title = this.activity.strings.lookupTextOrPlaceholder("residual_files");
        str_list_title = this.activity.strings.lookupTextOrPlaceholder("residual_files");
        str_btn_clear = this.activity.strings.lookupTextOrPlaceholder("clear_files");
        str_saved = this.activity.strings.lookupTextOrPlaceholder("saved");
        str_cleaned = this.activity.strings.lookupTextOrPlaceholder("cleaned");

        str_dialog_title = this.activity.strings.lookupTextOrPlaceholder("info_status_title");
        str_dialog_message = this.activity.strings.lookupTextOrPlaceholder("info_residual_junk_files_div");

        txt_status_title.setText(str_status_title);
        txt_list_title.setText(str_list_title);
        txt_btn_clear.setText(str_btn_clear);
        // The saved label is set once here, while the cache screen sets it only after a scan
        // finishes.
        txt_saved.setText(str_saved);
    }

}
