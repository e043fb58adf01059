package vitamins.samsung.activity.fragment.manager;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import vitamins.samsung.activity.R;
import vitamins.samsung.activity.adapter.AppCheckAdapter;
import vitamins.samsung.activity.dialog.WebPopupDialog;
import vitamins.samsung.activity.fragment.CustomFragment;
import vitamins.samsung.activity.util.Logger;
import vitamins.samsung.activity.vo.VO_app_status;

/**
 * Residual-files screen. It inflates the same fragment_sd_check layout as Fragment_SD_Cache, so
 * that layout must hold every id either fragment looks up, chk_all included.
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

    private AppCheckAdapter adapterApps;

    private ArrayList app_item = new ArrayList();

    // 전역변수
    private View baseView;
    private LinearLayout linear_status_title;
    private String str_status_title = "", str_list_title = "",
            str_btn_clear = "", str_saved = "", str_cleaned = "";

    private String str_dialog_title = "", str_dialog_message = "";

    /**
     * False while the info popup is open, so repeated taps on the title open only one popup.
     */
    boolean pop_check = true;

    private void setData() {

        // One VO_app_status is built and the same instance is added nine times, so changing its
        // check state or text changes every row.
        VO_app_status vo_app = new VO_app_status();
        vo_app.setTitle("Vitamins");
        vo_app.setApp_info("79.30");
        vo_app.setCheck(false);
        app_item.add(vo_app);
        app_item.add(vo_app);
        app_item.add(vo_app);
        app_item.add(vo_app);
        app_item.add(vo_app);
        app_item.add(vo_app);
        app_item.add(vo_app);
        app_item.add(vo_app);
        app_item.add(vo_app);

    }

    private void setInit() {
        // Cleared first so repeated calls don't stack another nine rows.
        app_item.clear();
        setData();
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

        txt_btn_clear = (TextView) view.findViewById(R.id.txt_btn_clear);
        txt_btn_clear.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (v == txt_btn_clear) {

        } else if (v == linear_status_title) {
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

    /**
     * setLayout must run before setMultiLang and setInit, which use the views it finds.
     */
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

        long freeSize = 0L;
        freeSize = Runtime.getRuntime().freeMemory();
        Logger.logDebug("freeMemory : " + freeSize);

        super.onResume();
    }

    /**
     * txt_saved gets its text here, while Fragment_SD_Cache sets it only after a scan finishes.
     */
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
        txt_saved.setText(str_saved);
    }

}
