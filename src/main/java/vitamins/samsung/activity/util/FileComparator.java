package vitamins.samsung.activity.util;

import java.util.Comparator;

import vitamins.samsung.activity.vo.VO_apps;

/**
 * Leading zeros bring each value to 13 characters, so whole numbers sort by magnitude, "9" before
 * "10". Anything longer, or not all digits, compares as ordinary text.
 */
final class FileComparator implements Comparator {
	/** Compares its two VO_apps arguments for order. Returns a negative integer,
	 * zero, or a positive integer as the first argument is less than, equal to,
	 * or greater than the second. */
	public int compareByFile(VO_apps list1, VO_apps list2) {
		String result1 = list1.getFile_info();
		String result2 = list2.getFile_info();
		String bleft1 = "";
		String bleft2 = "";

		if (list1.getFile_info().length() < 13) {
			for (int i = list1.getFile_info().length(); i < 13; i++) {
				bleft1 = bleft1 + "0";
			}
		}

		if (list2.getFile_info().length() < 13) {
			for (int i = list2.getFile_info().length(); i < 13; i++) {
				bleft2 = bleft2 + "0";
			}
		}

		result1 = bleft1 + result1;
		result2 = bleft2 + result2;

		return result1.compareTo(result2);
	}

	@Override
	public int compare(Object arg0, Object arg1) {
		return compareByFile((VO_apps) arg0, (VO_apps) arg1);
	}
}
