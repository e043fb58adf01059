/*
 * Fills a cleanup screen whose figures come from separate paths. RAM percent and junk size are
 * computed on the calling thread. Old APKs are found by a recursive walk on an ApkThread.
 * Launcher-app cache totals are summed by LoadData from asynchronous package-size callbacks.
 * Shared counters (completedCount, totalListSize, totalCachesize, apkTotalSize) and the path list
 * apkFileLsit are written by background threads and read when results are posted back to the
 * handler or through runOnUiThread. The clear actions refresh their figure afterwards, the check
 * flags block a second tap while the matching job runs, and isFragFinished ends the scan loops
 * once the view is destroyed.
 */
package vitamins.samsung.activity.fragment.manager;

import android.content.pm.IPackageStatsObserver;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import vitamins.samsung.activity.R;
import vitamins.samsung.activity.callback.TaskListener;
import vitamins.samsung.activity.common.menu.MenuEntry;
import vitamins.samsung.activity.dialog.DialogCallback;
import vitamins.samsung.activity.dialog.LoadingDialog;
import vitamins.samsung.activity.dialog.TwoButtonDialog;
import vitamins.samsung.activity.dialog.WebPopupDialog;
import vitamins.samsung.activity.fragment.CustomFragment;
import vitamins.samsung.activity.util.Logger;
import vitamins.samsung.activity.util.SystemInfo;

/**
 * Screen that shows RAM usage, the cache total of launcher apps, the size of removed apps' folders
 * (Fragment_SD_Junk) and the size of old .apk files on external storage, with buttons to clear
 * each one. Scans run on worker threads and report back
 * through runOnUiThread or handler messages 0, 1 and 2.
 */
public class Fragment_SD_Clean_Up extends CustomFragment implements android.view.View.OnClickListener {

    /**
     * Amount of free space requested from freeStorageAndNotify; asking for the largest long means
     * the request cannot be met, so the system frees as much cache as it can.
     */
    private static final long CACHE_APP = Long.MAX_VALUE;
    
    private LinearLayout linear_clean_up_title,linear_ram_info,linear_cache_info,linear_apk_info,linear_app_info;
    private TextView txt_ram,txt_cache,txt_junk,txt_apk,txt_app;
    private TextView txt_ram_info,txt_cache_info,txt_junk_info,txt_apk_info,txt_app_info;
    private TextView txt_used;
    private TextView txt_btn_clear_memory;
    private TextView txt_btn_clear_cache;
    private TextView txt_btn_clear_junk;
    private TextView txt_btn_clear_apk;
    private TextView txt_btn_app_manager;
    private TextView txt_doall;
    TextView txt_cache_mb;
    private TextView txt_junk_mb;
    TextView txt_apk_mb;
    TextView txt_application;
    private TextView txt_sd_title_bar;
    private TextView txt_title;
    private ImageView img_memory,img_cache,img_junk,img_apk;
    
    private View baseView;
    
    LoadingDialog dialog_progress;
    
    private String str_info_message = "";
    private String str_sd_title_bar = "";
    private String str_title = "";
    private String str_ram = "";
    private String str_cache = "";
    private String str_junk = "";
    private String str_apk = "";
    private String str_app = "";
    private String str_used = "";
    String str_application = "";
    private String str_btn_clear_memory = "";
    private String str_btn_clear_cache = "";
    private String str_btn_clear_junk = "";
    private String str_btn_clear_apk = "";
    private String str_btn_app_manager = "";
    private String str_scanning = "";
    private String str_ram_dialog_title = "";
    private String str_ram_dialog_msg = "";
    private String str_cache_dialog_title = "";
    private String str_cache_dialog_msg = "";
    private String str_apk_dialog_title = "";
    private String str_apk_dialog_msg = "";
    private String str_app_dialog_title = "";
    private String str_app_dialog_msg = "";
    
    private long totalRamSize = 0;
    
    /**
     * Created on the first clearCache call and reused after that; its callback posts message 1 so
     * the cache total is counted again after clearing.
     */
    private CachePackageDataObserver mClearCacheObserver;
    
    /**
     * Running cache total, added to from the package-stats callbacks and shown by message 0.
     */
    long totalCachesize = 0;
    /**
     * completedCount starts at 1 and goes up once per callback, so the results are complete when
     * it exceeds totalListSize, the number of unique launcher packages.
     */
    int totalListSize = 0, completedCount = 1;
    
    /**
     * Guarded by synchronizing on the list itself, because scan threads fill it while
     * deleteApkFile may read it.
     */
    private ArrayList apkFileLsit = new ArrayList(); //.apk 파일들의 리스트들
    private ApkThread threadApk; //.apk 파일들을 탐색하기 위한 스레드
    /**
     * Both scan methods add to this, and on success neither resets it, so setData, the do-all path
     * and the APK clear button set it to 0 before starting a scan; otherwise earlier totals would
     * add up.
     */
    int apkTotalSize = 0; //불필요한 apk파일의 전체 크기를 담기 위해 변수
    
