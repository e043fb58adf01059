package vitamins.samsung.activity.vo;

/**
 * One nation of the store finder's nation list. CursorMapper fills it: each public field is
 * named like its key and set through its one-String setter.
 */
public class VO_nation {

	public String Code;
	public String Name;

	public String getCode() {
		return Code;
	}

	public String getName() {
		return Name;
	}

	public void setCode(String code) {
		Code = code;
	}

	public void setName(String name) {
		Name = name;
	}

}
