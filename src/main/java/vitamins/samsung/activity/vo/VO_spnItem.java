/*
 * Immutable name and code pair: both strings are set once by the constructor and exposed only
 * through getters.
 */
package vitamins.samsung.activity.vo;

public class VO_spnItem {
	private String mName;
	private String mCode;

	public VO_spnItem(String iName, String iCode) {
		mName = iName;
		mCode = iCode;
	}

	public String getCode() {
		return mCode;
	}

	public String getName() {
		return mName;
	}

}
