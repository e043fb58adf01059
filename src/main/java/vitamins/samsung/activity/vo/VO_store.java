package vitamins.samsung.activity.vo;

/**
 * One service store of the store list. CursorMapper fills it from the list's rows: each public
 * field is named like its key and set through its one-String setter.
 */
public class VO_store {

	public String Store_Name;
	public String Address1;
	public String Address2;
	public String TelePhone;
	public String Latitude;
	public String Longitude;
	public String Part;

	public String getStore_Name() {
		return Store_Name;
	}

	public String getAddress1() {
		return Address1;
	}

	public String getAddress2() {
		return Address2;
	}

	public String getTelePhone() {
		return TelePhone;
	}

	public String getLatitude() {
		return Latitude;
	}

	public String getLongitude() {
		return Longitude;
	}

	public String getPart() {
		return Part;
	}

	public void setStore_Name(String store_Name) {
		Store_Name = store_Name;
	}

	public void setAddress1(String address1) {
		Address1 = address1;
	}

	public void setAddress2(String address2) {
		Address2 = address2;
	}

	public void setTelePhone(String telePhone) {
		TelePhone = telePhone;
	}

	public void setLatitude(String latitude) {
		Latitude = latitude;
	}

	public void setLongitude(String longitude) {
		Longitude = longitude;
	}

	public void setPart(String part) {
		Part = part;
	}

}
