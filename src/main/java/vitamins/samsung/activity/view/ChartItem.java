/*
 * Serializable record of a chart range from startIndex to endIndex, with its color and a checked
 * flag.
 */
package vitamins.samsung.activity.view;

import java.io.Serializable;

public class ChartItem implements Serializable
{
	public ChartItem(
			int startIndex,
			int endIndex,
			boolean enabled,
			int color
			) {
		this.startIndex = startIndex;
		this.endIndex = endIndex;
		// The enabled argument is stored as checked.
		this.checked = enabled;
		this.color = color;
	}

	public int startIndex;
	public int endIndex;
	public boolean checked;
	public int color;
}
