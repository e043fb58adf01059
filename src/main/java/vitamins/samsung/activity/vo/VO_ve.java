/*
 * Mutable holder for an item with a pixel size, a URL, a title, a thumbnail, a date, like-count
 * text, a numeric id and a download number, all public fields.
 */
package vitamins.samsung.activity.vo;

public class VO_ve {

	public VO_ve() {

	}

	/**
	 * Maps tu to thum, pid to title, li to like and pr to date; width, height, url, picId and
	 * down_no keep their defaults of 0 or null.
	 */
	public VO_ve(String tu, String pid, String li, String pr) {
		thum = tu;
		like = li;
		title = pid;
		date = pr;
	}

	public int width;
	public int height;

	public String url;
	public String title;
	public String thum;
	public String date;
	public String like;
	public int picId;
	
	public String down_no;

	public String getDate() {
		return date;
	}

	public String getLike() {
		return like;
	}

	public String getThum() {
		return thum;
	}

	public String getTitle() {
		return title;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setLike(String like) {
		this.like = like;
	}

	public void setThum(String thum) {
		this.thum = thum;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
