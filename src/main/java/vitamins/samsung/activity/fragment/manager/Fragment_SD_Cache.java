/*
 * Lists launcher apps that hold cache data, with each app's cache size and the total, and clears
 * all caches on request. setInit runs getFileSize on a new thread. getFileSize asks the package
 * manager for each launcher activity's package stats through getPackageSizeInfo, which it finds by
 * reflection. The stats callbacks run on other threads and add rows and sizes under a lock on
 * app_item. When the callback count reaches the number of queried activities, a copy of the list
 * is posted to the UI thread. The clear button calls clearCache, whose observer sends message 1 to
 * the handler, and that starts a new scan.
 */
package vitamins.samsung.activity.fragment.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import vitamins.samsung.activity.R;
import vitamins.samsung.activity.adapter.AppAdapter;
import vitamins.samsung.activity.callback.TaskListener;
import vitamins.samsung.activity.common.menu.MenuEntry;
import vitamins.samsung.activity.dialog.WebPopupDialog;
import vitamins.samsung.activity.fragment.CustomFragment;
import vitamins.samsung.activity.util.Logger;
import vitamins.samsung.activity.util.SystemInfo;
import vitamins.samsung.activity.vo.VO_ram;

/**
 * app_item is also the lock object: getFileSize, the stats callbacks and the clear button's branch
 * of onClick each synchronize on it before changing the list, total_size or completedCount.
 */
public class Fragment_SD_Cache extends CustomFragment implements OnClickListener {

    // 상단 캐시 제목 tv
    private TextView txt_status_title, txt_list_title;

    // 상단 사용량 정보 tv
    TextView txt_status_info, txt_list_scanning, txt_saved;

    // 하단 캐시 초기화 버튼 tv
    private TextView txt_btn_clear;

    // 하단 app list litstview
    ListView list_apps;

    //### adapter ###
    AppAdapter adapterApps;

    // 캐시가 있는 앱 목록
    ArrayList app_item = new ArrayList();

    // 전역변수
    private View baseView;
    /**
     * Tapping this title row opens the info dialog through onClick.
     */
    private LinearLayout linear_status_title;
    /**
     * setMultiLang fills these. str_btn_app_info goes into every row built during a scan, and
     * str_saved is shown when a scan finishes, so setMultiLang must run before setInit.
     */
    private String str_status_title = "", str_list_title = "",
            str_btn_clear = "", str_saved = "", str_cleaned = "",
            str_scanning = "", str_btn_app_info="";

    //앱 캐시의 총 크기
    long total_size = 0;

    //정리 먼저 누르면  정리후 정리완료.
    boolean checkClearBtn = false;

    /**
     * Storage amount passed to freeStorageAndNotify; Long.MAX_VALUE is the largest request a long
     * can express.
     */
    private static final long CACHE_APP = Long.MAX_VALUE;

    /**
     * Built on the first clear and kept for later ones; its completion callback is what starts the
     * rescan.
     */
    private CachePackageDataObserver mClearCacheObserver;

    /**
     * Counts launcher activities from the last query, not distinct packages, so a package with two
     * launcher activities counts twice; its second callback finds the package already listed.
     */
    int totalListSize=0;
    /**
     * Starts at 0 and each size callback adds 1, so the finishing block runs once totalListSize
     * callbacks have arrived. With 3 activities, callbacks bring it to 1, 2 and 3, and the list is
     * shown at 3.
     */
    int completedCount=0;

    //dialog
    private String str_dialog_title = "", str_dialog_message = "";

    /**
     * False while the info dialog is open, so more taps on the title open no second dialog; the
     * dismiss listener sets it back to true.
     */
    boolean pop_check = true;

