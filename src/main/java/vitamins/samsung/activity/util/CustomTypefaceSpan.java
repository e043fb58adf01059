/*
 * A span that ignores the family it is given when drawing and measuring. It sets the sans-serif
 * typeface on the paint in both cases, so measured and drawn text use the same face.
 */
package vitamins.samsung.activity.util;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public class CustomTypefaceSpan extends TypefaceSpan{

	public CustomTypefaceSpan(String family) {
		super(family);
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setTypeface(Typeface.SANS_SERIF);
	}

	@Override
	public void updateMeasureState(TextPaint paint) {
		paint.setTypeface(Typeface.SANS_SERIF);
	}

}