    /**
     * True while no title info popup is open; it is cleared when that popup is shown and set again
     * on dismiss, so repeated taps don't stack popups.
     */
    boolean info_pop_check = true;
    
    /**
     * Armed by onHiddenChanged. goToTestStart and the back key disarm it, so the next hidden
     * change only re-arms it and the one after that rescans.
     */
    private boolean checkHidden = false;
    /**
     * Set by a RAM-clear tap and cleared at the end of killBackgroundProcess, so taps during the
     * kill loop start no second loop.
     */
    private boolean checkRamClearBtn = false;
    
    /**
     * Set by a cache-clear tap and cleared either by message 0 after the recount or when the
     * reflective call in clearCache fails.
     */
    boolean checkClearBtn = false;
    /**
     * Set by an APK-clear tap and cleared by the UI update at the end of apkFileScan.
     */
    boolean checkApkBtn = false;
    
    /**
     * Set in onDestroyView; apkFileScan checks it between top-level entries and getCacheFileSize
     * between packages, and both stop early.
     */
    private boolean isFragFinished = false;
    
    /**
     * Latest cache-size task built by setData, kept so onDestroyView can cancel it.
     */
    private LoadData task;
    
    /**
     * .apk 파일들이 있는 경로를 탐색 하기 위한 함수
     * 이 안에 있는 함수 중 apkFolderScan 하는 것은 재귀적으로 호출 함수 때문에 Exception이 발생하는 경우가 있음
     * 따라서 이 함수에서는 java.lang.Exception을 캐치 해서 에러처리 
     */
    final void apkFileScan(String path) {

        try {
            // Only the list is emptied here, not apkTotalSize, which is why callers zero the total
            // first.
            synchronized (apkFileLsit) { apkFileLsit.clear(); }
            File dir = new File(path);
            // listFiles returns null when the path can't be listed; the for-each then throws, and
            // the outer catch zeroes the total and empties the list.
            File[] files = dir.listFiles();
            
            for (File file : files) {
                // Checked only between top-level entries, so a subfolder already handed to
                // apkFolderScan is walked to its end.
                if (isFragFinished) break;
                Logger.logDebug("apkFileScan");
                String filePath = file.getAbsolutePath();
                
                //이미지 캐쉬 폴더(hires-image-cache) 안의 파일은 건너뜀
                if (file.getParentFile().getName().equals("hires-image-cache"))
                    continue;
                
                //파일이 폴더 타입일 경우
                if (file.isDirectory()) {
                    // Everything below this folder is added by the recursive helper.
                    apkFolderScan(filePath);
                }
                else { //파일이 파일 타입일 경우
                    try {
                        if(filePath.endsWith(".apk")) //apk 파일 가져와서
                        {
                            //가져온 .apk 파일의 날짜가 기준에 부합 하면 ( 현재 30일 이상 ) 사용         
                            if (SystemInfo.getDaysSince(file.lastModified()) > 29) {
                                // For example, an APK of 2,000,000 bytes last changed 45 days ago
                                // is summed and listed, while one changed 29 days ago is skipped
                                // because the test needs more than 29 days.
                                apkTotalSize += file.length();
                                synchronized (apkFileLsit) { apkFileLsit.add(file.getAbsolutePath()); }
                            }
                        }                   
                    } catch (NullPointerException e) {
                        e.printStackTrace();                    
                    }
                }
            }
        } catch (Exception e) {
            // Any failure discards the partial results: the total is zeroed and the list emptied,
            // so a later delete removes nothing from a half-finished scan.
            e.printStackTrace();
            apkTotalSize = 0;
            synchronized (apkFileLsit) { apkFileLsit.clear(); }
        }
        
        // Views may only be touched on the UI thread. This posts after both the normal and the
        // failed path, so the APK button guard is released either way.
        activity.runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
                txt_apk_info.setVisibility(View.VISIBLE);
                // splitSize returns an array whose first entry goes to the value view and second
                // to the unit view.
                String[] tempApk = SystemInfo.splitSize(apkTotalSize);
                txt_apk_info.setText(tempApk[0]);
                txt_apk_mb.setText(tempApk[1]);
                checkApkBtn = false; //스레드가 끝나면 항상 초기값으로 
            }
        });
    
    }
    
    /**
     * Depth-first walk below path that adds each .apk older than 29 days to the shared list and
     * total. A folder whose listFiles returns null is skipped quietly here, unlike at the top
     * level, and there is no isFragFinished check inside the walk.
     */
    private void apkFolderScan(String path) {

        File dir = new File(path);
        File[] files = dir.listFiles();
        
        if (files == null) return;
        for(File file:files)
        {
            String filePath = file.getAbsolutePath();
            
            if (file.isDirectory()) {
                apkFolderScan(filePath);
            }
            else {
                try {
                    if(filePath.endsWith(".apk"))
                    {
                        //가져온 .apk 파일의 날짜가 기준에 부합 하면 ( 현재 30일 이상 ) 사용         
                        if (SystemInfo.getDaysSince(file.lastModified()) > 29) {
                            apkTotalSize += file.length();
                            synchronized (apkFileLsit) { apkFileLsit.add(file.getAbsolutePath()); }
                        }
                    }                
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }        
    }
    
    /**
     * 캐쉬 정보를 삭제하기 위한 함수
     * 1) 이 함수는 PackageManager 를 이용해서 만들어진 함수로 PackageManager의 getPackageSizeInfo함수와 freeStorageAndNotify 
     *    함수를 이용해서 캐쉬용량 구하는 것과 클리어 하는것을 함수로 분리 함
     * 2) mClearCacheObserver의 onRemoveCompleted함수 구현에서 clear 이후 다시 getPackageSizeInfo를 이용해서 캐쉬 용량 구함            
     */
    final void clearCache() {        
        //----------Class나 Method를 모를때 exception 처리를 위해 try~catch 를 묶어 놓았음-----------------//

        if (mClearCacheObserver == null)
            mClearCacheObserver = new CachePackageDataObserver(Fragment_SD_Clean_Up.this);
            
        PackageManager packageManager = activity.getPackageManager();
        
        // Parameter types of PackageManager.freeStorageAndNotify(long, IPackageDataObserver), a
        // method outside the public SDK, so it is looked up by reflection.
        Class[] args = { long.class, android.content.pm.IPackageDataObserver.class };
        
        Method localMethod = null;
        Long maxFree = CACHE_APP; //확보를 요청할 저장 공간의 크기 (최대값)
        
        try {
            //--reflection 을 이용하여 freeStorageAndNotify Method 를 찾는 로직--//                 
            localMethod = packageManager.getClass().getMethod("freeStorageAndNotify", args);                                                                 
            
            //freeStorageAndNotify 함수를 실행   
            try {
                // Completion arrives later on mClearCacheObserver, which starts the recount. The
                // toast is posted as soon as the call returns, not when clearing finishes.
                localMethod.invoke(packageManager , maxFree, mClearCacheObserver);        
                
                activity.runOnUiThread(new Runnable() {
                    
                    @Override
                    public void run() {
                       Toast.makeText(activity, activity.strings.lookupTextOrPlaceholder("cleared_caches"), Toast.LENGTH_SHORT).show();
                    }
                });
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                checkClearBtn = false;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                checkClearBtn = false;
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                checkClearBtn = false;
            } catch (Exception e){
                e.printStackTrace();
                checkClearBtn = false;
            }
        } catch (NoSuchMethodException e) {
            // Every failure path releases the cache button guard, because no observer callback,
            // and so no message 0, will follow.
            e.printStackTrace();
            checkClearBtn = false;
        }
    }
    
    /**
     * Deletes each path gathered by the last scan that still exists, holding the list lock so a
     * running scan can't change the list mid-loop. The list is not cleared here; the next
     * apkFileScan empties and refills it.
     */
    final void deleteApkFile() {
        
        File dir = null;
        
        synchronized (apkFileLsit) {
        for (Object o : apkFileLsit) {
            String filePath = (String) o; //리스트의 i번째 불러와서
            dir = new File(filePath); //.apk파일 객체에 대입
            // Skips files that are already gone, such as ones removed after the scan.
            if (dir.exists()) //.apk파일 존재 여부 확인후 
                dir.delete(); //삭제
        }
        }
        
        activity.runOnUiThread(new Runnable() {            
            @Override
            public void run() {
               Toast.makeText(activity, activity.strings.lookupTextOrPlaceholder("cleared_apks"), Toast.LENGTH_SHORT).show();
            }
        });
    }
    
    /**
     * Counts the cache of launcher apps by calling getPackageSizeInfo, a method outside the public
     * SDK, by reflection for each unique package. The sum is finished in the callbacks, not when
     * this method returns. Any exception posts message 0, so the view leaves the scanning state
     * with whatever had been summed.
     */
    final void getCacheFileSize() {
        try {
            
            Logger.logDebug("completedCount : " + completedCount + ",  totalListSize : " + totalListSize);
            
            // Counters are reset first so a rescan starts fresh; completedCount starts at 1 rather
            // than 0 to match the greater-than test in the callback.
            totalListSize = 0;
            totalCachesize = 0;
            completedCount = 1;
            
            PackageManager packageManager = activity.getApplicationContext().getPackageManager();
            
            //런처에 표시되는 어플리케이션들을 가져옴
            Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            
            // Only apps with a launcher activity are counted. A package with several launcher
            // activities is queried only once.
            List<ResolveInfo> packlist = getActivity().getPackageManager().queryIntentActivities(mainIntent, 0);
            Set<String> packNames = new HashSet<String>();
            for (ResolveInfo info : packlist) packNames.add(info.activityInfo.packageName);
            Set<String> queried = new HashSet<String>();
            
            //for문을 돌면서 각각의 어플리케이션들의 캐쉬정보를 가져옴
            for (ResolveInfo packageInfo : packlist) {
                if (isFragFinished) break;
                Logger.logDebug("getCacheFileSize");             
                
                // Set on every pass, but always to the same unique count and before the first
                // query, so callbacks compare against the full total even while queries are still
                // being issued.
                totalListSize = packNames.size();
                
                String packageName = packageInfo.activityInfo.packageName;
                // HashSet.add returns false for a package already seen, so duplicates are skipped
                // and each package is queried once.
                if (!queried.add(packageName)) continue;
                                
                //-------------------- getPackageSizeInfo에 대한 정보 !! -------------      
                //PackageManager의 getPackageSizeInfo 메소드를 Reflection 을 이용하여 호출하고
                //해당 어플리케이션의 사이즈 정보는 콜백으로 전달받음                                     
                Method getPackageSizeInfoMethod = packageManager.getClass().getMethod("getPackageSizeInfo"
                        , String.class, IPackageStatsObserver.class);
                // Every callback adds to the shared totals. When completedCount passes
                // totalListSize, message 0 shows the result on the handler's thread.
                getPackageSizeInfoMethod.invoke(packageManager, packageName, new IPackageStatsObserver.Stub() {
                    
                    @Override
                    public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
                        // Callbacks may run on other threads at the same time; locking on the
                        // fragment keeps the increment, the sum and the completion test
                        // consistent.
                        synchronized (Fragment_SD_Clean_Up.this) {
                        completedCount++;
                        //8192, 12288 크기의 캐쉬는 합산에서 제외
                        if (pStats.cacheSize > 0 && pStats.cacheSize != (long)8192 && pStats.cacheSize != (long)12288)
                        totalCachesize += pStats.cacheSize;
                    
                        // With 3 unique packages, callbacks raise completedCount from 1 to 2, 3
                        // and 4, and only the last step passes 3 and posts message 0.
                        if (completedCount > totalListSize) handler.sendEmptyMessage(0);
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Sent even on failure so the cache and app-count views still get filled and
            // checkClearBtn is released.
            handler.sendEmptyMessage(0);
            e.printStackTrace();          
        }
    }

    
    /**
     * 메모리 사용량(%)을 표시
     */
    final void getUsagePercent() {
        totalRamSize = 0;
        
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            totalRamSize = SystemInfo.getTotalMemory(activity);
        } else{       
            totalRamSize = SystemInfo.getTotalMemoryFromProc();
        }
        
        long freeRamSize = SystemInfo.getAvailableMemory(activity);
        // Used share in whole percent, truncated by the int cast: a total of 4000 and free of 1000
        // give 3000 / 4000 × 100 = 75.
        int percentUsage = (int) ((float) (totalRamSize - freeRamSize) / totalRamSize * 100f); //비율계산

        // Made visible again because onHiddenChanged hides it while a rescan runs.
        txt_ram_info.setVisibility(View.VISIBLE);
        txt_ram_info.setText(percentUsage+"%");
        txt_used.setText(str_used);
        
    }
    
    /**
     * 잔여물(삭제된 앱이 남긴 폴더)의 크기를 표시
     */
    final void getJunkSize() {
        // Sums SystemInfo.getDirectorySize over the folders that Fragment_SD_Junk.junkFolders
        // returns, on the caller's thread, both at setup and right after a junk clear.
        long junkSize = 0;
        for (File folder : Fragment_SD_Junk.junkFolders(activity)) {
            junkSize += SystemInfo.getDirectorySize(folder);
        }
        String[] tempJunk = SystemInfo.splitSize(junkSize);
        txt_junk_info.setText(tempJunk[0]);
        txt_junk_mb.setText(tempJunk[1]);
    }
    
    /**
     * 선택한 메뉴 화면으로 이동
     */
    private void goToTestStart(MenuEntry menuEntry) {
        // Disarms checkHidden so that the hidden change caused by opening another menu does not
        // rescan; the change after that does.
        checkHidden = false;
        activity.fragmentNavigator.openMenu(menuEntry,null);
    }
    
    /**
     * 현재 메모리에 백그라운드인 어플리케이션들을 종료함 
     */
    final void killBackgroundProcess() {
        // Asks ActivityManager to kill the background processes of every installed package except
        // this app's own.
        List<ApplicationInfo> packInfos = activity.getPackageManager().getInstalledApplications(0);
        String selfProcName = activity.getApplicationContext().getPackageName();
        ActivityManager myActivityManager = (ActivityManager) this.activity.getSystemService(Context.ACTIVITY_SERVICE);

        for (ApplicationInfo info : packInfos) {
            if (!info.packageName.equals(selfProcName)) {
                myActivityManager.killBackgroundProcesses(info.packageName);
            }
        }        
        // The guard is released before the refresh; message 2 runs getUsagePercent on the
        // handler's thread 500 ms later rather than on this worker.
        checkRamClearBtn = false;
        handler.sendEmptyMessageDelayed(2, 500);
        
        activity.runOnUiThread(new Runnable() {            
            @Override
            public void run() {
                Toast.makeText(activity, activity.strings.lookupTextOrPlaceholder("cleared_memory"), Toast.LENGTH_SHORT).show();                
            }
        });
    }
    
    /**
     * 데이터를 set하기 위한 함수
     */
    private void setData() {
        // RAM and junk are shown right away. The APK scan starts a new thread on every call. The
        // cache scan runs only while completedCount is below 5.
        apkTotalSize = 0;
        //Ram(%) Set
        getUsagePercent();        
        getJunkSize();
        
        threadApk = new ApkThread(Fragment_SD_Clean_Up.this);
        threadApk.start();
        
        Logger.logDebug("completedCount : " + completedCount);
        
        // Built even when it will not be executed, so task is set when onDestroyView cancels it.
        task = new LoadData(Fragment_SD_Clean_Up.this, loadDataListener);
        
        // completedCount is 1 between scans, because message 0 and the scan start reset it, and
        // grows with callbacks. A value of 5 or more therefore means a scan has received at least
        // four answers without posting message 0 yet, and that scan will fill the view.
        if (completedCount < 5)
        task.execute();
    }
    
    private void setInit() {
        setData();
    }
    
    /**
     * Passed to each LoadData; its onEndTask does nothing, since results reach the view through
     * handler message 0.
     */
    TaskListener loadDataListener = new TaskListener() {      
        @Override
        public void onEndTask(Object obj) {
        }
    };
    
    /**
     * 레이아웃을 설정하기위한 함수
     */
    private void setLayout(View view) {
        // Must run before setMultiLang and setData, which write into these views.
        txt_sd_title_bar = (TextView)view.findViewById(R.id.txt_sd_title_bar);
        txt_title = (TextView)view.findViewById(R.id.txt_title);
        linear_clean_up_title = (LinearLayout)view.findViewById(R.id.linear_clean_up_title);
        // The fragment is the click listener for every view here, and onClick tells them apart by
        // identity.
        linear_clean_up_title.setOnClickListener(this);
        
        txt_ram = (TextView)view.findViewById(R.id.txt_ram);
        txt_cache = (TextView)view.findViewById(R.id.txt_cache);
        txt_junk = (TextView)view.findViewById(R.id.txt_junk);
        txt_apk = (TextView)view.findViewById(R.id.txt_apk);
        txt_app = (TextView)view.findViewById(R.id.txt_app);
        txt_ram_info = (TextView)view.findViewById(R.id.txt_ram_info);
        txt_cache_info = (TextView)view.findViewById(R.id.txt_cache_info);
        txt_junk_info = (TextView)view.findViewById(R.id.txt_junk_info);
        txt_apk_info = (TextView)view.findViewById(R.id.txt_apk_info);
        txt_app_info = (TextView)view.findViewById(R.id.txt_app_info);
        
        txt_used = (TextView)view.findViewById(R.id.txt_used);
        txt_cache_mb = (TextView)view.findViewById(R.id.txt_cache_mb);
        txt_junk_mb = (TextView)view.findViewById(R.id.txt_junk_mb);
        txt_apk_mb = (TextView)view.findViewById(R.id.txt_apk_mb);
        txt_application = (TextView)view.findViewById(R.id.txt_application);
        
        txt_btn_clear_memory = (TextView)view.findViewById(R.id.txt_btn_clear_memory);
        txt_btn_clear_memory.setOnClickListener(this);
        txt_btn_clear_cache = (TextView)view.findViewById(R.id.txt_btn_clear_cache);
        txt_btn_clear_cache.setOnClickListener(this);
        txt_btn_clear_junk = (TextView)view.findViewById(R.id.txt_btn_clear_junk);
        txt_btn_clear_junk.setOnClickListener(this);
        txt_btn_clear_apk = (TextView)view.findViewById(R.id.txt_btn_clear_apk);
        txt_btn_clear_apk.setOnClickListener(this);
        txt_btn_app_manager = (TextView)view.findViewById(R.id.txt_btn_app_manager);
        txt_btn_app_manager.setOnClickListener(this);
        
        img_memory = (ImageView)view.findViewById(R.id.img_memory);
        img_memory.setOnClickListener(this);
        img_cache = (ImageView)view.findViewById(R.id.img_cache);
        img_cache.setOnClickListener(this);
        img_junk = (ImageView)view.findViewById(R.id.img_junk);
        img_junk.setOnClickListener(this);
        img_apk = (ImageView)view.findViewById(R.id.img_apk);
        img_apk.setOnClickListener(this);
        
        linear_ram_info = (LinearLayout)view.findViewById(R.id.linear_ram_info);
        linear_ram_info.setOnClickListener(this);
        linear_cache_info = (LinearLayout)view.findViewById(R.id.linear_cache_info);
        linear_cache_info.setOnClickListener(this);
        linear_apk_info = (LinearLayout)view.findViewById(R.id.linear_apk_info);
        linear_apk_info.setOnClickListener(this);
        linear_app_info = (LinearLayout)view.findViewById(R.id.linear_app_info);
        linear_app_info.setOnClickListener(this);
       
        txt_doall = (TextView)view.findViewById(R.id.txt_doall);
        txt_doall.setOnClickListener(this);
        
    }
    
    @Override
    public void onClick(View v) {
        if (v == txt_doall) {
            TwoButtonDialog dialog = new TwoButtonDialog(activity, activity.strings.lookupTextOrPlaceholder("test_ezop_popup"), activity.strings.lookupTextOrPlaceholder("ok"), activity.strings.lookupTextOrPlaceholder("cancel"));
                    
            dialog.show();
            dialog.setListener(new DialogCallback() {               
                @Override
                public void onConfirmClicked() {
                    dialog_progress = new LoadingDialog(activity);
                    dialog_progress.show();
                    
                    //RAM, CACHE, APK 정리를 차례로 실행
                    new Thread(new Runnable() {
                        
                        @Override
                        public void run() {
                            // Runs on a worker so the UI isn't blocked: RAM, cache, APK deletion,
                            // then the total is zeroed before the rescan refills list and figure.
                            // The progress dialog is dismissed only after that rescan returns.
                            killBackgroundProcess();
                            clearCache();
                            deleteApkFile();
                            apkTotalSize = 0;
                            apkFileScan(Environment.getExternalStorageDirectory().getAbsolutePath());
                            
                            activity.runOnUiThread(new Runnable() {                                
                                @Override
                                public void run() {
                                    if (dialog_progress != null) {
                                        dialog_progress.dismiss();
                                    }
                                }
                            });
                            
                        }
                    }).start();
                }                
                @Override
                public void onCancelClicked() {
                }
            });
        }
        else if (v == txt_btn_clear_memory) {
            globalValue.insertLog(MenuEntry.SD_CLEAR_RAM, null, "");
            globalValue.sendAnalyticsEvent(MenuEntry.SD_CLEAR_RAM, null, "","");
            // Only one kill loop at a time; the worker clears the flag when it finishes.
            if (!checkRamClearBtn) {
                checkRamClearBtn = true;
                new Thread(new Runnable() {                 
                    @Override
                    public void run() {
                        killBackgroundProcess();
                    }
                }).start();        
            }
        }
        else if (v == txt_btn_clear_cache) {
            globalValue.insertLog(MenuEntry.SD_CLEAR_CACHES, null, "");
            globalValue.sendAnalyticsEvent(MenuEntry.SD_CLEAR_CACHES, null, "","");
            // clearCache runs on the UI thread here, and the guard stays set until the recount's
            // message 0 or a reflection failure.
            if (!checkClearBtn) {
                checkClearBtn = true;
                clearCache();
            }
        }
        else if (v == txt_btn_clear_junk) {
            globalValue.insertLog(MenuEntry.SD_CLEAR_JUNK, null, "");
            globalValue.sendAnalyticsEvent(MenuEntry.SD_CLEAR_JUNK, null, "","");
            // Deletes and recounts on the UI thread right away, so no guard flag is needed.
            for (File folder : Fragment_SD_Junk.junkFolders(activity)) {
                Fragment_SD_Junk.delete(folder);
            }
            getJunkSize();
        }
        else if (v == txt_btn_clear_apk) {
            globalValue.insertLog(MenuEntry.SD_CLEAR_APK, null, "");
            globalValue.sendAnalyticsEvent(MenuEntry.SD_CLEAR_APK, null, "","");
            if (!checkApkBtn) {  
                checkApkBtn = true;
                // Deletion finishes on the UI thread before the rescan thread starts, so the
                // rescan does not clear the list while it is being walked.
                deleteApkFile();                
                // Zeroed because apkFileScan only adds to the total.
                apkTotalSize = 0; //일단은 0으로 만들고 이따 다시 집어 넣게
                 
                new Thread(new Runnable() {                 
                    @Override
                    public void run() {
                        apkFileScan(Environment.getExternalStorageDirectory().getAbsolutePath());
                    }
                }).start();
            }                    
        }
        else if (v == txt_btn_app_manager) {
            goToTestStart(MenuEntry.SD_CLEAN_APP_MANAGER);
        }
        else if (v == img_memory) {
            goToTestStart(MenuEntry.SD_RAM);
        }
        else if (v == img_cache) {
            goToTestStart(MenuEntry.SD_CACHE);
        }
        else if (v == img_junk) {
            goToTestStart(MenuEntry.SD_JUNK);
        }
        else if (v == img_apk) {
            goToTestStart(MenuEntry.SD_APK);
        }
        else if (v == linear_clean_up_title) {
            if (info_pop_check) {
                globalValue.insertLog(MenuEntry.SD_CLEANUP_INFO, null, "");
                globalValue.sendAnalyticsEvent(MenuEntry.SD_CLEANUP_INFO, null, "","");
                info_pop_check = false;
                WebPopupDialog infoDialog = new WebPopupDialog(getActivity(),
                        str_title, str_info_message, "", "" , false , false);
                
                infoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        info_pop_check = true;
                    }
                });
                
                infoDialog.show();
            }            
        }
        else if (v == linear_ram_info) {
            WebPopupDialog infoDialog = new WebPopupDialog(getActivity()
                    , str_ram_dialog_title, str_ram_dialog_msg , "", "", false, false);
            infoDialog.show();
        }
        else if (v == linear_cache_info) {
            WebPopupDialog infoDialog = new WebPopupDialog(getActivity()
                    , str_cache_dialog_title, str_cache_dialog_msg , "", "" , false , false);
            infoDialog.show();
        }
        else if (v == linear_apk_info) {
            WebPopupDialog infoDialog = new WebPopupDialog(getActivity()
                    , str_apk_dialog_title, str_apk_dialog_msg , "", "" , false , false);
            infoDialog.show();
        }
        else if (v == linear_app_info) {
            WebPopupDialog infoDialog = new WebPopupDialog(getActivity()
                    , str_app_dialog_title, str_app_dialog_msg , "", "" , false , false);
            infoDialog.show();
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cleared here so scans started for this view are not stopped by a flag left from an
        // earlier view.
        isFragFinished = false;
        baseView = inflater.inflate(R.layout.fragment_sd_clean_up, null);
        setLayout(baseView);
        // Order matters: views are found first, strings are set into them next, then setInit fills
        // the figures using those strings, such as str_used.
        setMultiLang();
        setInit();
        return baseView;
    }
    
    @Override
    public void onDestroyView() {
        // Set before cancelling because neither scan loop checks the interrupt state; this flag is
        // what ends them at their next check.
        isFragFinished = true;
        threadApk.interrupt();
        Logger.logDebug("onDestroy");
        task.cancel(true);
        super.onDestroyView();
    }
    
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Skipped on the first call and after goToTestStart or the back key; otherwise the figures
        // return to the scanning state and are computed again.
        if (checkHidden) {
            txt_ram_info.setVisibility(View.GONE);
            txt_apk_info.setVisibility(View.GONE);
            txt_used.setText(str_scanning);
            txt_apk_mb.setText(str_scanning);
            
            // Cache views are reset only when setData will start a new cache scan under the same
            // completedCount < 5 test; otherwise the running scan's message 0 fills them.
            if (completedCount < 5) {
                txt_cache_info.setVisibility(View.GONE);
                txt_cache_mb.setText(str_scanning);
            }
            setData();
        }
        checkHidden = true;
        super.onHiddenChanged(hidden);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        //백키버튼을 눌렀을 때
        case KeyEvent.KEYCODE_BACK:
            try {
                // Disarmed so the hidden change caused by going back does not rescan.
                checkHidden = false;
                activity.onBackPressed();
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        }
        // Every key, not only back, is reported as handled by returning true.
        return true;
    }
    
    @Override
    public void onResume() {
        Logger.logDebug("freeMemory : " + Runtime.getRuntime().freeMemory());
        
        super.onResume();
    
    }
    
    public void setMultiLang() {      
        // Each label is looked up by key through activity.strings; the dialog strings at the end
        // are read later by onClick.
        str_sd_title_bar = activity.strings.lookupTextOrPlaceholder("Intro_sd");
        str_title = activity.strings.lookupTextOrPlaceholder("clean_up");
        str_info_message = activity.strings.lookupTextOrPlaceholder("info_cleanup_div");
        str_ram = activity.strings.lookupTextOrPlaceholder("memory");
        str_cache = activity.strings.lookupTextOrPlaceholder("caches");
        str_junk = activity.strings.lookupTextOrPlaceholder("residual_files");
        str_apk = activity.strings.lookupTextOrPlaceholder("obsolete_apks");
        str_app = activity.strings.lookupTextOrPlaceholder("installed_apps");
        str_used = activity.strings.lookupTextOrPlaceholder("using");
        str_application = activity.strings.lookupTextOrPlaceholder("applications");
        str_btn_clear_memory = activity.strings.lookupTextOrPlaceholder("clear_memory");
        str_btn_clear_cache = activity.strings.lookupTextOrPlaceholder("clear_all_caches");
        str_btn_clear_junk = activity.strings.lookupTextOrPlaceholder("clear_junk_files");
        str_btn_clear_apk = activity.strings.lookupTextOrPlaceholder("clear_obsolete_apks");
        str_btn_app_manager = activity.strings.lookupTextOrPlaceholder("app_manager");
        str_scanning = activity.strings.lookupTextOrPlaceholder("scanning");
        
        txt_doall.setText(activity.strings.lookupTextOrPlaceholder("diagnosis_fastopt"));
        
        txt_sd_title_bar.setText(str_sd_title_bar);
        txt_title.setText(str_title);
        txt_ram.setText(str_ram);
        txt_cache.setText(str_cache);
        txt_junk.setText(str_junk);
        txt_apk.setText(str_apk);
        txt_app.setText(str_app);
        
        // Value views show the scanning text until their scans write real figures.
        txt_used.setText(str_scanning);
        txt_cache_mb.setText(str_scanning);
        txt_apk_mb.setText(str_scanning);
        txt_application.setText(str_scanning);
                
        txt_btn_clear_memory.setText(str_btn_clear_memory);
        txt_btn_clear_cache.setText(str_btn_clear_cache);
        txt_btn_clear_junk.setText(str_btn_clear_junk);
        txt_btn_clear_apk.setText(str_btn_clear_apk);
        txt_btn_app_manager.setText(str_btn_app_manager);
        
        str_ram_dialog_title = activity.strings.lookupTextOrPlaceholder("info_status_title");
        str_ram_dialog_msg = activity.strings.lookupTextOrPlaceholder("info_ram_div");
        
        str_cache_dialog_title = activity.strings.lookupTextOrPlaceholder("info_status_title");
        str_cache_dialog_msg = activity.strings.lookupTextOrPlaceholder("info_cashes_div");
        
        str_apk_dialog_title = activity.strings.lookupTextOrPlaceholder("info_status_title");
        str_apk_dialog_msg = activity.strings.lookupTextOrPlaceholder("info_obsolete_apks_div");
        
        str_app_dialog_title = activity.strings.lookupTextOrPlaceholder("info_status_title");
        str_app_dialog_msg = activity.strings.lookupTextOrPlaceholder("info_appmanager_div");
    }
    
    /**
     * Created with the no-argument constructor, so it delivers on the looper of the thread that
     * builds the fragment. Worker threads and callbacks post here to reach the views: message 0
     * shows the cache results, 1 starts a recount after cache clearing, and 2 refreshes the RAM
     * percent.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 0)
            {
                Logger.logDebug("msg.what == 0");
                txt_cache_info.setVisibility(View.VISIBLE);
                txt_app_info.setVisibility(View.VISIBLE);
                
                String[] tempCache = SystemInfo.splitSize(totalCachesize);
                txt_cache_info.setText(tempCache[0]);
                txt_cache_mb.setText(tempCache[1]);
                // The unique launcher-package count from the last scan is shown as the number of
                // applications.
                txt_app_info.setText(String.valueOf(totalListSize));
                txt_application.setText(str_application);
                
                checkClearBtn = false; //스레드가 끝나면 항상 초기값으로
                // Reset so the next setData or onHiddenChanged passes the completedCount < 5 test
                // and can rescan.
                completedCount = 1;
            }
            else if (msg.what == 1)
            {
                Logger.logDebug("msg.what == 1");
                // A fresh task each time because an AsyncTask can run only once; this one is not
                // stored in task.
                new LoadData(Fragment_SD_Clean_Up.this, loadDataListener).execute();
            }
            else if (msg.what == 2)
            {
                getUsagePercent();
            }
        };
    };
    
    
}
