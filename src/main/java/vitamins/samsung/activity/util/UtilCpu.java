/*
 * Measures CPU usage by reading the first line of /proc/stat, and a process's /proc/<pid>/stat,
 * twice and comparing tick counters between the two samples. The parsers split each line on single
 * spaces and sum jiffy fields, and the usage methods divide the busy-tick delta by the total-tick
 * delta. The sync and preload methods sleep between samples on the calling thread.
 * getProcessCpuUsage(int, String, String) instead lets the caller take the first samples earlier
 * and pass them in. Failures surface as null lines or as -1.
 */
package vitamins.samsung.activity.util;

import java.io.IOException;
import java.io.RandomAccessFile;

public final class UtilCpu {
  /** Milliseconds between the two samples of preloadProcessCpuUsage. */
  private static final long SAMPLE_MILLIS = 100;

  /**
   * Returns only the aggregate "cpu" line, or null if the file cannot be read.
   */
  public static String readSystemStat() {
    RandomAccessFile reader = null;
    String load = null;
    try {
      reader = new RandomAccessFile("/proc/stat", "r");
      load = reader.readLine();
      
    } catch (IOException ex) {
      ex.printStackTrace();   
    } finally {
      if (reader != null) try { reader.close(); } catch (IOException ignore) {}
    }
    return load;
  }
  
  /**
   * Gives the busy share of the interval, where busy ticks are every field except idle. For
   * example, busy 1000→1100 and idle 3000→3300 give 100 / 400 × 100 = 25%. Returns -1 when any
   * field fails to parse or the counters did not advance.
   */
  public static float getSystemCpuUsage(String statFirst, String statSecond) {
    float ret = -1;
    String[] toks = statFirst.split(" ");
    long idle1 = getSystemIdleTime(toks);
    long cpu1 = getSystemUptime(toks);
    
    toks = statSecond.split(" ");
    long idle2 = getSystemIdleTime(toks);
    long cpu2 = getSystemUptime(toks);
    
    if (idle1 >= 0 && cpu1 >= 0 && idle2 >= 0 && cpu2 >= 0) {
      if (cpu2 + idle2 > cpu1 + idle1 && cpu2 >= cpu1) {
        ret = (float) (cpu2 - cpu1) / ((cpu2 + idle2) - (cpu1 + idle1)) * 100f;
      }
    }
    return ret;
  }
  
  public static long getSystemUptime(String[] toks) {
    // The aggregate line starts with "cpu" followed by two spaces. Splitting on one space
    // therefore leaves an empty token at index 1 and the user-time field at index 2, so index 5 is
    // the idle field, which is skipped here.
    final int ADDITION_UPTIME_BEGIN_INDEX = 2;
    final int IDLE_TIME_INDEX = 5;
    long  timeSum = 0;    
    for (int i=ADDITION_UPTIME_BEGIN_INDEX; i<toks.length; i++) {
      if (i != IDLE_TIME_INDEX) {        
        try {
          timeSum += Long.parseLong(toks[i]);
        } catch(NumberFormatException ex) {
          ex.printStackTrace();
          // Any token that cannot be parsed turns the whole sum into -1, which the callers check
          // for.
          return -1;
        }
      }
    }
    return timeSum;
  }
  
  public static long getSystemIdleTime(String[] toks) {
    final int IDLE_TIME_INDEX = 5;
    long idleTime = 0;
    try {
      idleTime = Long.parseLong(toks[IDLE_TIME_INDEX]);
    } catch(NumberFormatException ex) {
      ex.printStackTrace();
      return -1;
    }
    return idleTime;
  }
  
  public static String readProcessStat(int pid) {
    RandomAccessFile reader = null;
    String load = null;
    try {
      reader = new RandomAccessFile("/proc/" + pid + "/stat", "r");
      load = reader.readLine();      
    } catch (IOException ex) {
      ex.printStackTrace();   
    } finally {
      if (reader != null) try { reader.close(); } catch (IOException ignore) {}
    }
    return load;
  }
  
  public static float getProcessCpuUsage(String statFirst, String statSecond, long uptime) {
    float ret = -1;
    String[] toks = statFirst.split(" ");
    long cpu1 = getProcessUptime(toks);
    
    toks = statSecond.split(" ");
    long cpu2 = getProcessUptime(toks);
    
    if (cpu1 >= 0 && cpu2 >= cpu1) {
      // uptime is the system tick delta, idle included, over the same interval; 50 process ticks
      // over 1000 system ticks gives 5%.
      if (uptime > 0) ret = 100f * (cpu2 - cpu1) / uptime;
    }
    return ret;
  }
  
