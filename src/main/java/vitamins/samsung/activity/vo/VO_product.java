/*
 * Holds a model code and a model name as public strings, null until set, with matching getters and
 * setters.
 */
package vitamins.samsung.activity.vo;

public class VO_product {

	public String Model_Code;
	public String Model_Name;

	public String getModel_Code() {
		return Model_Code;
	}

	public String getModel_Name() {
		return Model_Name;
	}

	public void setModel_Code(String model_Code) {
		Model_Code = model_Code;
	}

	public void setModel_Name(String model_Name) {
		Model_Name = model_Name;
	}

}
