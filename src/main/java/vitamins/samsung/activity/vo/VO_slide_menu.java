/*
 * Holds one slide-menu row: an icon, a display name, several independent boolean flags, a link URL
 * with an app-link marker and a package name, and a MenuEntry reference. The fields are public and
 * also have accessors, but the boolean accessors are named unevenly, so find them by field name,
 * not by a get/is pattern.
 */
package vitamins.samsung.activity.vo;

import android.graphics.drawable.Drawable;

import vitamins.samsung.activity.common.menu.MenuEntry;

public class VO_slide_menu {

	public Drawable icon;
	public String name;
	public boolean isChecked = false;// 표출유무
	/**
	 * snsIsChecked, storeChecked and newChecked are read through methods named after the field,
	 * with no is or get prefix. They are set through setSNSChecked, setStoreChecked and
	 * setNewChecked.
	 */
	public boolean snsIsChecked = false;
	public boolean storeChecked = false;
	public boolean newChecked = false;
	public boolean chTransferCheck = false;
	/**
	 * link_url and package_name default to empty strings and isAppLink defaults to false, so a
	 * plain row reads as having no link.
	 */
	public String link_url = "";
	public boolean isAppLink = false;
	public String package_name = "";

	/**
	 * menuItem has no default and stays null until setMenuItem is called.
	 */
	public MenuEntry menuItem;

	public boolean getChTransferCheck() {
		return chTransferCheck;
	}

	public Drawable getIcon() {
		return icon;
	}

	public String getLink_url() {
		return link_url;
	}

	public MenuEntry getMenuItem() {
		return menuItem;
	}

	public String getName() {
		return name;
	};

	public String getPackage_name() {
		return package_name;
	}

	public boolean isAppLink() {
		return isAppLink;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public boolean newChecked() {
		return newChecked;
	}

	public void setAppLink(boolean isAppLink) {
		this.isAppLink = isAppLink;
	}

	public void setChTransferCheck(boolean chTransferCheck) {
		this.chTransferCheck = chTransferCheck;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public void setLink_url(String link_url) {
		this.link_url = link_url;
	}

	public void setMenuItem(MenuEntry menuItem) {
		this.menuItem = menuItem;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNewChecked(boolean newChecked) {
		this.newChecked = newChecked;
	}

	public void setPackage_name(String package_name) {
		this.package_name = package_name;
	}

	public void setSNSChecked(boolean snsIsChecked) {
		this.snsIsChecked = snsIsChecked;
	}

	public void setStoreChecked(boolean storeChecked) {
		this.storeChecked = storeChecked;
	}

	public boolean snsIsChecked() {
		return snsIsChecked;
	}

	public boolean storeChecked() {
		return storeChecked;
	}
}
