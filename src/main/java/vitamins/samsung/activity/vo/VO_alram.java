package vitamins.samsung.activity.vo;

/**
 * One row of TBL_ALRAM, a received notice. checked is "V" once the notice has been opened.
 */
public class VO_alram {

	public String ticker;
	public String title;
	public String msg;
	public String menu;
	public String seq;
	public String checked;

	public String getTicker() {
		return ticker;
	}

	public String getTitle() {
		return title;
	}

	public String getMsg() {
		return msg;
	}

	public String getMenu() {
		return menu;
	}

	public String getSeq() {
		return seq;
	}

	public String getChecked() {
		return checked;
	}

	public void setTicker(String ticker) {
		this.ticker = ticker;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setMenu(String menu) {
		this.menu = menu;
	}

	public void setSeq(String seq) {
		this.seq = seq;
	}

	public void setChecked(String checked) {
		this.checked = checked;
	}

}
