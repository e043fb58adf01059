/*
 * Describes one app entry for a list: an icon, a name, usage text, a package name, a checked flag,
 * and either a file path or an app-info string. The two constructors differ only in which of the
 * last two strings they set. The string they leave unset keeps its empty-string default.
 */
package vitamins.samsung.activity.vo;

import android.graphics.drawable.Drawable;

@SuppressWarnings("unused")
public class VO_ram {
	public Drawable icon;
	public String name;
	public String usage;
	public String packageNm;
	public boolean isChecked = false;// 표출유무
	public String filePath = "";
	public String App_info = "";

	/**
	 * Sets filePath and leaves App_info as "", storing the show argument in isChecked.
	 */
	public VO_ram(Drawable icon, String name, String usage, String packageNm,
			String filePath, boolean show) {
		super();
		this.icon = icon;
		this.name = name;
		this.usage = usage;
		this.packageNm = packageNm;
		this.isChecked = show;
		this.filePath = filePath;
	}

	/**
	 * Same fields as the other constructor, but the boolean comes before the last string, which
	 * fills App_info and leaves filePath as "". The position of the boolean is what tells the two
	 * overloads apart.
	 */
	public VO_ram(Drawable icon, String name, String usage, String packageNm,
			boolean show, String App_info) {
		super();
		this.icon = icon;
		this.name = name;
		this.usage = usage;
		this.packageNm = packageNm;
		this.isChecked = show;
		this.App_info = App_info;
	}

	public String getApp_info() {
		return App_info;
	}

	public String getFilePath() {
		return filePath;
	}

	public Drawable getIcon() {
		return icon;
	}

	public String getName() {
		return name;
	}

	public String getPackageNm() {
		return packageNm;
	}

	public String getUsage() {
		return usage;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setApp_info(String app_info) {
		App_info = app_info;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPackageNm(String packageNm) {
		this.packageNm = packageNm;
	}

	public void setUsage(String usage) {
		this.usage = usage;
	}

}
