/*
 * Static helpers that read device state from the Android platform. They cover clock-based install
 * and uptime counts, date strings, RAM totals, storage capacity and usage per volume and per media
 * folder, network status, and mobile-data switching through reflection. The size formatters turn
 * raw counts into 1024-based figures with unit labels, and sortApps orders app records with the
 * package's comparators. No state is kept between calls, and each method queries the system
 * afresh. Several methods catch failures and return a default such as 0, "0", an empty string or
 * false.
 */
package vitamins.samsung.activity.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

public class SystemInfo
{
    public SystemInfo() {}
    
    /**
     * Counts whole 24-hour periods since installtime, given in milliseconds, plus one, so the
     * first day is day 1. An install 49 hours ago gives 49 / 24 = 2, plus 1 = 3.
     */
    public static long getDaysSince(long installtime)
    {
        
        long curr_time = System.currentTimeMillis();
        long gap_time = curr_time - installtime;
        long days = gap_time / (1000 * 60 * 60) / 24 + 1;
        
        return days;
    }
    
    @SuppressLint("SimpleDateFormat")
    public static String formatDate(long longtime)
    {
        String cr_date = "";
        
        try
        {
            Date book_date = new Date(longtime);
            
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
            cr_date = dateFormat.format(book_date);
            
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return cr_date;
    }
    
    @SuppressLint("SimpleDateFormat")
    public static String getCurrentDate()
    {
        String cr_date = "";
        
        try
        {
            Date book_date = new Date();
            
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
            cr_date = dateFormat.format(book_date);
            
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return cr_date;
    }
    
    /**
     * Boot time is derived as now minus elapsed realtime, so the result counts whole days since
     * boot plus one. Thirty hours of uptime gives 30 / 24 = 1, plus 1 = 2.
     */
    public static long getUptimeDays()
    {
        
        long _bootTime = System.currentTimeMillis() - SystemClock.elapsedRealtime();
        Date date = new Date(_bootTime);
        
        // The Calendar round trip returns the milliseconds it was given, so start_time equals
        // _bootTime.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        long start_time = calendar.getTimeInMillis();
        long curr_time = System.currentTimeMillis();
        long gap_time = curr_time - start_time;
        long days = gap_time / 1000 / 60 / 60 / 24 + 1;
        
        return days;
    }
    
    /**
     * Returns whole hours since boot, truncated and without the +1 used for days, so 90 minutes
     * gives 1.
     */
    public static long getUptimeHours()
    {
        
        long _bootTime = System.currentTimeMillis() - SystemClock.elapsedRealtime();
        Date date = new Date(_bootTime);
        
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        long start_time = calendar.getTimeInMillis();
        long curr_time = System.currentTimeMillis();
        long gap_time = curr_time - start_time;
        long hours = gap_time / 1000 / 60 / 60;
        
        return hours;
    }
    
    /**
     * Reads only the first line of /proc/meminfo and takes its second whitespace-separated token
     * as kilobytes, multiplied by 1024. A line such as "MemTotal: 2048000 kB" gives 2048000 * 1024
     * = 2097152000 bytes.
     */
    public static long getTotalMemoryFromProc()
    {
        
        String str1 = "/proc/meminfo";
        String str2;
        String[] arrayOfString;
        // Returned as 1 if the file cannot be read, because only IOException is caught.
        long totalRam = 1;
        
        try
        {
            FileReader localFileReader = new FileReader(str1);
            BufferedReader localBufferedReader = new BufferedReader(
                    localFileReader, 8192);
            
            str2 = localBufferedReader.readLine();
            arrayOfString = str2.split("\\s+");
            
            int j = arrayOfString.length;
            
            for (int i = 0; i < j; i++)
            {
                
                // Logs each token, using the whole line as the log tag.
                Log.i(str2, arrayOfString[i] + "\t");
            }
            
            // Multiplying by 1024L keeps the arithmetic in long, so large kilobyte counts do not
            // wrap as int.
            totalRam = (Integer.valueOf(arrayOfString[1]).intValue() * 1024L);
            localBufferedReader.close();
            
        }
        catch (IOException localIOException)
        {
            
        }
        
        return totalRam;
    }
    
    @SuppressLint("NewApi")
    public static long getTotalMemory(Context context)
    {
        
        ActivityManager manager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(memInfo);
        long totalMem = memInfo.totalMem;
        
        return totalMem;
    }
    
    /**
     * Bytes of RAM currently available, from the same MemoryInfo query.
     */
    public static long getAvailableMemory(Context context)
    {
        ActivityManager manager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(memInfo);
        
        long availMem = memInfo.availMem;
        
        return availMem;
    }
    
    public static String getDeviceModel()
    {
        // String.valueOf turns a null Build field into the text "null" instead of returning null.
        String model = String.valueOf(Build.MODEL);
        
        return model;
    }
    
    public static String getAndroidVersion()
    {
        String version = String.valueOf(Build.VERSION.RELEASE);
        
        return version;
    }
    
    /**
     * Chooses the unit as floor(log base 1024 of size) and scales into it, keeping up to two
     * decimals with default-locale grouping. For 1536 the log ratio is 1.06, so group 1 gives "1.5
     * KB". A group past TB makes the unit lookup throw, and the catch returns "0". Zero and
     * negative sizes also give "0".
     */
    public static String formatSize(long size)
    {
        String suffix = "";
        if (size > 0)
        {
            String[] units =
                    { "B", "KB", "MB", "GB", "TB" };
            
            double ssize = (double) size;
            int digitGroups = 0;
            try
            {
                digitGroups = (int) (Math.log10(ssize) / Math.log10(1024));
                
                suffix = new DecimalFormat("#,##0.##").format(
                        size / Math.pow(1024, digitGroups)).toString()
                        + " " + units[digitGroups];
            }
            catch (Exception e)
            {
                suffix = "0";
            }
            
        }
        else
        {
            suffix = "0";
        }
        
        return suffix;
    }
    
    /**
     * Uses the same unit choice as formatSize but returns only the integer part of the scaled
     * value: 1536 scales to 1.5, truncated to 1. Zero or negative sizes give 0.
     */
    public static int scaleToUnit(long size)
    {
        int value = 0;
        if (size > 0)
        {
            try
            {
                double ssize = (double) size;
                int digitGroups = (int) (Math.log10(ssize) / Math.log10(1024));
                value = (int) (size / Math.pow(1024, digitGroups));
            }
            catch (Exception e)
            {
                value = 0;
            }
        }
        else
        {
            value = 0;
        }
        
        return value;
    }
    
    /**
     * Works like formatSize but returns the number and unit separately. Zero or negative sizes
     * keep {"0", ""}. If the unit lookup throws, the number already stored stays and the unit
     * stays empty.
     */
    public static String[] splitSize(long size)
    {
        String[] suffix =
                { "0", "" };
        if (size > 0)
        {
            String[] units =
                    { "B", "KB", "MB", "GB", "TB" };
            
            double ssize = (double) size;
            int digitGroups = 0;
            try
            {
                digitGroups = (int) (Math.log10(ssize) / Math.log10(1024));
                
                suffix[0] = new DecimalFormat("#,##0.##")
                        .format(size / Math.pow(1024, digitGroups)).toString();
                suffix[1] = units[digitGroups];
            }
            catch (Exception e)
            {
            }
            
        }
        
        return suffix;
    }
    
    /**
     * Treats its input as kilobytes, since the unit table starts at KB. So 1536 gives group 1 and
     * "1.5 MB", and 500 gives group 0 and "500 KB". Zero, negative or out-of-range input leaves
     * "0", because the assignment never completes.
     */
    public static String formatSizeKb(long size)
    {
        String suffix = "0";
        if (size > 0)
        {
            String[] units =
                    { "KB", "MB", "GB", "TB" };
            
            double ssize = (double) size;
            int digitGroups = 0;
            try
            {
                digitGroups = (int) (Math.log10(ssize) / Math.log10(1024));
                
                suffix = new DecimalFormat("#,##0.##").format(
                        size / Math.pow(1024, digitGroups)).toString()
                        + " " + units[digitGroups];
            }
            catch (Exception e)
            {
                
            }
        }
        
        return suffix;
    }
    
    /**
     * True when an active network exists and is connected or still connecting; no active network
     * gives false.
     */
    public static boolean isNetworkAvailable(Context context)
    {
        boolean isAvailable = false;
        
        ConnectivityManager conMan = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = conMan.getActiveNetworkInfo();
        if (info != null)
        {
            NetworkInfo.State status = info.getState();
            isAvailable = status == NetworkInfo.State.CONNECTED
                    || status == NetworkInfo.State.CONNECTING;
        }
        
        return isAvailable;
    }
    
    /**
     * Checks only the mobile network type and counts connecting as connected. Any exception, such
     * as from a missing mobile NetworkInfo, leaves false.
     */
    public static boolean isConnected(Context context)
    {
        boolean isConnected = false;
        
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        try
        {
            isConnected = manager.getNetworkInfo(
                    ConnectivityManager.TYPE_MOBILE).isConnectedOrConnecting();
        }
        catch (Exception e)
        {
            
        }
        return isConnected;
    }
    
    /**
     * Sorts the given list in place and returns the same list. "name" sorts titles ascending.
     * "cpu", "cache", "ram" and "file" sort the matching field ascending and then reverse it,
     * putting the largest first. Those comparators left-pad values with zeros to 13 characters
     * before comparing strings, so digit strings compare by magnitude: "9" and "10" become ...0009
     * and ...0010. Any other type leaves the order untouched.
     */
    public static ArrayList sortApps(ArrayList _arrapp, String _type)
    {
        
        if (_type.equals("name"))
        {
            Collections.sort(_arrapp, new NameComparator());
        }
        else if (_type.equals("cpu"))
        {
            Collections.sort(_arrapp, new CpuComparator());
            Collections.reverse(_arrapp);
        }
        else if (_type.equals("cache"))
        {
            Collections.sort(_arrapp, new CacheComparator());
            Collections.reverse(_arrapp);
        }
        else if (_type.equals("ram"))
        {
            Collections.sort(_arrapp, new RamComparator());
            Collections.reverse(_arrapp);
        }
        else if (_type.equals("file"))
        {
            Collections.sort(_arrapp, new FileComparator());
            Collections.reverse(_arrapp);
        }
        
        return _arrapp;
    }
    
    /*************************************************
     * GET Memory Info
     *************************************************/
    
    public static long getDataTotalSize()
    {
        StatFs stat = new StatFs(Environment.getDataDirectory()
                .getAbsolutePath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        long value = totalBlocks * blockSize;
        
        return value;
    }
    
    /**
     * Uses the same calculation for the primary external storage directory, with no check on its
     * state; getSdCardTotalSize adds those checks.
     */
    public static long getExternalTotalSize()
    {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
                .getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        long value = totalBlocks * blockSize;
        
        return value;
    }
    
    /**
     * The SD card's size, or 0 without one: only a mounted, removable volume counts as an SD card;
     * built-in shared storage does not.
     */
    public static long getSdCardTotalSize()
    {
        boolean hasCard = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && Environment.isExternalStorageRemovable();
        return hasCard ? getExternalTotalSize() : 0;
    }
    
    /**
     * Counts only blocks available to apps, not every free block, so reserved blocks are excluded.
     */
    public static long getExternalAvailableSize()
    {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
                .getAbsolutePath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getAvailableBlocks();
        long value = totalBlocks * blockSize;
        
        return value;
    }
    
    public static long getDataAvailableSize()
    {
        StatFs stat = new StatFs(Environment.getDataDirectory()
                .getAbsolutePath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getAvailableBlocks();
        long value = totalBlocks * blockSize;
        
        return value;
    }
    
    /**
     * Used space is capacity minus app-available space, so reserved blocks count as used. For
     * example, 1000 blocks with 300 available at 4096 bytes gives (1000 - 300) * 4096 = 2867200.
     */
    public static long getDataUsedSize()
    {
        StatFs stat = new StatFs(Environment.getDataDirectory()
                .getAbsolutePath());
        long totalSize = (long) stat.getBlockCount() * (long) stat.getBlockSize();
        long available = (long) stat.getAvailableBlocks() * (long) stat.getBlockSize();
        
        return totalSize - available;
    }
    
    public static long getExternalUsedSize()
    {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
                .getAbsolutePath());
        long totalSize = (long) stat.getBlockCount() * (long) stat.getBlockSize();
        long available = (long) stat.getAvailableBlocks() * (long) stat.getBlockSize();
        
        return totalSize - available;
    }
    
    /**
     * Computes the same used fraction in doubles and rounds it to a whole-number string with no
     * percent sign. For example, 1000 blocks with 300 available gives 70.0, formatted as "70".
     */
    @SuppressLint("DefaultLocale")
    public static String getDataUsedPercent()
    {
        StatFs stat = new StatFs(Environment.getDataDirectory()
                .getAbsolutePath());
        double totalSize = (double) stat.getBlockCount()
                * (double) stat.getBlockSize();
        double available = (double) stat.getAvailableBlocks()
                * (double) stat.getBlockSize();
        double doubl = (totalSize - available) / totalSize * 100d;
        
        return String.format("%.0f", doubl);
    }
    
    public static long getAppDataSize()
    {
        long value = 0;
        
        File path = new File(Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/Android/data/");
        
        // mkdirs also creates the directory when it is missing. It returns true only when it has
        // just created an empty directory, so the size is added only on false. False means the
        // directory already existed or could not be made, and a missing path measures 0.
        boolean success = path.mkdirs();
        if (!success)
        {
            value = value + getDirectorySize(path);
        }
        
        return value;
    }
    
    /**
     * Sums the public Pictures and DCIM directories, each measured with the same mkdirs test as
     * getAppDataSize.
     */
    public static long getPicturesSize()
    {
        long value = 0;
        File path;
        
        path = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        boolean success = path.mkdirs();
        if (!success)
        {
            value = value + getDirectorySize(path);
        }
        
        path = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM);
        success = path.mkdirs();
        if (!success)
        {
            value = value + getDirectorySize(path);
        }
        
        return value;
    }
    
    public static long getDownloadsSize()
    {
        long value = 0;
        File path;
        
        path = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS);
        boolean success = path.mkdirs();
        if (!success)
        {
            value = value + getDirectorySize(path);
        }
        
        return value;
    }
    
    public static long getMoviesSize()
    {
        long value = 0;
        File path;
        
        path = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_MOVIES);
        boolean success = path.mkdirs();
        if (!success)
        {
            value = value + getDirectorySize(path);
        }
        
        return value;
    }
    
    /**
     * Sums the Music, Podcasts and Ringtones public directories under the same mkdirs test.
     */
    public static long getMusicSize()
    {
        long value = 0;
        File path;
        
        path = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_MUSIC);
        boolean success = path.mkdirs();
        if (!success)
        {
            value = value + getDirectorySize(path);
        }
        
        path = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PODCASTS);
        success = path.mkdirs();
        if (!success)
        {
            value = value + getDirectorySize(path);
        }
        
