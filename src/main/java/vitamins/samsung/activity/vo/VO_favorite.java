package vitamins.samsung.activity.vo;

/**
 * One row of TBL_FAVORITE. CursorMapper fills it: each public field is named like its column and
 * set through its one-String setter.
 */
public class VO_favorite {

	public String idx;
	public String title;
	public String date;
	public String menu;
	public String seq;

	public String getIdx() {
		return idx;
	}

	public String getTitle() {
		return title;
	}

	public String getDate() {
		return date;
	}

	public String getMenu() {
		return menu;
	}

	public String getSeq() {
		return seq;
	}

	public void setIdx(String idx) {
		this.idx = idx;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setMenu(String menu) {
		this.menu = menu;
	}

	public void setSeq(String seq) {
		this.seq = seq;
	}

}
