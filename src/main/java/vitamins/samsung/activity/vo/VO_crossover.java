/*
 * Parcelable record of two ints, menu and seq, plus a title string, built either from explicit
 * values or from a Parcel. writeToParcel emits menu, seq and title in that order, and
 * readFromParcel consumes them in the same order. CREATOR uses readFromParcel to recreate
 * instances.
 */
package vitamins.samsung.activity.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class VO_crossover implements Parcelable {

	public int menu;
	public int seq;
	public String title;

	public VO_crossover(int menu, int seq, String title) {
		this.menu = menu;
		this.seq = seq;
		this.title = title;
	}

	public VO_crossover(Parcel source) {
		readFromParcel(source);
	}

	public static Parcelable.Creator getCreator() {
		return CREATOR;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public int getMenu() {
		return menu;
	}

	public int getSeq() {
		return seq;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * The order must mirror the int, int, string sequence in writeToParcel, since the Parcel
	 * stores bare values with no names.
	 */
	private void readFromParcel(Parcel source) {
		menu = source.readInt();
		seq = source.readInt();
		title = source.readString();
	}

	public void setMenu(int menu) {
		this.menu = menu;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public static final Parcelable.Creator CREATOR = new Creator() {

		@Override
		public VO_crossover[] newArray(int size) {
			return new VO_crossover[size];
		}

		@Override
		public VO_crossover createFromParcel(Parcel source) {
			return new VO_crossover(source);
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(menu);
		dest.writeInt(seq);
		dest.writeString(title);
	}

}
