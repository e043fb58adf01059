/*
 * Serializable value holder for a point: coordinates, a draw flag, a colour and a loc value, all
 * public and mutable.
 */
package vitamins.samsung.activity.view;

import java.io.Serializable;

public class TouchDistortedDragMyPoint implements Serializable{
	public int x;
	public int y;
	public boolean bDraw;
	public int color;
	public int loc;
	
	/**
	 * loc keeps its default 0 here.
	 */
	public TouchDistortedDragMyPoint(int x,int y,boolean bDraw,int color){
		this.x = x;
		this.y = y;
		this.bDraw = bDraw;
		this.color = color;
	}
	
	public TouchDistortedDragMyPoint(int x,int y,boolean bDraw,int color,int loc){
		this.x = x;
		this.y = y;
		this.bDraw = bDraw;
		this.color = color;
		this.loc = loc;
	}
	
	/**
	 * Delegates with colour -1 and loc 0.
	 */
	public TouchDistortedDragMyPoint(int x,int y,boolean bDraw){
		this(x, y, bDraw, -1, 0);
	}
}
