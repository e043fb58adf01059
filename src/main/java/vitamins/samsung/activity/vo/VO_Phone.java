package vitamins.samsung.activity.vo;

/**
 * One device name of T_PMAP in the interested-devices list, and whether it is selected.
 */
public class VO_Phone {

	public String phone;
	public boolean isSelected = false;

	public VO_Phone(String phone, boolean isSelected) {
		this.phone = phone;
		this.isSelected = isSelected;
	}

	public String getPhone() {
		return phone;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

}
