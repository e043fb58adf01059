/*
 * Draws an ImageView's bitmap tilted 2 degrees counter-clockwise about the view's top-left corner,
 * offset by the left and top padding.
 */
package vitamins.samsung.activity.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class UtilRotateImageView extends ImageView{
	 	
	public UtilRotateImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
    
	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = this.getDrawable();

		// super.onDraw is never called, so anything other than a BitmapDrawable holding a bitmap
		// draws nothing.
		if (drawable == null)
			return;

		if (!(drawable instanceof BitmapDrawable)
				|| ((BitmapDrawable) drawable).getBitmap() == null)
			return;

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		int paddingLeft = getPaddingLeft();
		int paddingTop = getPaddingTop();

		paint.setFilterBitmap(true);
		canvas.save();
		// The rotation is applied before the padding translation, so the padding offset runs along
		// the tilted axes. The bitmap is drawn at its own pixel size, without the view's scale
		// type.
		canvas.rotate(-2, 0, 0);
		if (paddingLeft != 0)
			canvas.translate(paddingLeft, 0);
		if (paddingTop != 0)
			canvas.translate(0, paddingTop);

		canvas.drawBitmap(((BitmapDrawable) drawable).getBitmap(), 0, 0, paint);

		canvas.restore();

	}

}
