/*
 * Draws a fixed pattern of blue arrows across the screen. Seven rows point right, six rows between
 * them point left, and short downward arrows alternate on the right and left edges to link the
 * rows into a zigzag. All geometry lives in static fields that the DisplayMetrics constructor
 * rescales. Because they are static, every instance shares them, and the last such constructor
 * call wins. Each stroke uses a PathDashPathEffect that stamps an arrow-shaped path, so the
 * shapes, not the plain lines, set what is seen.
 */
package vitamins.samsung.activity.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

class TouchDistortedDragArrowView extends View
{
	private static float	TERM_H_13		= -1;
	private static float	TERM_V_13		= -1;

	/**
	 * Shaft half-thickness (±1, so 2 px thick) and arrowhead half-width (±6, so 12 px wide) shared
	 * by all three arrow shapes.
	 */
	private final static int	ARROW_LENGTH1	= 1;
	private final static int	ARROW_LENGTH2	= -1;
	private static int			ARROW_LENGTH3	= 6;
	private static int			ARROW_LENGTH4	= -6;

	/**
	 * Defaults, used as is when a view is built through the AttributeSet constructors, which do
	 * not rescale anything.
	 */
	private static int			LENGTH_R1		= 450;
	private static int			LENGTH_R2		= 460;
	private static int			LENGTH_R3		= 460;
	private static int			LENGTH_R4		= 470;
	private static int			LENTTH_L		= 10;
	private static int			LENTTH_L2		= 0;
	private static int			LENTTH_T1		= 52;
	private static int			LENTTH_T2		= 62;

	public TouchDistortedDragArrowView(Context context, DisplayMetrics dm)
	{
		super(context);

		// Integer division happens before the Float conversion; a 1280 px height gives 1280/13 =
		// 98, then 49.
		TERM_H_13 = new Float(dm.heightPixels / 13 / 2);
		TERM_V_13 = new Float(dm.heightPixels / 13 / 2);

		// Example for 720×1280: LENTTH_L 40, LENGTH_R1 630, LENGTH_R2 and LENGTH_R3 640, LENGTH_R4
		// 680.
		LENTTH_L = dm.widthPixels / 9 / 2;
		LENGTH_R1 = dm.widthPixels - (LENTTH_L * 2) - 10;
		LENGTH_R2 = dm.widthPixels - (LENTTH_L * 2);
		LENGTH_R3 = dm.widthPixels - (LENTTH_L * 2);
		LENGTH_R4 = dm.widthPixels - (LENTTH_L);

		// Row unit of one thirteenth of the height; 1280 gives LENTTH_T1 98 and LENTTH_T2 108.
		LENTTH_T1 = dm.heightPixels / 13;
		LENTTH_T2 = dm.heightPixels / 13 + 10;

	}

