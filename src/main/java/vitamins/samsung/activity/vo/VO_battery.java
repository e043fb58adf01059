package vitamins.samsung.activity.vo;

import android.graphics.drawable.Drawable;

/**
 * One row of the battery screen: an icon, a title, a status text, and whether the status is
 * drawn in the highlight (green) color.
 */
public class VO_battery {

	public Drawable icon;
	public String title = "";
	public String status = "";
	public boolean textColor = false;

	public Drawable getIcon() {
		return icon;
	}

	public String getTitle() {
		return title;
	}

	public String getStatus() {
		return status;
	}

	public boolean getTextColor() {
		return textColor;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTextColor(boolean textColor) {
		this.textColor = textColor;
	}

}