        path = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_RINGTONES);
        success = path.mkdirs();
        if (!success)
        {
            value = value + getDirectorySize(path);
        }
        
        return value;
    }
    
    /**
     * Recursively sums the lengths of regular files below path; directory entries themselves add
     * nothing. A path that is not a directory counts as its own length, which is 0 when it does
     * not exist.
     */
    public static long getDirectorySize(File path)
    {
        long value = 0;
        
        if (path.isDirectory())
        {
            File[] children = path.listFiles();
            // listFiles() returns null for unreadable directories
            if (children != null)
            {
                for (File child : children)
                {
                    if (child.isFile())
                    {
                        value += child.length();
                    }
                    else
                    {
                        value += getDirectorySize(child);
                    }
                }
            }
        }
        else
        {
            value += path.length();
        }
        
        return value;
    }
    
    /*************************************************
     * Mobile data
     *************************************************/
    
    static public boolean setMobileDataEnabled(Context context, boolean enabled)
    {
        boolean retval = false;
        try
        {
            final ConnectivityManager conman = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // Class.forName on the instance's own class name yields its runtime class.
            // getDeclaredField then searches only that exact class, not its superclasses.
            final Class conmanClass = Class.forName(conman.getClass().getName());
            final Field connectivityManagerField = conmanClass
                    .getDeclaredField("mService");
            connectivityManagerField.setAccessible(true);
            final Object connectivityManager = connectivityManagerField
                    .get(conman);
            final Class connectivityManagerClass = Class
                    .forName(connectivityManager.getClass().getName());
            final Method setMobileDataEnabledMethod = connectivityManagerClass
                    .getDeclaredMethod("setMobileDataEnabled",
                            Boolean.TYPE);
            setMobileDataEnabledMethod.setAccessible(true);
            
            setMobileDataEnabledMethod.invoke(connectivityManager, enabled);
            retval = true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return retval;
    }
    
    /**
     * Calls getMobileDataEnabled, declared on the runtime ConnectivityManager class, through
     * reflection. Any failure leaves false, including a null return, which fails the unboxing
     * inside the try.
     */
    static public boolean isMobileDataEnabled(Context context)
    {
        boolean result = false;
        
        final ConnectivityManager conman = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        try
        {
            final Class conmanClass = Class.forName(conman.getClass().getName());
            final Method getMobileDataStatusMethod = conmanClass
                    .getDeclaredMethod("getMobileDataEnabled");
            getMobileDataStatusMethod.setAccessible(true);
            
            result = (Boolean) getMobileDataStatusMethod.invoke(conman);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return result;
    }
}
