/*
 * Mutable record for one app entry: an icon, a title, a package name, paired value and info
 * strings for CPU, cache, RAM and file, an app-info string and a selection flag. Every field is
 * public and has a matching getter and setter, so callers may use either.
 */
package vitamins.samsung.activity.vo;

import android.graphics.drawable.Drawable;

public class VO_apps {
	/**
	 * Icon defaults to null, but every string field defaults to the empty string, so each string
	 * getter returns "" until its setter runs.
	 */
	public Drawable Icon;
	public String Title = "";
	public String Cpu = "";
	public String Cpu_info = "";
	public String Cache = "";
	public String Cache_info = "";
	public String Ram = "";
	public String Ram_info = "";
	public String File = "";
	public String File_info = "";
	public String Package = "";
	public String App_info = "";
	/**
	 * isChecked starts false, and its accessors are isChecked() and setChecked(boolean), the
	 * boolean naming form, not get/set.
	 */
	public boolean isChecked = false;

	public String getApp_info() {
		return App_info;
	}

	public String getCache() {
		return Cache;
	}

	public String getCache_info() {
		return Cache_info;
	}

	public String getCpu() {
		return Cpu;
	}

	public String getCpu_info() {
		return Cpu_info;
	}

	public String getFile() {
		return File;
	}

	public String getFile_info() {
		return File_info;
	}

	public Drawable getIcon() {
		return Icon;
	}

	public String getPackage() {
		return Package;
	}

	public String getRam() {
		return Ram;
	}

	public String getRam_info() {
		return Ram_info;
	}

	public String getTitle() {
		return Title;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setApp_info(String app_info) {
		App_info = app_info;
	}

	public void setCache(String cache) {
		Cache = cache;
	}

	public void setCache_info(String cache_info) {
		Cache_info = cache_info;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public void setCpu(String cpu) {
		Cpu = cpu;
	}

	public void setCpu_info(String cpu_info) {
		Cpu_info = cpu_info;
	}

	public void setFile(String file) {
		File = file;
	}

	public void setFile_info(String file_info) {
		File_info = file_info;
	}

	public void setIcon(Drawable icon) {
		Icon = icon;
	}

	/**
	 * The parameter is named package1 because package is a reserved word in Java and cannot be
	 * used as an identifier.
	 */
	public void setPackage(String package1) {
		Package = package1;
	}

	public void setRam(String ram) {
		Ram = ram;
	}

	public void setRam_info(String ram_info) {
		Ram_info = ram_info;
	}

	public void setTitle(String title) {
		Title = title;
	}

}