	public TouchDistortedDragArrowView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public TouchDistortedDragArrowView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public void onDraw(Canvas canvas)
	{
		// A new Paint is built on every draw and reused for all strokes, with only its path effect
		// swapped between groups.
		Paint Pnt = new Paint();

		Pnt.setAntiAlias(true);
		Pnt.setColor(Color.BLUE);

		// Right-pointing shape: a 2 px shaft from x 0 to LENGTH_R1, then a head widening to ±6
		// that meets at the tip, LENGTH_R2. With 720 px that is a shaft to 630 and a tip at 640.
		Path dashRight = new Path();
		dashRight.moveTo(0, ARROW_LENGTH2);		//상
		dashRight.lineTo(LENGTH_R1, ARROW_LENGTH2);//우측
		dashRight.lineTo(LENGTH_R1, ARROW_LENGTH4);
		dashRight.lineTo(LENGTH_R2, 0);			//화살표
		dashRight.lineTo(LENGTH_R1, ARROW_LENGTH3);
		dashRight.lineTo(LENGTH_R1, ARROW_LENGTH1);//우측
		dashRight.lineTo(0, ARROW_LENGTH1);		//하

		// Left-pointing shape: the shaft runs from LENGTH_R3 back to LENTTH_L - LENTTH_L/2 - 5 (15
		// for LENTTH_L 40), with the tip at x 0.
		Path dashLeft = new Path();
		dashLeft.moveTo(LENGTH_R3, ARROW_LENGTH2);	//상
		dashLeft.lineTo(LENTTH_L - (LENTTH_L / 2) - 5, ARROW_LENGTH2);//좌측
		dashLeft.lineTo(LENTTH_L - (LENTTH_L / 2) - 5, ARROW_LENGTH4);
		dashLeft.lineTo(LENTTH_L2, 0);				//화살표
		dashLeft.lineTo(LENTTH_L - (LENTTH_L / 2) - 5, ARROW_LENGTH3);
		dashLeft.lineTo(LENTTH_L - (LENTTH_L / 2) - 5, ARROW_LENGTH1);//좌측
		dashLeft.lineTo(LENGTH_R3, ARROW_LENGTH1);	//하

		// Downward shape: a 2 px shaft from y 0 to LENTTH_T1 - 10, with the tip at LENTTH_T2 - 10,
		// which equals LENTTH_T1. Each edge arrow therefore ends exactly one row unit below its
		// start.
		Path dashTopBottom = new Path();
		dashTopBottom.moveTo(ARROW_LENGTH2, 0);					//좌
		dashTopBottom.lineTo(ARROW_LENGTH2, LENTTH_T1 - 10);	//상
		dashTopBottom.lineTo(ARROW_LENGTH4, LENTTH_T1 - 10);
		dashTopBottom.lineTo(0, LENTTH_T2 - 10);				//화살표
		dashTopBottom.lineTo(ARROW_LENGTH3, LENTTH_T1 - 10);
		dashTopBottom.lineTo(ARROW_LENGTH1, LENTTH_T1 - 10);	//상
		dashTopBottom.lineTo(ARROW_LENGTH1, 0);					//우

		// Advance 500 and phase 0 stamp the shape at each stroke's start and every 500 px after
		// it. TRANSLATE keeps the shape unrotated, so the direction comes from the shape, not the
		// stroke.
		PathDashPathEffect pathdashR = new PathDashPathEffect(dashRight, 500f, 0f, PathDashPathEffect.Style.TRANSLATE);
		Pnt.setPathEffect(pathdashR);

		// Seven rightward rows at odd multiples of LENTTH_T1 minus half a unit; with 98 that is y
		// 49, 245, 441, 637, 833, 1029 and 1225.
		canvas.drawLine(LENTTH_L, LENTTH_T1 - (LENTTH_T1 / 2), LENGTH_R1 - LENTTH_T1 * 2, LENTTH_T1 - (LENTTH_T1 / 2), Pnt);
		canvas.drawLine(LENTTH_L, LENTTH_T1 * 3 - (LENTTH_T1 / 2), LENGTH_R1 - LENTTH_T1 * 2, LENTTH_T1 * 3 - (LENTTH_T1 / 2), Pnt);
		canvas.drawLine(LENTTH_L, LENTTH_T1 * 5 - (LENTTH_T1 / 2), LENGTH_R1 - LENTTH_T1 * 2, LENTTH_T1 * 5 - (LENTTH_T1 / 2), Pnt);
		canvas.drawLine(LENTTH_L, LENTTH_T1 * 7 - (LENTTH_T1 / 2), LENGTH_R1 - LENTTH_T1 * 2, LENTTH_T1 * 7 - (LENTTH_T1 / 2), Pnt);
		canvas.drawLine(LENTTH_L, LENTTH_T1 * 9 - (LENTTH_T1 / 2), LENGTH_R1 - LENTTH_T1 * 2, LENTTH_T1 * 9 - (LENTTH_T1 / 2), Pnt);
		canvas.drawLine(LENTTH_L, LENTTH_T1 * 11 - (LENTTH_T1 / 2), LENGTH_R1 - LENTTH_T1 * 2, LENTTH_T1 * 11 - (LENTTH_T1 / 2), Pnt);
		canvas.drawLine(LENTTH_L, LENTTH_T1 * 13 - (LENTTH_T1 / 2), LENGTH_R1 - LENTTH_T1 * 2, LENTTH_T1 * 13 - (LENTTH_T1 / 2), Pnt);

		PathDashPathEffect pathdashL = new PathDashPathEffect(dashLeft, 500, 0f, PathDashPathEffect.Style.TRANSLATE);
		Pnt.setPathEffect(pathdashL);

		// Six leftward rows half a unit below odd multiples, at y 147, 343, …, 1127, midway
		// between the rightward rows.
		canvas.drawLine(LENTTH_L, LENTTH_T1 + (LENTTH_T1 / 2), LENGTH_R3 - LENTTH_T1 * 2, LENTTH_T1 + (LENTTH_T1 / 2), Pnt);
		canvas.drawLine(LENTTH_L, LENTTH_T1 * 3 + (LENTTH_T1 / 2), LENGTH_R3 - LENTTH_T1 * 2, LENTTH_T1 * 3 + (LENTTH_T1 / 2), Pnt);
		canvas.drawLine(LENTTH_L, LENTTH_T1 * 5 + (LENTTH_T1 / 2), LENGTH_R3 - LENTTH_T1 * 2, LENTTH_T1 * 5 + (LENTTH_T1 / 2), Pnt);
		canvas.drawLine(LENTTH_L, LENTTH_T1 * 7 + (LENTTH_T1 / 2), LENGTH_R3 - LENTTH_T1 * 2, LENTTH_T1 * 7 + (LENTTH_T1 / 2), Pnt);
		canvas.drawLine(LENTTH_L, LENTTH_T1 * 9 + (LENTTH_T1 / 2), LENGTH_R3 - LENTTH_T1 * 2, LENTTH_T1 * 9 + (LENTTH_T1 / 2), Pnt);
		canvas.drawLine(LENTTH_L, LENTTH_T1 * 11 + (LENTTH_T1 / 2), LENGTH_R3 - LENTTH_T1 * 2, LENTTH_T1 * 11 + (LENTTH_T1 / 2), Pnt);

		PathDashPathEffect pathdashTB = new PathDashPathEffect(dashTopBottom, 500, 0f, PathDashPathEffect.Style.TRANSLATE);
		Pnt.setPathEffect(pathdashTB);

		//우측
		canvas.drawLine(LENGTH_R4, LENTTH_T1 - (LENTTH_T1 / 2), LENGTH_R4, LENTTH_T1 * 3 - (LENTTH_T1 / 2), Pnt);
		//좌측
		canvas.drawLine(LENTTH_L, LENTTH_T1 * 2 - (LENTTH_T1 / 2), LENTTH_L, LENTTH_T1 * 4 - (LENTTH_T1 / 2), Pnt);

		// Right-edge strokes start on a rightward row and left-edge strokes start on a leftward
		// row. Each arrow's tip lands one unit lower, on the next row: for example, 49 reaches
		// 147, then 147 reaches 245.
		canvas.drawLine(LENGTH_R4, LENTTH_T1 * 3 - (LENTTH_T1 / 2), LENGTH_R4, LENTTH_T1 * 5 - (LENTTH_T1 / 2), Pnt);
		canvas.drawLine(LENTTH_L, LENTTH_T1 * 4 - (LENTTH_T1 / 2), LENTTH_L, LENTTH_T1 * 6 - (LENTTH_T1 / 2), Pnt);

		canvas.drawLine(LENGTH_R4, LENTTH_T1 * 5 - (LENTTH_T1 / 2), LENGTH_R4, LENTTH_T1 * 7 - (LENTTH_T1 / 2), Pnt);
		canvas.drawLine(LENTTH_L, LENTTH_T1 * 6 - (LENTTH_T1 / 2), LENTTH_L, LENTTH_T1 * 8 - (LENTTH_T1 / 2), Pnt);

		canvas.drawLine(LENGTH_R4, LENTTH_T1 * 7 - (LENTTH_T1 / 2), LENGTH_R4, LENTTH_T1 * 9 - (LENTTH_T1 / 2), Pnt);
		canvas.drawLine(LENTTH_L, LENTTH_T1 * 8 - (LENTTH_T1 / 2), LENTTH_L, LENTTH_T1 * 10 - (LENTTH_T1 / 2), Pnt);

		canvas.drawLine(LENGTH_R4, LENTTH_T1 * 9 - (LENTTH_T1 / 2), LENGTH_R4, LENTTH_T1 * 11 - (LENTTH_T1 / 2), Pnt);
		canvas.drawLine(LENTTH_L, LENTTH_T1 * 10 - (LENTTH_T1 / 2), LENTTH_L, LENTTH_T1 * 12 - (LENTTH_T1 / 2), Pnt);

		canvas.drawLine(LENGTH_R4, LENTTH_T1 * 11 - (LENTTH_T1 / 2), LENGTH_R4, LENTTH_T1 * 13 - (LENTTH_T1 / 2), Pnt);
		// The last left-edge arrow starts at 1127 and its tip reaches 1225, the final rightward
		// row, which closes the zigzag.
		canvas.drawLine(LENTTH_L, LENTTH_T1 * 12 - (LENTTH_T1 / 2), LENTTH_L, LENTTH_T1 * 14 - (LENTTH_T1 / 2), Pnt);
	}

}
