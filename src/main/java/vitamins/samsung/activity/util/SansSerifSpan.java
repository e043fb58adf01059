/*
 * Forces sans-serif on the spanned text for both drawing and measuring, whatever family is passed
 * in, so measured widths match drawn glyphs.
 */
package vitamins.samsung.activity.util;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public class SansSerifSpan extends TypefaceSpan {
 
	public SansSerifSpan(String family) {
		super(family);
	}
 
	@Override
	public void updateDrawState(TextPaint paint) {
		paint.setTypeface(Typeface.SANS_SERIF);
	}
 
	@Override
	public void updateMeasureState(TextPaint paint) {
		paint.setTypeface(Typeface.SANS_SERIF);
	}
}
