package vitamins.samsung.activity.util;

import java.util.Comparator;

import vitamins.samsung.activity.vo.VO_apps;

/**
 * Orders by title with String.compareTo, so the order is case-sensitive and capitals come first. A
 * null title throws.
 */
final class NameComparator implements Comparator {
	/** Compares its two VO_apps arguments for order. Returns a negative integer,
	 * zero, or a positive integer as the first argument is less than, equal to,
	 * or greater than the second. */
	public int compareByTitle(VO_apps list1, VO_apps list2) {
		return list1.getTitle().compareTo(list2.getTitle());
	}

	@Override
	public int compare(Object arg0, Object arg1) {
		return compareByTitle((VO_apps) arg0, (VO_apps) arg1);
	}
}
