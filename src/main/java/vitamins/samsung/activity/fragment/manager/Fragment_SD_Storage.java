/*
 * Shows how device storage is split among apps, media, downloads, other data and free space, as
 * text rows and a pie chart. Each onResume zeroes the byte totals and starts a worker thread. That
 * thread adds the app data size, then asks the package manager, through reflection, for the size
 * of every installed package. Each size callback or failed request goes through countPackage,
 * which drops results from an older scan and sends message 0 to the handler once the last package
 * is counted. The handler reads the storage totals and shows the capacity, and 500 ms later
 * setGraph fills the rows and the chart.
 */
package vitamins.samsung.activity.fragment.manager;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.List;

import vitamins.samsung.activity.R;
import vitamins.samsung.activity.common.menu.MenuEntry;
import vitamins.samsung.activity.dialog.WebPopupDialog;
import vitamins.samsung.activity.fragment.CustomFragment;
import vitamins.samsung.activity.util.Logger;
import vitamins.samsung.activity.util.SystemInfo;
import vitamins.samsung.activity.view.PieChartSDcard;
import vitamins.samsung.activity.view.PieChartStorage;

public class Fragment_SD_Storage
extends CustomFragment
implements View.OnClickListener {
    private LinearLayout linear_status_title;
    private PieChartStorage img_circlegraph;
    private LinearLayout layout_pie_chart;
    private TextView txt_status_title;
    private TextView txt_storage;
    TextView txt_storage_total;
    private TextView txt_percentage;
    private TextView txt_btn_setting;
    private TextView txt_applications;
    private TextView txt_applications_info;
    private TextView txt_media;
    private TextView txt_media_info;
    private TextView txt_download;
    private TextView txt_download_info;
    private TextView txt_system;
    private TextView txt_system_info;
    private TextView txt_etc;
    private TextView txt_etc_info;
    private TextView txt_available;
    private TextView txt_available_info;
    private PieChartSDcard pie_chart;
    String total = "";
    /**
     * Bytes from SystemInfo.getAppDataSize plus each package's cache, code and data sizes;
     * onResume zeroes it before a new scan adds to it.
     */
    long appSpace = 0;
    /**
     * Used bytes of data storage, with external used bytes added when the handler counts external
     * storage in.
     */
    long usedSpace = 0;
    private String str_status_title = "";
    private String str_btn_setting = "";
    private String str_applications = "";
    private String str_media = "";
    private String str_download = "";
    private String str_system = "";
    private String str_etc = "";
    private String str_available = "";
    private String str_total = "";
    private String str_scanning = "";
    private String str_dialog_title = "";
    private String str_dialog_message = "";
    /**
     * Divisor for every percentage in setGraph; it holds the data total, plus the external total
     * when that is counted in.
     */
    long totalSpace;
    long freeSpace;
    long picSpace;
    long musicSpace;
    long movieSpace;
    long downSpace;
    /**
     * Number of packages the current scan expects; with an empty package list it stays 0, no
     * callback arrives and the handler is never messaged.
     */
    int totalListSize = 0;
    /**
     * Starts at 0, so the totals message is sent once totalListSize callbacks have been counted.
     */
    int completedCount = 0;
    /**
     * Scan generation: each scan captures its value, and countPackage ignores any result carrying
     * an older one, so late callbacks cannot add to fresh totals.
     */
    int scanId = 0;
    /**
     * True while no info dialog is open; onClick clears it and the dialog's dismiss listener sets
     * it again.
     */
    boolean pop_check = true;
    /**
     * Set in onDestroyView so the package loop stops and callbacks that arrive later are ignored.
     */
    boolean isFinishFrag = false;
    private View baseView;
    @SuppressLint(value={"HandlerLeak"})
    Handler handler = new Handler(){

        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                Fragment_SD_Storage.this.totalSpace = SystemInfo.getDataTotalSize();
                long externalSpace = SystemInfo.getExternalTotalSize();
                // The two sizes are compared after SystemInfo.scaleToUnit, not as raw byte counts.
                int in = SystemInfo.scaleToUnit(Fragment_SD_Storage.this.totalSpace);
                int ex = SystemInfo.scaleToUnit(externalSpace);
                Fragment_SD_Storage.this.usedSpace = SystemInfo.getDataUsedSize();
                Fragment_SD_Storage.this.freeSpace = SystemInfo.getDataAvailableSize();
                // external storage counts in when it is the larger one
                if (in < ex) {
                    Fragment_SD_Storage.this.totalSpace += externalSpace;
                    Fragment_SD_Storage.this.usedSpace += SystemInfo.getExternalUsedSize();
                    Fragment_SD_Storage.this.freeSpace += SystemInfo.getExternalAvailableSize();
                }
                SystemInfo.getDataUsedPercent();
                Fragment_SD_Storage.this.picSpace = SystemInfo.getPicturesSize();
                Fragment_SD_Storage.this.musicSpace = SystemInfo.getMusicSize();
                Fragment_SD_Storage.this.movieSpace = SystemInfo.getMoviesSize();
                Fragment_SD_Storage.this.downSpace = SystemInfo.getDownloadsSize();
                Logger.logDebug("downSpace : " + Fragment_SD_Storage.this.downSpace);
                Logger.logDebug("picSpace : " + Fragment_SD_Storage.this.picSpace);
                Logger.logDebug("musicSpace : " + Fragment_SD_Storage.this.musicSpace);
                Logger.logDebug("movieSpace : " + Fragment_SD_Storage.this.movieSpace);
                Logger.logDebug("totalSpace : " + Fragment_SD_Storage.this.totalSpace);
                Logger.logDebug("freeSpace : " + Fragment_SD_Storage.this.freeSpace);
                Fragment_SD_Storage.this.total = Fragment_SD_Storage.this.activity.strings.lookupTextOrPlaceholder("total_capacity");
                // Replaces the scanning label that setMultiLang put in this view.
                Fragment_SD_Storage.this.txt_storage_total.setText(" / " + SystemInfo.formatSize(Fragment_SD_Storage.this.totalSpace));
                // This Handler is created inside handleMessage, so setGraph runs half a second
                // later on the same looper.
                new Handler().postDelayed(new Runnable(){

                    @Override
                    public void run() {
                        Fragment_SD_Storage.this.setGraph();
                    }
                }, 500);
            }
        }
    };

    /**
     * Starts a new scan: it resets the counters under the lock, then makes one asynchronous size
     * request per installed package. Each result reaches countPackage tagged with this scan's id.
     */
    final void getTotalSize() {
        final int scan;
        synchronized (this) {
            // Done under the same lock as countPackage, so a callback that captured an earlier id
            // can never be counted against the new totals.
            scan = ++this.scanId;
            this.totalListSize = 0;
            this.completedCount = 0;
        }
        PackageManager mPm = this.activity.getApplicationContext().getPackageManager();
        // 128 is PackageManager.GET_META_DATA.
        List infos = mPm.getInstalledPackages(128);
        // If the view is destroyed mid-loop, the remaining packages are never requested and the
        // completion count stops short.
        for (int i = 0; i < infos.size() && !this.isFinishFrag; ++i) {
            // Set before the first request goes out, so even a callback that returns at once is
            // compared against the full package count.
            this.totalListSize = infos.size();
            PackageInfo packInfo = (PackageInfo)infos.get(i);
            try {
                // hidden API, reached through reflection
                Method m = mPm.getClass().getMethod("getPackageSizeInfo", new Class[]{String.class, IPackageStatsObserver.class});
                // The observer is called later, outside this loop; it carries the final local scan
                // so its result is matched to the scan that asked for it.
                m.invoke(mPm, new Object[]{packInfo.packageName, new IPackageStatsObserver.Stub(){

                    public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
                        if (!Fragment_SD_Storage.this.isFinishFrag) {
                            // Every callback counts towards the threshold, including one that
                            // reports 0 bytes.
                            long totalAllSize = pStats.cacheSize + pStats.codeSize + pStats.dataSize;
                            Fragment_SD_Storage.this.countPackage(scan, totalAllSize);
                        }
                    }
                }});
            }
            catch (Exception e2) {
                e2.printStackTrace();
                // A failed request counts as one finished package of zero bytes, so the count can
                // still reach totalListSize.
                this.countPackage(scan, 0L);
            }
        }
    }

    /**
     * Counts one finished package for the given scan and adds its bytes to appSpace. When the
     * count reaches the expected total, it messages the handler. Being synchronized keeps the
     * counter and sum consistent across concurrent callbacks.
     */
    private synchronized void countPackage(int scan, long size) {
        if (scan != this.scanId) {
            return;
        }
        this.completedCount++;
        if (size > 0) {
            this.appSpace += size;
        }
        // With 150 packages, the 150th counted result makes 150 >= 150 and message 0 is sent;
        // results from a stale scan return earlier and are not counted.
        if (this.completedCount >= this.totalListSize) {
            this.handler.sendEmptyMessage(0);
        }
    }

    final void setGraph() {
        // Other data is whatever used space the named categories do not cover; for example, 40 GB
        // used minus 8 GB apps, 20 GB media and 2 GB downloads gives 10 GB.
        long etcSpace = this.usedSpace - (this.appSpace + this.musicSpace + this.movieSpace + this.picSpace + this.downSpace);
        // Each percentage is truncated by the int cast: 8 GB of 64 GB is 12.5, shown as 12, so the
        // rows need not add up to 100.
        int per1 = (int)((float)this.appSpace / this.totalSpace * 100.0f);
        int per2 = (int)((float)(this.musicSpace + this.movieSpace + this.picSpace) / this.totalSpace * 100.0f);
        int per3 = (int)((float)this.downSpace / this.totalSpace * 100.0f);
        int per4 = (int)((float)this.freeSpace / this.totalSpace * 100.0f);
        int per5 = (int)((float)etcSpace / this.totalSpace * 100.0f);
        this.txt_applications_info.setText(SystemInfo.formatSize(this.appSpace) + " (" + per1 + "%)");
        this.txt_media_info.setText(SystemInfo.formatSize(this.musicSpace + this.movieSpace + this.picSpace) + " (" + per2 + "%)");
        this.txt_download_info.setText(SystemInfo.formatSize(this.downSpace) + " (" + per3 + "%)");
        // The system row is always shown as zero bytes and 0%.
        this.txt_system_info.setText(SystemInfo.formatSize(0L) + " (0%)");
        this.txt_etc_info.setText(SystemInfo.formatSize(etcSpace) + " (" + per5 + "%)");
        this.txt_available_info.setText(SystemInfo.formatSize(this.freeSpace) + " (" + per4 + "%)");
        int persantUse = (int)((float)this.usedSpace / this.totalSpace * 100.0f);
        this.txt_percentage.setText(String.valueOf(persantUse));
        this.txt_storage.setText(SystemInfo.formatSize(this.usedSpace));
        // Slices are passed in the order apps, media, downloads, system (fixed at 0), other, free.
        this.img_circlegraph.setUsage(per1, per2, per3, 0, per5, per4);
    }

    private void setInit() {
        // Runs the package scan on its own thread, so the reflective calls and size reads stay off
        // the thread that drives the views.
        new Thread(new Runnable(){

            @Override
            public void run() {
                // Added before the scan begins; this sum is not taken under the lock that
                // countPackage holds.
                Fragment_SD_Storage.this.appSpace += SystemInfo.getAppDataSize();
                Fragment_SD_Storage.this.getTotalSize();
            }
        }).start();
    }

    private void setLayout(View v) {
        this.linear_status_title = (LinearLayout)v.findViewById(R.id.linear_status_title);
        this.linear_status_title.setOnClickListener(this);
        this.img_circlegraph = (PieChartStorage)v.findViewById(R.id.img_circlegraph);
        this.layout_pie_chart = (LinearLayout)v.findViewById(R.id.layout_pie_chart);
        this.txt_status_title = (TextView)v.findViewById(R.id.txt_status_title);
        this.txt_storage = (TextView)v.findViewById(R.id.txt_storage);
        this.txt_storage_total = (TextView)v.findViewById(R.id.txt_storage_total);
        this.txt_percentage = (TextView)v.findViewById(R.id.txt_percentage);
        this.txt_applications = (TextView)v.findViewById(R.id.txt_applications);
        this.txt_applications_info = (TextView)v.findViewById(R.id.txt_applications_info);
        this.txt_media = (TextView)v.findViewById(R.id.txt_media);
        this.txt_media_info = (TextView)v.findViewById(R.id.txt_media_info);
        this.txt_download = (TextView)v.findViewById(R.id.txt_download);
        this.txt_download_info = (TextView)v.findViewById(R.id.txt_download_info);
        this.txt_system = (TextView)v.findViewById(R.id.txt_system);
        this.txt_system_info = (TextView)v.findViewById(R.id.txt_system_info);
        this.txt_etc = (TextView)v.findViewById(R.id.txt_etc);
        this.txt_etc_info = (TextView)v.findViewById(R.id.txt_etc_info);
        this.txt_available = (TextView)v.findViewById(R.id.txt_available);
        this.txt_available_info = (TextView)v.findViewById(R.id.txt_available_info);
        this.txt_btn_setting = (TextView)v.findViewById(R.id.txt_btn_setting);
        this.txt_btn_setting.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The settings button records the tap for logging and analytics, then opens the system
        // internal storage settings screen.
        if (v == this.txt_btn_setting) {
            this.globalValue.insertLog(MenuEntry.SD_STORAGE_USAGE, null, "");
            this.globalValue.sendAnalyticsEvent(MenuEntry.SD_STORAGE_USAGE, null, "", "");
            this.startActivity(new Intent("android.settings.INTERNAL_STORAGE_SETTINGS"));
        } else if (v == this.linear_status_title) {
            this.globalValue.insertLog(MenuEntry.SD_STORAGE_INFO, null, "");
            this.globalValue.sendAnalyticsEvent(MenuEntry.SD_STORAGE_INFO, null, "", "");
            // Stops repeated taps from stacking several info dialogs.
            if (this.pop_check) {
                this.pop_check = false;
                WebPopupDialog dialog = new WebPopupDialog(this.getActivity(), this.str_dialog_title, this.str_dialog_message, "", "", false, false);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener(){

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        Fragment_SD_Storage.this.pop_check = true;
                    }
                });
                dialog.show();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.isFinishFrag = false;
        // Inflated with no parent; the fragment manager attaches the returned view.
        this.baseView = inflater.inflate(R.layout.fragment_sd_storage, null);
        this.setLayout(this.baseView);
        // Must follow setLayout, because setMultiLang writes its text into the views that
        // setLayout looks up.
        this.setMultiLang();
        return this.baseView;
    }

    @Override
    public void onDestroyView() {
        // Set before the superclass call, so the scan loop and any later callbacks see it as soon
        // as the view goes away.
        this.isFinishFrag = true;
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        Logger.logDebug("freeMemory : " + Runtime.getRuntime().freeMemory());
        // The id is bumped before the totals are zeroed, so callbacks from an earlier scan are
        // rejected and cannot add to the cleared values.
        synchronized (this) { this.scanId++; }
        this.appSpace = 0;
        this.usedSpace = 0;
        this.totalSpace = 0;
        this.freeSpace = 0;
        this.picSpace = 0;
        this.musicSpace = 0;
        this.movieSpace = 0;
        this.downSpace = 0;
        // Starts the scan thread; getTotalSize bumps the id again for its own scan.
        this.setInit();
        super.onResume();
    }

    public void setMultiLang() {
        this.str_status_title = this.activity.strings.lookupTextOrPlaceholder("device_memory");
        this.str_btn_setting = this.activity.strings.lookupTextOrPlaceholder("see_memory_usage");
        this.str_applications = this.activity.strings.lookupTextOrPlaceholder("applications");
        this.str_media = this.activity.strings.lookupTextOrPlaceholder("media_title");
        this.str_download = this.activity.strings.lookupTextOrPlaceholder("txt_down");
        this.str_system = this.activity.strings.lookupTextOrPlaceholder("system");
        this.str_etc = this.activity.strings.lookupTextOrPlaceholder("etc");
        this.str_available = this.activity.strings.lookupTextOrPlaceholder("available");
        this.str_total = this.activity.strings.lookupTextOrPlaceholder("total_capacity");
        this.str_scanning = this.activity.strings.lookupTextOrPlaceholder("scanning");
        this.str_dialog_title = this.activity.strings.lookupTextOrPlaceholder("info_status_title");
        this.str_dialog_message = this.activity.strings.lookupTextOrPlaceholder("info_internal_storage_div");
        this.txt_status_title.setText(this.str_status_title);
        this.txt_btn_setting.setText(this.str_btn_setting);
        this.txt_applications.setText(this.str_applications);
        this.txt_media.setText(this.str_media);
        this.txt_download.setText(this.str_download);
        this.txt_system.setText(this.str_system);
        this.txt_etc.setText(this.str_etc);
        this.txt_available.setText(this.str_available);
        // The capacity line shows the scanning text until the handler replaces it with the total
        // size.
        this.txt_storage_total.setText(this.str_scanning);
    }

    /**
     * Runs getTotalSize on an AsyncTask worker thread; its pre- and post-execute steps only call
     * the superclass.
     */
    class LoadData
    extends AsyncTask<Void, Void, Void> {
        LoadData() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void ... params) {
            Fragment_SD_Storage.this.getTotalSize();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

}