    /**
     * Bound to the looper of the thread that constructs the fragment, so observer callbacks on
     * other threads can hand work to it. Message 1 starts a new scan; message 0 writes total_size,
     * formatted, into the status text.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            if (msg.what == 0) {
                String cache_data = SystemInfo.formatSize(total_size);
                txt_status_info.setText(cache_data);

            } else if (msg.what == 1) {
                // setInit starts its own thread, so the scan does not block the handler's thread.
                setInit();
            }
        }
    };

    /***************************************************************************
     * 아직 목록에 없는 패키지인지 확인
     ***************************************************************************/
    final boolean checkFileSize(String pnum) {

        // True unless some listed row already has pnum. The loop compares every row's package
        // name. The only caller is the stats callback, which holds the app_item lock.
        boolean bstatus = true;

        for (int i = 0; i < app_item.size(); i++) {

            VO_ram app_check = (VO_ram) app_item.get(i);

            String str_old_pnum = app_check.getPackageNm();

            if (str_old_pnum.equals(pnum)) {

                bstatus = false;
            }
        }

        return bstatus;
    }

    /**
     * The observer is created once and reused for later clears. A failure is printed and a rescan
     * is requested through the handler.
     */
    private void clearCache() {
        // Lazy creation, so the same observer instance serves every clear.
        if (this.mClearCacheObserver == null) {
            this.mClearCacheObserver = new CachePackageDataObserver();
        }

        PackageManager localPackageManager = this.activity
                .getPackageManager();

        try {
            // getMethod needs the exact parameter types; Long.TYPE is the primitive long, not
            // Long.class.
            Class[] arrayOfClass = new Class[2];

            arrayOfClass[0] = Long.TYPE;
            arrayOfClass[1] = IPackageDataObserver.class;

            // If the platform has no such method, getMethod throws NoSuchMethodException; the
            // outer catch prints it and requests a rescan.
            Method localMethod = localPackageManager
                    .getClass().getMethod("freeStorageAndNotify",
                            arrayOfClass);
            try {
                // Reflection unboxes CACHE_APP into the primitive long parameter. The rescan comes
                // later, from mClearCacheObserver.
                localMethod.invoke(localPackageManager, CACHE_APP,
                        this.mClearCacheObserver);
            } catch (IllegalArgumentException localIllegalArgumentException) {

                // This exception and the IllegalAccessException below are only printed; neither
                // sends a handler message.
                localIllegalArgumentException.printStackTrace();

            } catch (IllegalAccessException localIllegalAccessException) {

                localIllegalAccessException.printStackTrace();

            } catch (InvocationTargetException localInvocationTargetException) {

                // An exception thrown inside freeStorageAndNotify arrives wrapped here; message 1
                // rebuilds the list anyway.
                localInvocationTargetException.printStackTrace();
                handler.sendEmptyMessage(1);

            }
            // Leaving here means the outer catch handles only failures the inner catches did not,
            // such as the method lookup.
            return;
        } catch (Exception localException) {
            localException.printStackTrace();
            handler.sendEmptyMessage(1);
        }

    }

