/*
 * Mutable holder for one app status row: an icon, three text fields and a checked flag, all public
 * and also reachable through plain getters and setters.
 */
package vitamins.samsung.activity.vo;

import android.graphics.drawable.Drawable;

public class VO_app_status {
	/**
	 * Icon has no default and stays null until set, while the text fields start as empty strings
	 * and Check starts false.
	 */
	public Drawable Icon;
	public String Title = "";
	public String App_info = "";
	public String Force_stop = "";
	public boolean Check = false;

	public String getApp_info() {
		return App_info;
	}

	public boolean getCheck() {
		return Check;
	}

	public String getForce_stop() {
		return Force_stop;
	}

	public Drawable getIcon() {
		return Icon;
	}

	public String getTitle() {
		return Title;
	}

	public void setApp_info(String app_info) {
		App_info = app_info;
	}

	public void setCheck(boolean check) {
		Check = check;
	}

	public void setForce_stop(String force_stop) {
		Force_stop = force_stop;
	}

	public void setIcon(Drawable icon) {
		Icon = icon;
	}

	public void setTitle(String title) {
		Title = title;
	}

}
