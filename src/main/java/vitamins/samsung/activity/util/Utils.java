/*
 * Static helpers that read device state: a shared progress dialog, RAM, network and storage
 * figures, readable size strings, time since boot, app-list sorting and date strings. Most methods
 * stand alone and query a system service, file or clock on every call. The only shared state is
 * the loading dialog, which startLoading and endLoading manage as a pair. The media storage totals
 * come from folderSize walking each directory, and the size formatters turn byte counts like these
 * into text.
 */
package vitamins.samsung.activity.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import vitamins.samsung.activity.dialog.Dialog_Progress;
import vitamins.samsung.activity.vo.VO_apps;

public class Utils {
	/**
	 * Shared by all callers, so a second startLoading does not stack another dialog while one is
	 * still showing.
	 */
	private static Dialog_Progress loadingDialog;
	
	public static void startLoading(Context ctx) {
		try {
			// A new dialog is built only when none exists or the last one is no longer showing;
			// any exception from building or showing it is swallowed, so the call never throws.
			if (loadingDialog == null || !loadingDialog.isShowing()) {
				loadingDialog = new Dialog_Progress(ctx);
				loadingDialog.show();
			}
		} catch (Exception e) {}
	}
	
	public static void endLoading(Context ctx) {
		try {
			// ctx is not read here; with nothing showing, the call does nothing.
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		} catch (Exception e) {}
	}
	
	/**
	 * Returns total RAM in bytes from MemoryInfo.totalMem, a field added in API 16, which is why
	 * the NewApi lint warning is suppressed; getTotalRAMblow16 reads a total from /proc/meminfo
	 * instead.
	 */
	@SuppressLint("NewApi")
	public static long getTotalRAMAbove16(Context ctx){ 
        ActivityManager actManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        actManager.getMemoryInfo(memInfo);
        return memInfo.totalMem;
	}
	
	/**
	 * Reads only the first line of /proc/meminfo, splits it on runs of whitespace and takes the
	 * second token as kilobytes: for the tokens MemTotal:, 2048000 and kB the result is 2048000 ×
	 * 1024 = 2,097,152,000 bytes.
	 */
	public static long getTotalRAMblow16() {
	    String path = "/proc/meminfo";
	    // Stays 1 when the file cannot be read, so callers get 1 rather than 0 on an IOException.
	    long first_line = 1;
	    try {
	        FileReader localFileReader = new FileReader(path);
	        BufferedReader localBufferedReader = new BufferedReader(localFileReader, 8192);
	        String line = localBufferedReader.readLine();
	        String[] k = line.split("\\s+");
	        for (String sub : k) {  
	        	// Logs each token, using the whole line as the log tag.
	        	Log.i(line, sub + "\t");
	        }
	        // Multiplying by the long literal 1024L keeps the product in long range.
	        first_line = 1024L * Integer.valueOf(k[1]);
	        localBufferedReader.close();
	    } catch (IOException e) {
	    }
	    
	    return first_line;
	}
	
	/**
	 * Bytes currently available, as reported by the ActivityManager.
	 */
	public static long getAvailRAM(Context ctx) { 
        ActivityManager actManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        actManager.getMemoryInfo(memInfo);
        return memInfo.availMem;
	}
	
    /**
     * Returns the hardware address string from the Wi-Fi manager's current connection info.
     */
    public static String getMacAddress(Context context) {
    	WifiManager wimanager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    	String macAddress = wimanager.getConnectionInfo().getMacAddress();
    	return macAddress;
    }
	
	/**
	 * Hides the soft keyboard for the window that view is attached to; flag 0 adds no extra hide
	 * conditions.
	 */
	public static void keyboardHidden(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
	
	public static String getAppVersion(Context context) {
		// Returned only if the package manager cannot find this app's own package.
		String s = "1.00.01";
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			s = packageInfo.versionName;
		} catch (NameNotFoundException e) {
		}
		return s;
	}
	
