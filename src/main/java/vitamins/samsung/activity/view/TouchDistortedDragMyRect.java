/*
 * Serializable holder pairing a Rect with a loc value and a draw flag.
 */
package vitamins.samsung.activity.view;

import android.graphics.Rect;

import java.io.Serializable;

public class TouchDistortedDragMyRect implements Serializable{
	public Rect r;
	public int loc;
	public boolean rDraw;
	
	public TouchDistortedDragMyRect(Rect r,int loc,boolean rDraw){
		this.r = r;
		this.loc = loc;
		this.rDraw = rDraw;
	}
}
