/*
 * Serializable holder that ties a Rect region to an index and an enabled flag.
 */
package vitamins.samsung.activity.view;

import android.graphics.Rect;

import java.io.Serializable;

public class ClickableArea implements Serializable
{
	public ClickableArea(
			Rect bounds,
			int index,
			boolean enabled
			) {
		this.bounds = bounds;
		this.index = index;
		this.enabled = enabled;
	}

	public Rect bounds;
	public int index;
	public boolean enabled;
}