	/**
	 * String.valueOf turns a null release into the text null rather than returning null.
	 */
	public static String getOSVersion() {
		return String.valueOf(Build.VERSION.RELEASE);
	}
	
	public static String getModel() {
		return String.valueOf(Build.MODEL);
	}
	
	/**
	 * Returns the Settings.Secure ANDROID_ID string for this device.
	 */
	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
	
    /**
     * Decodes every file in the asset folder path, in list order, into one bitmap each. If listing
     * fails, null is returned. If opening or decoding fails partway, the exception ends the loop
     * and the array comes back with the later entries still null.
     */
    public static Bitmap[] assetsLoadBitmap(AssetManager mgr, String path) {
    	String[] list;
    	Bitmap[] bitmap = null;
        try {
        	list = mgr.list(path);
        	bitmap = new Bitmap[list.length];
            if (list != null) {
                for (int i = 0; i < list.length; ++i) {
                    Logger.logDebug("Assets: "+path+"/"+list[i]);
                    InputStream is = mgr.open(path+"/"+list[i]);
                    bitmap[i] = BitmapFactory.decodeStream(is);
                    // Each stream is closed right after decoding, so only one asset is open at a
                    // time.
                    is.close();
                }
            }
        } catch (Exception e) {
        	Logger.logDebug("List error: can't list");
        }
        return bitmap;
    }
    
    /**
     * Returns null when no file exists at filePath.
     */
    public static Bitmap setImage(String filePath) {

    	Bitmap orgImage = null;
    	
    	File file = new File(filePath);
   	   	if(file.exists()){
   	   		BitmapFactory.Options options = new BitmapFactory.Options(); 
   	   		// A sample size of 8 keeps every eighth pixel in each direction, so a 4000×3000 image
   	   		// decodes as 500×375 and uses 1/64 of the memory.
   	   		options.inSampleSize = 8;
   	   		orgImage = BitmapFactory.decodeFile(filePath, options); 
   	   	}
   	   	
		return orgImage;
	}
    
    /**
     * Reaches the connectivity manager's private mService object by reflection and calls its
     * setMobileDataEnabled(boolean). Returns true only when that call completes; any reflection or
     * invocation failure is printed and gives false.
     */
    public static boolean setMobileDataEnabled(Context context, boolean enabled) {
        try {
            ConnectivityManager conman = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Field iConnectivityManagerField = Class.forName(conman.getClass().getName()).getDeclaredField("mService");
            // setAccessible is needed because the field and method are not public; without it, get
            // and invoke throw IllegalAccessException.
            iConnectivityManagerField.setAccessible(true);
            Object iConnectivityManager = iConnectivityManagerField.get(conman);
            Class<?> iConnectivityManagerClass = Class.forName(iConnectivityManager.getClass().getName());
            Method setMobileDataEnabledMethod = iConnectivityManagerClass.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
            setMobileDataEnabledMethod.setAccessible(true);
            setMobileDataEnabledMethod.invoke(iConnectivityManager, enabled);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    
    /**
     * Networkdl 연결이 가능한 상태인지 체크한다.
     * @param context {@link Context}
     * @return  {boolean}
     */
    public static boolean isNetworkConnectionAvailable(Context context) {
        boolean ret = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // True only when an active network exists and is CONNECTED or CONNECTING; no active
        // network, or any other state such as DISCONNECTED, gives false.
        if (info != null) {
            NetworkInfo.State network = info.getState();
            if (network == NetworkInfo.State.CONNECTED || network == NetworkInfo.State.CONNECTING) {
                ret = true;
            } else {
                ret = false;
            }
        } else {
            ret = false;
        }
        return ret;
    }

    /**
     * 모바일 Data 사용 설정 여부를 체크한다.
     * @param context {@link Context}
     * @return  {boolean}
     */
    public static boolean isDataNetworkAvailable(Context context) {
        boolean ret = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            // getMobileDataEnabled is not public, so it is looked up and made accessible by
            // reflection; any failure leaves the result false.
            Class<?> cmClass = Class.forName(cm.getClass().getName());
            Method method = cmClass.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true);
            ret = (Boolean) method.invoke(cm);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 모바일 network 의 연결 여부를 리턴한다.
     * @param context {@link Context}
     * @return  {boolean}
     */
    public static boolean isNetworkMobileConnection(Context context) {
        boolean isConnectedOrConnecting = false;
        ConnectivityManager systemService = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            // getNetworkInfo for TYPE_MOBILE can return null on a device without that network
            // type; the resulting exception is caught and the method returns false.
            NetworkInfo networkInfo = systemService
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            isConnectedOrConnecting = networkInfo.isConnectedOrConnecting();
        } catch (Exception e) {
        }
        return isConnectedOrConnecting;
    }
    
    /**************************************************************************************************************************/
    // File Size Abbreviation
    public static String readableFileSize(long size) {
    	java.lang.String tmp_file_size = "0";
        // Zero and negative sizes return plain 0 with no unit.
        if(size <= 0) return tmp_file_size;
        String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
        // The unit index is the base-1024 logarithm, truncated: for 1536 bytes
        // log10(1536)/log10(1024) ≈ 1.06, so digitGroups is 1 and the text is 1.5 KB, while 1023
        // gives 0 and 1023 B.
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));


