/*
 * Carries one content record as sixteen string fields and lets it pass between Android components
 * as a Parcelable. writeToParcel writes every field as a string in a fixed order, and the Parcel
 * constructor reads them back in that same order through readFromParcel. CREATOR is the hook
 * Android uses to rebuild single instances and arrays from a Parcel. The no-argument constructor
 * leaves every field null for callers that fill it through setters.
 */
package vitamins.samsung.activity.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class VO_content implements Parcelable {

	public String Seq;
	public String Title;
	public String Likes;
	public String Hits;
	public String Thumbnail;
	public String Gubun;
	public String Part;
	public String Google_Use;
	public String Src_Google;
	public String Samsung_Use;
	public String Src_SamsungApp;
	public String Content;
	public String Register_Date;
	public String memo;
	/**
	 * Thumbnail width and height are stored as strings like every other field, so a caller needing
	 * numbers must parse them.
	 */
	public String Thumbnail_width;
	public String Thumbnail_height;

	public VO_content() {
	}

	/**
	 * Rebuilds an instance from a Parcel produced by writeToParcel, which must be positioned at
	 * the first string, Seq.
	 */
	public VO_content(Parcel source) {
		readFromParcel(source);
	}

	/**
	 * Static accessor that hands back the CREATOR object as a raw Parcelable.Creator.
	 */
	public static Parcelable.Creator getCreator() {
		return CREATOR;
	}

	@Override
	public int describeContents() {
		// Zero declares that the parcelled form holds no file descriptors or other special
		// objects, which fits since only strings are written.
		return 0;
	}

	public String getContent() {
		return Content;
	}

	public String getGoogle_Use() {
		return Google_Use;
	}

	public String getGubun() {
		return Gubun;
	}

	public String getHits() {
		return Hits;
	}

	public String getLikes() {
		return Likes;
	}

	public String getMemo() {
		return memo;
	}

	public String getPart() {
		return Part;
	}

	public String getRegister_Date() {
		return Register_Date;
	}

	public String getSamsung_Use() {
		return Samsung_Use;
	}

	public String getSeq() {
		return Seq;
	}

	public String getSrc_Google() {
		return Src_Google;
	}

	public String getSrc_SamsungApp() {
		return Src_SamsungApp;
	}

	public String getThumbnail() {
		return Thumbnail;
	}

	public String getThumbnail_height() {
		return Thumbnail_height;
	}

	public String getThumbnail_width() {
		return Thumbnail_width;
	}

	public String getTitle() {
		return Title;
	}

	/**
	 * The reads must match the write order in writeToParcel exactly, because Parcel strings carry
	 * no field names. Adding, removing or reordering a field on only one side shifts every later
	 * value. For example, swapping Likes and Hits here alone would put the hit count into Likes.
	 */
	private void readFromParcel(Parcel source) {
		Seq = source.readString();
		Title = source.readString();
		Likes = source.readString();
		Hits = source.readString();
		Thumbnail = source.readString();
		Gubun = source.readString();
		Part = source.readString();
		Google_Use = source.readString();
		Src_Google = source.readString();
		Samsung_Use = source.readString();
		Src_SamsungApp = source.readString();
		Content = source.readString();
		Register_Date = source.readString();
		memo = source.readString();
		Thumbnail_width = source.readString();
		Thumbnail_height = source.readString();
	}

	public void setContent(String content) {
		Content = content;
	}

	public void setGoogle_Use(String google_Use) {
		Google_Use = google_Use;
	}

	public void setGubun(String gubun) {
		Gubun = gubun;
	}

	public void setHits(String hits) {
		Hits = hits;
	}

	public void setLikes(String likes) {
		Likes = likes;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public void setPart(String part) {
		Part = part;
	}

	public void setRegister_Date(String register_Date) {
		Register_Date = register_Date;
	}

	public void setSamsung_Use(String samsung_Use) {
		Samsung_Use = samsung_Use;
	}

	public void setSeq(String seq) {
		Seq = seq;
	}

	public void setSrc_Google(String src_Google) {
		Src_Google = src_Google;
	}

	public void setSrc_SamsungApp(String src_SamsungApp) {
		Src_SamsungApp = src_SamsungApp;
	}

	public void setThumbnail(String thumbnail) {
		Thumbnail = thumbnail;
	}

	public void setThumbnail_height(String thumbnail_height) {
		Thumbnail_height = thumbnail_height;
	}

	public void setThumbnail_width(String thumbnail_width) {
		Thumbnail_width = thumbnail_width;
	}

	public void setTitle(String title) {
		Title = title;
	}

	/**
	 * Android finds this public static field by the name CREATOR when it unmarshals the class, so
	 * its name and modifiers must stay as they are.
	 */
	public static final Parcelable.Creator CREATOR = new Creator() {
		@Override
		public VO_content[] newArray(int size) {
			// Returns an array of the requested size with every slot null, for Parcel code that
			// reads typed arrays.
			return new VO_content[size];
		}

		@Override
		public VO_content createFromParcel(Parcel source) {
			return new VO_content(source);
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeString stores a null as null and readString returns it as null, so unset fields
		// come back unset after the round trip.
		dest.writeString(Seq);
		dest.writeString(Title);
		dest.writeString(Likes);
		dest.writeString(Hits);
		dest.writeString(Thumbnail);
		dest.writeString(Gubun);
		dest.writeString(Part);
		dest.writeString(Google_Use);
		dest.writeString(Src_Google);
		dest.writeString(Samsung_Use);
		dest.writeString(Src_SamsungApp);
		dest.writeString(Content);
		dest.writeString(Register_Date);
		dest.writeString(memo);
		dest.writeString(Thumbnail_width);
		dest.writeString(Thumbnail_height);
	}
}
