package vitamins.samsung.activity.util;

import java.util.Comparator;

import vitamins.samsung.activity.vo.VO_apps;

/**
 * Pads to 13 characters with leading zeros, so integer strings sort numerically, "9" before "10".
 * Longer values, or values containing signs or points, fall back to plain string order.
 */
final class RamComparator implements Comparator {
	/** Compares its two VO_apps arguments for order. Returns a negative integer,
	 * zero, or a positive integer as the first argument is less than, equal to,
	 * or greater than the second. */
	public int compareByRam(VO_apps list1, VO_apps list2) {
		String result1 = list1.getRam_info();
		String result2 = list2.getRam_info();
		String bleft1 = "";
		String bleft2 = "";

		if (list1.getRam_info().length() < 13) {
			for (int i = list1.getRam_info().length(); i < 13; i++) {
				bleft1 = bleft1 + "0";
			}
		}

		if (list2.getRam_info().length() < 13) {
			for (int i = list2.getRam_info().length(); i < 13; i++) {
				bleft2 = bleft2 + "0";
			}
		}

		result1 = bleft1 + result1;
		result2 = bleft2 + result2;

		return result1.compareTo(result2);
	}

	@Override
	public int compare(Object arg0, Object arg1) {
		return compareByRam((VO_apps) arg0, (VO_apps) arg1);
	}
}