  public static long getProcessUptime(String[] toks) {
    // Indexes 13 and 14 are the utime and stime fields of /proc/<pid>/stat, counted in clock ticks
    // like /proc/stat.
    return Long.parseLong(toks[13]) + Long.parseLong(toks[14]);
  }
  
  public long getProcessIdleTime(String[] toks) {
    return Long.parseLong(toks[16]) + Long.parseLong(toks[17]);
  }
  
  public static float syncGetSystemCpuUsage(long elapse) {
    float usage = -1;
    String statFirst = readSystemStat();
    if (statFirst != null) {
      try {
        Thread.sleep(elapse);
      } catch (Exception ignore) {}
      String statSecond = readSystemStat();
      if (statSecond != null) {
        usage = getSystemCpuUsage(statFirst, statSecond);
      }
    }
    return usage;
  }
  
  public static float syncGetProcessCpuUsage(int pid, long elapse) {
    float usage = -1;
    // The process and system first samples are read back to back so both deltas cover nearly the
    // same interval.
    String pidStatFirst = readProcessStat(pid);
    String sysStatFirst = readSystemStat();
    
    if (pidStatFirst != null && sysStatFirst != null) {
      try {
        Thread.sleep(elapse);
      } catch (Exception e) {
        e.printStackTrace();
        return usage;
      }
      String pidStatSecond = readProcessStat(pid);
      String sysStatSecond = readSystemStat();
      
      if (pidStatSecond != null && sysStatSecond != null) {
        String[] toks = sysStatFirst.split(" ");
        // The denominator is the total ticks, busy plus idle, that elapsed between the two system
        // samples.
        long cpu1 = getSystemUptime(toks) + getSystemIdleTime(toks);
        
        toks = sysStatSecond.split(" ");
        long cpu2 = getSystemUptime(toks) + getSystemIdleTime(toks);
        usage = getProcessCpuUsage(pidStatFirst, pidStatSecond, cpu2 - cpu1);        
      }      
    }
    return usage;
  }
  
  /**
   * Takes only the second samples itself. The caller must have read pidStatFirst and sysStatFirst
   * earlier, and the time between those reads and this call sets the measured interval.
   */
  public static float getProcessCpuUsage(int pid, String pidStatFirst, String sysStatFirst) {
    float usage = -1;
    
    if (pidStatFirst != null && sysStatFirst != null) {
      String pidStatSecond = readProcessStat(pid);
      String sysStatSecond = readSystemStat();
      
      if (pidStatSecond != null && sysStatSecond != null) {
        String[] toks = sysStatFirst.split(" ");
        long cpu1 = getSystemUptime(toks) + getSystemIdleTime(toks);
        
        toks = sysStatSecond.split(" ");
        long cpu2 = getSystemUptime(toks) + getSystemIdleTime(toks);
        usage = getProcessCpuUsage(pidStatFirst, pidStatSecond, cpu2 - cpu1);        
      }      
    }
    return usage;
  }
  
  /**
   * Waits SAMPLE_MILLIS between the two samples, so keep it off the UI thread.
   */
  public static float preloadProcessCpuUsage(int pid) {
    float usage = -1;
    String pidStatFirst = readProcessStat(pid);
    String sysStatFirst = readSystemStat();
    
    if (pidStatFirst != null && sysStatFirst != null) {
      try {
        Thread.sleep(SAMPLE_MILLIS);
      } catch (Exception e) {
        e.printStackTrace();
        return usage;
      }
      String pidStatSecond = readProcessStat(pid);
      String sysStatSecond = readSystemStat();
      
      if (pidStatSecond != null && sysStatSecond != null) {
        String[] toks = sysStatFirst.split(" ");
        long cpu1 = getSystemUptime(toks) + getSystemIdleTime(toks);
        
        toks = sysStatSecond.split(" ");
        long cpu2 = getSystemUptime(toks) + getSystemIdleTime(toks);
        usage = getProcessCpuUsage(pidStatFirst, pidStatSecond, cpu2 - cpu1);        
      }      
    }
    return usage;
  }
}
