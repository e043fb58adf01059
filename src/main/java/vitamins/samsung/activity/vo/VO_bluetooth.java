package vitamins.samsung.activity.vo;

/**
 * One Bluetooth device found by discovery: its name, its MAC address, and whether it is paired.
 */
public class VO_bluetooth {

	public String icon;
	public String name;
	public String mac;
	public boolean isChecked = false;

	public VO_bluetooth(String icon, String name, String mac, boolean isChecked) {
		this.icon = icon;
		this.name = name;
		this.mac = mac;
		this.isChecked = isChecked;
	}

	public String getName() {
		return name;
	}

	public String getMac() {
		return mac;
	}

	public boolean isChecked() {
		return isChecked;
	}

}