    /***************************************************************************
     * 전체 내용 list에 추가
     ***************************************************************************/
    final void getFileSize() {
        // The reset holds the lock because callbacks from an earlier scan may still be adding
        // rows.
        synchronized (app_item) {
            total_size = 0;
            completedCount=0;

            // 전역변수 초기화
            app_item.clear();
        }

        Context mContext = this.activity.getApplicationContext();

        final PackageManager pm = mContext.getPackageManager();

        // Only packages with a launcher activity are measured; apps without one never appear in
        // the list.
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        List<ResolveInfo> packageInfos = this.getActivity()
                .getPackageManager().queryIntentActivities(mainIntent, 0);

        // Set before any request goes out, so every callback of this scan compares against this
        // scan's count.
        totalListSize = packageInfos.size();

        for (final ResolveInfo rInfo : packageInfos) {
            // Once onDestroyView has run, the loop sends no further size requests.
            if (isFinishFrag) break;
            try {
                final String packageName = rInfo.activityInfo.packageName;

                // A NameNotFoundException here is caught below, and no request is sent for this
                // activity.
                ApplicationInfo tempAInfo = pm
                        .getApplicationInfo(packageName, 0);
                final String applicationName = (String) pm
                        .getApplicationLabel(tempAInfo);
                final Drawable appIcon = tempAInfo.loadIcon(pm);

                Class[] paramTypes = {String.class, IPackageStatsObserver.class};

                Method getSizeInfo;

                try {
                    getSizeInfo = pm.getClass().getMethod(
                            "getPackageSizeInfo", paramTypes);

                    // One observer per activity; it keeps packageName, applicationName and appIcon
                    // for the row it may add.
                    IPackageStatsObserver.Stub mStatsObserver = new IPackageStatsObserver.Stub() {
                        @Override
                        public void onGetStatsCompleted(PackageStats pStats, boolean succeed) {

                            synchronized (app_item) {
                            // Every callback is counted, even one with no cache, so the count can
                            // reach totalListSize.
                            completedCount++;
                            boolean status;

                            // For example, a cacheSize of 4096 gets a row, while 0, 8192 and 12288
                            // get none.
                            if(pStats.cacheSize > 0
                                    && pStats.cacheSize != 8192
                                    && pStats.cacheSize != 12288) {

                                String total_str = SystemInfo.formatSize(pStats.cacheSize);

                                status = checkFileSize(packageName);

                                if (status) {

                                    // Reached only for a new package with a listed cache size. If
                                    // the count already exceeds totalListSize, the callback
                                    // returns without adding the row and without the finishing
                                    // block.
                                    if(completedCount>totalListSize)return;

                                    total_size += pStats.cacheSize;

                                    VO_ram app_check = new VO_ram(appIcon,
                                            applicationName, total_str,
                                            packageName, false, str_btn_app_info);
                                    app_item.add(app_check);
                                }

                            }
                            // Runs inside the lock, on whichever callback brings the count up to
                            // totalListSize.
                            if (completedCount >= totalListSize) {

                                // Rebuilds the adapter over a copy of app_item and resets checkClearBtn,
                                // which makes the clear button work again.
                                final ArrayList shown_items = new ArrayList(app_item);
                                // Both values are taken under the lock, so the UI thread works
                                // from a fixed snapshot even if a new scan clears app_item
                                // meanwhile.
                                final long shown_total = total_size;
                                // Views may be changed only on the UI thread, and this callback is
                                // not on it.
                                Fragment_SD_Cache.this.activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        txt_list_scanning.setVisibility(View.GONE);
                                        list_apps.setVisibility(View.VISIBLE);
                                        adapterApps = new AppAdapter(getActivity(),
                                                shown_items, 0);
                                        list_apps.setAdapter(adapterApps);

                                        //list 업데이트
                                        adapterApps.notifyDataSetChanged();

                                        // 상단 메모리 사용량
                                        String total_str = SystemInfo
                                                .formatSize(shown_total);
                                        txt_status_info.setText(total_str);

                                        txt_saved.setText(str_saved);

                                        checkClearBtn = false;

                                    }
                                });

                            }
                            }
                        }

                    };

                    // The call only starts the request; the stats come back later through
                    // mStatsObserver.
                    getSizeInfo.invoke(pm, packageName, mStatsObserver);

                } catch (Exception e) {

                    // A lookup or invoke failure is printed, and the loop moves on to the next
                    // activity.
                    e.printStackTrace();
                }

            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }

    /***************************************************************************
     * item의 체크 유무 확인
     ***************************************************************************/
    private boolean isItemChecked(String packageName) {

        boolean isChecked = false;

        for (VO_ram localAppInfo : (ArrayList<VO_ram>) app_item) {

            if (localAppInfo.getPackageNm().equals(packageName)) {

                isChecked = true;
            }
        }

        return isChecked;
    }

    final void setData() {

        getFileSize();
    }

    final void setInit() {

        // Keeps the package queries off the caller's thread. onCreateView calls this, and so does
        // the handler on message 1.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getFileSize();
            }
        }).start();
    }

    private void setLayout(View view) {

        linear_status_title = (LinearLayout) view
                .findViewById(R.id.linear_status_title);
        // Title and clear-button taps both go to onClick, which tells them apart by view identity.
        linear_status_title.setOnClickListener(this);
        txt_list_scanning = (TextView) view
                .findViewById(R.id.txt_list_scanning);
        list_apps = (ListView) view.findViewById(R.id.list_apps);

        txt_status_title = (TextView) view.findViewById(R.id.txt_status_title);
        txt_status_info = (TextView) view.findViewById(R.id.txt_status_info);
        txt_saved = (TextView) view.findViewById(R.id.txt_saved);

        txt_list_title = (TextView) view.findViewById(R.id.txt_list_title);

        txt_btn_clear = (TextView) view.findViewById(R.id.txt_btn_clear);
        txt_btn_clear.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (v == txt_btn_clear ) {
            // checkClearBtn stays true from this tap until a scan's finishing block resets it, so
            // repeated taps during a clear do nothing.
            if (!checkClearBtn) {
                globalValue.insertLog(MenuEntry.SD_CLEAR_CACHES, null, "");
                globalValue.sendAnalyticsEvent(MenuEntry.SD_CLEAR_CACHES, null, "", "");
                checkClearBtn = true;
                txt_list_scanning.setVisibility(View.VISIBLE);
                list_apps.setVisibility(View.GONE);
                // Locked because stats callbacks from a running scan may still be adding rows.
                synchronized (app_item) {
                    app_item.clear();
                }
                // An empty adapter removes the old rows at once, while the scanning text is shown.
                adapterApps = new AppAdapter(getActivity(),
                        new ArrayList(), 0);
                list_apps.setAdapter(adapterApps);
                // Called last, after the screen is already in its scanning state.
                clearCache();
            }
        } else if (v == linear_status_title) {
            // Opens the dialog only when no info dialog is showing.
            if(this.pop_check){
                globalValue.insertLog(MenuEntry.SD_CACHES_INFO, null, "");
                globalValue.sendAnalyticsEvent(MenuEntry.SD_CACHES_INFO, null, "", "");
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

        // Reset so that a recreated view's scan goes through the loop again.
        isFinishFrag = false;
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

    /**
     * Only onDestroyView sets this; getFileSize checks it before each size request.
     */
    private boolean isFinishFrag = false;
    @Override
    public void onDestroyView() {
        isFinishFrag = true;
        super.onDestroyView();
    }

    @Override
    public void onResume() {

        long freeSize = 0L;
        // Logs the JVM's free heap for debugging only; nothing reads the value.
        freeSize = Runtime.getRuntime().freeMemory();
        Logger.logDebug("freeMemory : " + freeSize);

        super.onResume();
    }

    public void setMultiLang() {

        str_status_title = this.activity.strings.lookupTextOrPlaceholder("caches");
        str_list_title = this.activity.strings.lookupTextOrPlaceholder("caches");
        str_btn_clear = this.activity.strings.lookupTextOrPlaceholder("clear_all_caches");

        str_saved = this.activity.strings.lookupTextOrPlaceholder("saved");
        str_cleaned = this.activity.strings.lookupTextOrPlaceholder("cleaned");

        str_dialog_title = this.activity.strings.lookupTextOrPlaceholder("info_status_title");
        str_dialog_message = this.activity.strings.lookupTextOrPlaceholder("info_cashes_div");

        str_scanning = this.activity.strings.lookupTextOrPlaceholder("scanning");
        // Must be loaded before setInit starts the scan, because every new row copies it.
        str_btn_app_info = this.activity.strings.lookupTextOrPlaceholder("app_info");

        // The views exist because setLayout ran first in onCreateView.
        txt_status_title.setText(str_status_title);
        txt_list_title.setText(str_list_title);
        txt_btn_clear.setText(str_btn_clear);
        txt_list_scanning.setText(str_scanning);
    }

    /***
     * <li>설  명 : 캐쉬 클리어 완료 이벤트 Observer </li>
     */
    class CachePackageDataObserver extends IPackageDataObserver.Stub {

        CachePackageDataObserver() {
        }

        // this method is called when the cache clearance is
        // finished
        @Override
        public void onRemoveCompleted(final String packageName,
                                      final boolean succeeded) {

            // Sends message 1 whether or not the removal succeeded, so every completed clear is
            // followed by a fresh scan.
            handler.sendEmptyMessage(1);
        }
    }

    /***
     * <li>설  명 : 데이터 로딩 AsyncTask</li>
     */
    class LoadData extends AsyncTask<Void, Void, Void> {

        private TaskListener mListener;

        public LoadData(TaskListener listener) {
            this.mListener = listener;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {

            total_size = 0;
            completedCount=1;
            // 여기서 실제 작업을 한다.
            setData();

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            if(mListener != null)
                mListener.onEndTask(result);

            super.onPostExecute(result);
        }

    }
}
