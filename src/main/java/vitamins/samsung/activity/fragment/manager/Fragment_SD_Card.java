/*
 * Fills the screen once, when its view is created. onCreateView inflates the layout, setLayout
 * binds the views, setMultiLang sets the labels and loads the texts, and setInit reads sizes from
 * SystemInfo and writes them into the header, the four rows and the chart. A total of zero counts
 * as no card: setInit shows the no-card text, hides the chart and stops. onResume reads no sizes,
 * so the figures change only when the view is recreated.
 */
package vitamins.samsung.activity.fragment.manager;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import vitamins.samsung.activity.R;
import vitamins.samsung.activity.common.menu.MenuEntry;
import vitamins.samsung.activity.dialog.WebPopupDialog;
import vitamins.samsung.activity.fragment.CustomFragment;
import vitamins.samsung.activity.util.Logger;
import vitamins.samsung.activity.util.SystemInfo;
import vitamins.samsung.activity.view.PieChartSDcard;

/**
 * SD card usage screen, with a pie chart above rows for applications, media, other and available
 * space. As on the dashboard's SD card card, only a mounted, removable external storage is an SD
 * card; without one the screen says so.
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
    private LinearLayout layout_pie_chart, linear_status_title;
    // 전역변수
    private View baseView;

    /**
     * str_no_sdcard replaces the used-size text when no card is found; the dialog strings feed the
     * info popup.
     */
    private String str_no_sdcard = "", str_dialog_title = "", str_dialog_message = "";

    /**
     * Stays false while the info dialog is open, so further taps on the title do nothing until it
     * is dismissed.
     */
    boolean pop_check = true;


    /**
     * Returning on a zero total also keeps percent from ever dividing by zero.
     */
    private void setInit() {
        long total = SystemInfo.getSdCardTotalSize();
        if (total == 0) {
            txt_sdcard.setText(str_no_sdcard);
            layout_pie_chart.setVisibility(View.GONE);
            return;
        }
        long used = SystemInfo.getExternalUsedSize();
        long apps = SystemInfo.getAppDataSize();
        // Media is the sum of the pictures, music and movies sizes.
        long media = SystemInfo.getPicturesSize() + SystemInfo.getMusicSize() + SystemInfo.getMoviesSize();
        // Other is the used space that apps and media don't account for.
        long etc = used - apps - media;
        long free = SystemInfo.getExternalAvailableSize();
        txt_sdcard.setText(SystemInfo.formatSize(used));
        txt_sdcard_total.setText(" / " + SystemInfo.formatSize(total));
        // Example: 3 GB used of 8 GB gives 3 / 8 * 100 = 37.5, shown as 37.
        txt_percentage.setText(String.valueOf(percent(used, total)));
        txt_applications_info.setText(SystemInfo.formatSize(apps) + " (" + percent(apps, total) + "%)");
        txt_media_info.setText(SystemInfo.formatSize(media) + " (" + percent(media, total) + "%)");
        txt_etc_info.setText(SystemInfo.formatSize(etc) + " (" + percent(etc, total) + "%)");
        txt_available_info.setText(SystemInfo.formatSize(free) + " (" + percent(free, total) + "%)");
        // Other takes the chart's download slice.
        img_circlegraph.setChangeAngle(percent(apps, total), percent(media, total), percent(etc, total), percent(free, total));
    }

    /** Truncated, as on the storage screen. */
    private static int percent(long size, long total) {
        // The float division keeps the fraction before scaling. size 1, total 3 gives 33.33, and
        // the int cast makes it 33.
        return (int) ((float) size / total * 100.0f);
    }

    private void setLayout(View view) {

        img_circlegraph = (PieChartSDcard) view.findViewById(R.id.img_circlegraph);
        layout_pie_chart = (LinearLayout) view.findViewById(R.id.layout_pie_chart);
        linear_status_title = (LinearLayout) view.findViewById(R.id.linear_status_title);
        linear_status_title.setOnClickListener(this);

        txt_status_title = (TextView) view.findViewById(R.id.txt_status_title);
        // The used-size text lives in the layout's txt_storage view.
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
        // Both tests must pass: the tap is on the title row, and no dialog is open.
        if (v == linear_status_title && pop_check) {
            globalValue.insertLog(MenuEntry.SD_CARD_INFO, null, "");
            globalValue.sendAnalyticsEvent(MenuEntry.SD_CARD_INFO, null, "", "");
            pop_check = false;
            WebPopupDialog dialog = new WebPopupDialog(getActivity(), str_dialog_title, str_dialog_message, "", "", false, false);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Re-enables the title tap once the dialog closes, whatever way it closes.
                    pop_check = true;
                }
            });
            dialog.show();
        }
    }

    /**
     * Views are found first, because setMultiLang and setInit use them; setInit uses the texts
     * setMultiLang loads.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // 전체 레이아웃
        baseView = inflater.inflate(R.layout.fragment_sd_card, null);
        // 위젯 선언
        setLayout(baseView);

        // 다국어 처리
        this.setMultiLang();

        // 초기 설정
        setInit();

        return baseView;

    }


    @Override
    public void onResume() {

        // Only logs the JVM's free heap for debugging; the figures on screen are not refreshed.
        long freeSize = 0L;
        freeSize = Runtime.getRuntime().freeMemory();
        Logger.logDebug("freeMemory : " + freeSize);

        super.onResume();
    }

    /**
     * Only the strings used after this call are kept in fields; the labels are set on their views
     * directly.
     */
    public void setMultiLang() {
        str_no_sdcard = this.activity.strings.lookupTextOrPlaceholder("no_sdcard");
        str_dialog_title = this.activity.strings.lookupTextOrPlaceholder("info_status_title");
        str_dialog_message = this.activity.strings.lookupTextOrPlaceholder("info_sdcard_div");

        txt_status_title.setText(this.activity.strings.lookupTextOrPlaceholder("sdcard"));
        txt_applications.setText(this.activity.strings.lookupTextOrPlaceholder("applications"));
        txt_media.setText(this.activity.strings.lookupTextOrPlaceholder("media_title"));
        txt_etc.setText(this.activity.strings.lookupTextOrPlaceholder("etc"));
        txt_available.setText(this.activity.strings.lookupTextOrPlaceholder("available"));
    }

}
