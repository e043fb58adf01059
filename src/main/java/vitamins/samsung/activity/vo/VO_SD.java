/*
 * Holds a pair of ints, a type and a child index, both set by the constructor and each readable
 * and writable afterwards.
 */
package vitamins.samsung.activity.vo;

public class VO_SD {
	public int type;
	public int childIndex;
	
	public VO_SD(int type, int childIndex) {
		this.type = type;
		this.childIndex = childIndex;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getChildIndex() {
		return childIndex;
	}

	public void setChildIndex(int childIndex) {
		this.childIndex = childIndex;
	}

}
