/*
 * Holds four string fields, Seq, Title, Likes and Hits, with getters and setters; none has a
 * default, so each is null until set.
 */
package vitamins.samsung.activity.vo;

public class VO_cc {

	public String Seq;
	public String Title;
	public String Likes;
	public String Hits;

	public String getHits() {
		return Hits;
	}

	public String getLikes() {
		return Likes;
	}

	public String getSeq() {
		return Seq;
	}

	public String getTitle() {
		return Title;
	}

	public void setHits(String hits) {
		Hits = hits;
	}

	public void setLikes(String likes) {
		Likes = likes;
	}

	public void setSeq(String seq) {
		Seq = seq;
	}

	public void setTitle(String title) {
		Title = title;
	}

}
