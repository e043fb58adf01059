/*
 * Byte counts for one and one hundred mebibytes, used to format download sizes.
 */
package vitamins.samsung.activity.util;

class MBytes {
    /** 1MB  */
    public final static int MB1 = (1024 * 1024);
    	
    /** 100MB */
    public final static int MB100 = (MB1 * 100);
}