        try {
        	// The pattern groups thousands and keeps at most two decimals with trailing zeros
        	// dropped, so 2.00 prints as 2. A size of 1024⁵ or more gives digitGroups 5, the array
        	// index throws, and 0 is returned.
        	tmp_file_size = new DecimalFormat("#,##0.##").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
        } catch (Exception e) {
        }
        
        return tmp_file_size;

    }
    
    /**
     * Same scaling as readableFileSize, but number and unit come back separately, so 1536 gives
     * 1.5 and KB; non-positive input gives 0 and an empty unit.
     */
    public static String[] readableFileSizeArray(long size) {
        String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
        java.lang.String tmp_file_size[] = {"0",""};
        if(size <= 0) return tmp_file_size;
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));


        try {
        	tmp_file_size[0] = new DecimalFormat("#,##0.##").format(size / Math.pow(1024, digitGroups));
        	tmp_file_size[1] = units[digitGroups] + "";
        } catch (Exception e) {
        }
        
        return tmp_file_size;
    }
    
    /**
     * Treats size as already in kilobytes, so the unit list starts at KB: 1536 gives 1.5 MB and
     * 500 gives 500 KB.
     */
    public static String readableKbSize(long size) {
    	java.lang.String tmp_file_size = "0";
        if(size <= 0) return tmp_file_size;
        String[] units = new String[] { "KB", "MB", "GB", "TB" };
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));

        try {
        	tmp_file_size = new DecimalFormat("#,##0.##").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
        } catch (Exception e) {
        }
        
        return tmp_file_size;
    }
    
    /**
     * Returns only the scaled number, truncated to an int and without a unit: 1536 gives 1, and
     * 5,000,000 gives 4 because 5,000,000 / 1024² ≈ 4.77. Non-positive sizes give 0.
     */
    public static int storageKbSize(long size) {
    	int tmp_file_size = 0;
        if (size > 0) {
	        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
	
	        try {
	        	tmp_file_size = (int) (size / Math.pow(1024.0, digitGroups));
	        } catch (Exception e) {
	        }
        }
    	return tmp_file_size;
    }
    
    /**************************************************************************************************************************/
    public static long dayTime(long time) {
    	 // 경과 일수는 1일부터 센다
    	 long elapsed_time = (((System.currentTimeMillis()-time)/1000)/86400) + 1;
    	// Whole days between time and now, plus one: a time one hour ago gives 1 and one 25 hours
    	// ago gives 2; a time less than a day in the future also gives 1, because long division
    	// truncates toward zero.
    	return elapsed_time;
    }
    
    public static long elapsedTime() {

        // Boot time is taken as the wall clock minus milliseconds since boot, deep sleep included.
        // The Calendar round trip returns the same milliseconds, so the result reduces to
        // elapsedRealtime in whole days, plus one.
        Date date = new Date(System.currentTimeMillis() - SystemClock.elapsedRealtime());
        Calendar cale = Calendar.getInstance();
        cale.setTime(date);
    	
    	// 경과 일수는 1일부터 센다
    	long elapsed_time = (((System.currentTimeMillis()-cale.getTimeInMillis())/1000)/86400) + 1;
    	return elapsed_time;
    }
    
    public static long getElapsedTime() {

        Date date = new Date(System.currentTimeMillis() - SystemClock.elapsedRealtime());
        Calendar cale = Calendar.getInstance();
        cale.setTime(date);
        // Same boot-time derivation, truncated to whole hours instead: 90 minutes since boot gives
        // 1.
        long elapsed_time = (((System.currentTimeMillis()-cale.getTimeInMillis())/1000)/60/60);
    	return elapsed_time;
    }
    
    /**************************************************************************************************************************/
    
    public static long getExAppStorgeSize() {

    	// 폴더별 디렉토리의 사이즈를 계산하는 함수
    	long totalAppSize = 0;
        // mkdirs returns false when the directory already exists, and only then is it walked; when
        // mkdirs creates it, the directory is new and empty, so the total stays 0.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/");
        if (!file.mkdirs()) {
        	totalAppSize = totalAppSize + folderSize(file);
 
        }
        return totalAppSize;
    }
    
    public static long getPictureStorgeSize() {

    	long totalPicSize = 0;
        // Pictures and DCIM are added into one total, each behind the same mkdirs check.
        File file1 = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!file1.mkdirs()) {
        	totalPicSize = totalPicSize + folderSize(file1);
 
        }
        File file2 = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        if (!file2.mkdirs()) {
        	totalPicSize = totalPicSize + folderSize(file2);
 
        }
        return totalPicSize;
    }
    
    public static long getDownStorgeSize() {

    	long totalDownSize = 0;
        // Downloads only, with the same mkdirs check.
        File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        if (!file.mkdirs()) {
        	totalDownSize = totalDownSize + folderSize(file);
 
        }
        return totalDownSize;
    }
    
    public static long getMovieStorgeSize() {

    	long totalMovieSize = 0;
        // Movies only, with the same mkdirs check.
        File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        if (!file.mkdirs()) {
        	totalMovieSize = totalMovieSize + folderSize(file);
 
        }
        return totalMovieSize;
    }
    
    public static long getMusicStorgeSize() {

    	long totalMusicSize = 0;
        // Music, Podcasts and Ringtones are summed into one total.
        File file1 = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        if (!file1.mkdirs()) {
        	totalMusicSize = totalMusicSize + folderSize(file1);
 
        }
        File file2 = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PODCASTS);
        if (!file2.mkdirs()) {
        	totalMusicSize = totalMusicSize + folderSize(file2);
 
        }
        File file3 = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES);
        if (!file3.mkdirs()) {
        	totalMusicSize = totalMusicSize + folderSize(file3);
 
        }
        return totalMusicSize;
    }
    
    /**
     * Walks the tree depth first, adding file lengths and recursing into anything that is not a
     * plain file. Given a file, it returns that file's length; a path that does not exist gives
     * File.length's 0.
     */
    public static long folderSize(File directory) {
        long length = 0;
        if(directory.isDirectory()){
	        File[] files = directory.listFiles();
	        // 읽을 수 없는 디렉토리는 null 을 돌려준다
	        if (files == null) return length;
	        for (File file:files) {
	            if (file.isFile())
	                length+=file.length();
	            else
	                length+=folderSize(file);
	        }
        } else {
        	length = directory.length();
        }
        return length;
    }
    
    public static long getInternalStorageSpace(){
		StatFs statFs = new StatFs(Environment.getDataDirectory().getAbsolutePath());
        // Each count is cast to long before multiplying so large volumes do not overflow int:
        // 1,000,000 blocks × 4096 bytes is 4,096,000,000, above Integer.MAX_VALUE.
        long Total = ((long)statFs.getBlockCount() * (long)statFs.getBlockSize());
        
        return Total;
    }
    
    public static long getExternalStorageSpace(){
		// External total, by the same block arithmetic on the external storage root.
		StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long Total = ((long)statFs.getBlockCount() * (long)statFs.getBlockSize());
        
        return Total;
    }
    
    public static long getInternalFreeSpace(){
		StatFs statFs = new StatFs(Environment.getDataDirectory().getAbsolutePath());
        // Counts only the blocks available to apps, which can be fewer than all free blocks.
        long Free  = ((long)statFs.getAvailableBlocks() * (long)statFs.getBlockSize());
        
        return Free;
    }
    
    public static long getExternalFreeSpace(){
		StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
        long Free  = ((long)statFs.getAvailableBlocks() * (long)statFs.getBlockSize());
        
        return Free;
    }

    public static long getInternalUsedSpace(){
		StatFs statFs = new StatFs(Environment.getDataDirectory().getAbsolutePath());
        long Total = ((long)statFs.getBlockCount() * (long)statFs.getBlockSize());
        long Free  = ((long)statFs.getAvailableBlocks() * (long)statFs.getBlockSize());
        // Used is total minus available, so any blocks held back from apps count as used.
        long Use   = Total - Free;
        
        return Use;
    }
    
    public static long getExternalUsedSpace(){
		StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
        long Total = ((long)statFs.getBlockCount() * (long)statFs.getBlockSize());
        long Free  = ((long)statFs.getAvailableBlocks() * (long)statFs.getBlockSize());
        long Use   = Total - Free;
        
        return Use;
    }
    
    @SuppressLint("DefaultLocale")
	public static String getInternalUsedPercentage(){
		StatFs statFs = new StatFs(Environment.getDataDirectory().getAbsolutePath());
        double Total = ((long)statFs.getBlockCount() * (long)statFs.getBlockSize());
        double Free  = ((long)statFs.getAvailableBlocks() * (long)statFs.getBlockSize());
        double Use   = Total - Free;
        // %.0f rounds to a whole percent, so 75.6 becomes 76; a volume that reports zero blocks
        // gives 0/0, and the string NaN.
        double Percentage = (Use / Total) * 100;
        
        return String.format("%.0f", Percentage);
    }
    
    /**
     * Sorts the list in place and returns that same list. name sorts by title in ascending String
     * order; cpu, cache, ram and file sort their info strings ascending and then reverse the list,
     * largest first; any other type leaves the list unchanged.
     */
    public static ArrayList<VO_apps> tabComparator(ArrayList<VO_apps> array,String type){
    	if(type.equals("name")){
			Collections.sort(array, new Comparator<VO_apps>() {
				@Override
				public int compare(VO_apps object1, VO_apps object2) {
					return object1.getTitle().compareTo(object2.getTitle());
				}
			});
    	}else if(type.equals("cpu")){
    		Collections.sort(array, new Comparator<VO_apps>() {
				@Override
				public int compare(VO_apps object1, VO_apps object2) {
					String data1 = object1.getCpu_info();
					String data2 = object2.getCpu_info();
					
					String tmp1 = "";
					String tmp2 = "";
					// Left-pads strings shorter than 13 characters with zeros so that character
					// comparison follows numeric order for digit strings: 95 gets eleven zeros and
					// 120 gets ten, so 95 sorts first, while unpadded 95 would sort after 120
					// because 9 is greater than 1. Strings of 13 or more characters are compared
					// unchanged.
					if(object1.getCpu_info().length() < 13){
						for(int i=object1.getCpu_info().length();i<13;i++){
							tmp1 = tmp1+"0";
						}
					}
					
					if(object2.getCpu_info().length() < 13){
						for(int i=object2.getCpu_info().length();i<13;i++){
							tmp2 = tmp2+"0";
						}
					}
					
					data1 = tmp1 + data1;
					data2 = tmp2 + data2;
					
					return data1.compareTo(data2);
				}
			});
    		// Reversing the ascending result puts the largest values first.
    		Collections.reverse(array); 
    	}else if(type.equals("cache")){
    		Collections.sort(array, new Comparator<VO_apps>() {
    			@Override
    			public int compare(VO_apps object1, VO_apps object2) {
    				String data1 = object1.getCache_info();
    				String data2 = object2.getCache_info();
    				
					String tmp1 = "";
					String tmp2 = "";
					// Same thirteen-character zero padding as in the cpu comparator.
					if(object1.getCache_info().length() < 13){
						for(int i=object1.getCache_info().length();i<13;i++){
							tmp1 = tmp1+"0";
						}
					}
					
					if(object2.getCache_info().length() < 13){
						for(int i=object2.getCache_info().length();i<13;i++){
							tmp2 = tmp2+"0";
						}
					}
					
					data1 = tmp1 + data1;
					data2 = tmp2 + data2;
					
    				return data1.compareTo(data2);
    			}
    		});
    		Collections.reverse(array);
    	}else if(type.equals("ram")){
    		Collections.sort(array, new Comparator<VO_apps>() {
    			@Override
    			public int compare(VO_apps object1, VO_apps object2) {
    				String data1 = object1.getRam_info();
    				String data2 = object2.getRam_info();
    				
					String tmp1 = "";
					String tmp2 = "";
					// Same thirteen-character zero padding as in the cpu comparator.
					if(object1.getRam_info().length() < 13){
						for(int i=object1.getRam_info().length();i<13;i++){
							tmp1 = tmp1+"0";
						}
					}
					
					if(object2.getRam_info().length() < 13){
						for(int i=object2.getRam_info().length();i<13;i++){
							tmp2 = tmp2+"0";
						}
					}
					
					data1 = tmp1 + data1;
					data2 = tmp2 + data2;
    				return data1.compareTo(data2);
    			}
    		});
    		Collections.reverse(array);
    	}else if(type.equals("file")){
    		Collections.sort(array, new Comparator<VO_apps>() {
    			@Override
    			public int compare(VO_apps object1, VO_apps object2) {
    				String data1 = object1.getFile_info();
    				String data2 = object2.getFile_info();
    				
					String tmp1 = "";
					String tmp2 = "";
					// Same thirteen-character zero padding as in the cpu comparator.
					if(object1.getFile_info().length() < 13){
						for(int i=object1.getFile_info().length();i<13;i++){
							tmp1 = tmp1+"0";
						}
					}
					
					if(object2.getFile_info().length() < 13){
						for(int i=object2.getFile_info().length();i<13;i++){
							tmp2 = tmp2+"0";
						}
					}
					
					data1 = tmp1 + data1;
					data2 = tmp2 + data2;
    				return data1.compareTo(data2);
    			}
    		});
    		Collections.reverse(array);
    	}
 
		   return array; 
	}
    
    @SuppressLint("SimpleDateFormat")
    public static String getDate() {
    	 String dateTxt ="";
    	 try {
    	   // Formats the current date in the default time zone as year, month and day separated by
    	   // dots; if formatting throws, an empty string is returned.
    	   SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
    	   Date date = new Date();
    	   dateTxt = sdf.format(date);
    	 } catch (Exception e) {
    	   e.printStackTrace();
    	 }
    	  
    	 return dateTxt;
    }
    
	 @SuppressLint("SimpleDateFormat")
	 public static String getMillisToDate( long timeStamp) { 
		 String dateTxt ="";
		 try {
			 Date date = new Date(timeStamp);
			 // Turns epoch milliseconds into an eight-digit yyyyMMdd string in the default time
			 // zone.
			 SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			 dateTxt = sdf.format(date);
		 } catch(Exception e){
			 e.printStackTrace();
		 }
		 return dateTxt;
	} 
}
