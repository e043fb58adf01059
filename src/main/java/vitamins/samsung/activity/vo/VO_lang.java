package vitamins.samsung.activity.vo;

/**
 * One row of TBL_LANG in a nation list: the nation (language) code, its display name, and
 * whether it is the selected row.
 */
public class VO_lang {

	public String nation;
	public String name;
	public boolean isSelected = false;

	public VO_lang() {
	}

	public VO_lang(String nation, String name, boolean isSelected) {
		this.nation = nation;
		this.name = name;
		this.isSelected = isSelected;
	}

	public String getNation() {
		return nation;
	}

	public String getName() {
		return name;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setNation(String nation) {
		this.nation = nation;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

}
