package vitamins.samsung.activity.fragment.manager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import vitamins.samsung.activity.R;
import vitamins.samsung.activity.fragment.CustomFragment;
import vitamins.samsung.activity.util.Logger;
import vitamins.samsung.activity.view.PieChartSDcard;

/**
 * SD card usage screen, with a pie chart above rows for applications, media, other and available
 * space.
 */
public class Fragment_SD_Card extends CustomFragment implements OnClickListener {

    // 상단 sd카드 tv
    private TextView txt_status_title, txt_sdcard, txt_sdcard_total,
            txt_percentage;

    // 하단 리스트 tv
    private TextView txt_applications, txt_applications_info, txt_media,
            txt_media_info, txt_etc, txt_etc_info, txt_available,
            txt_available_info;

    // Graph
    private PieChartSDcard img_circlegraph, pie_chart;

    //linear
    private LinearLayout layout_pie_chart;
    // 전역변수
    private View baseView;


    private void setInit() {
        // Four equal parts of 90, summing to 360.
        img_circlegraph.setChangeAngle(90, 90, 90, 90);

    }
    private void setLayout(View view) {

        img_circlegraph = (PieChartSDcard) view.findViewById(R.id.img_circlegraph);
        layout_pie_chart = (LinearLayout) view.findViewById(R.id.layout_pie_chart);

        txt_status_title = (TextView) view.findViewById(R.id.txt_status_title);
        txt_sdcard = (TextView) view.findViewById(R.id.txt_storage);
        txt_sdcard_total = (TextView) view.findViewById(R.id.txt_sdcard_total);
        txt_percentage = (TextView) view.findViewById(R.id.txt_percentage);
        txt_applications = (TextView) view.findViewById(R.id.txt_applications);
        txt_applications_info = (TextView) view
                .findViewById(R.id.txt_applications_info);
        txt_media = (TextView) view.findViewById(R.id.txt_media);
        txt_media_info = (TextView) view.findViewById(R.id.txt_media_info);
        txt_etc = (TextView) view.findViewById(R.id.txt_etc);
        txt_etc_info = (TextView) view.findViewById(R.id.txt_etc_info);
        txt_available = (TextView) view.findViewById(R.id.txt_available);
        txt_available_info = (TextView) view
                .findViewById(R.id.txt_available_info);

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Views are found first, because setInit uses img_circlegraph.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // 전체 레이아웃
        baseView = inflater.inflate(R.layout.fragment_sd_card, null);
        // 위젯 선언
        setLayout(baseView);

        // 초기 설정
        setInit();

        // 다국어 처리
        this.setMultiLang();

        return baseView;

    }


    @Override
    public void onResume() {

        long freeSize = 0L;
        // Free bytes of the current Java heap; it is only logged and does not change the screen.
        freeSize = Runtime.getRuntime().freeMemory();
        Logger.logDebug("freeMemory : " + freeSize);

        super.onResume();
    }

    public void setMultiLang() {

    }

}
