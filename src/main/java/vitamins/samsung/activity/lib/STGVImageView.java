package vitamins.samsung.activity.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image cell of a staggered grid. Once imageWidth and imageHeight are set, it fills its width and
 * takes the height of that aspect ratio, so a cell has its final height before the image arrives.
 * Until then it measures as a plain ImageView.
 */
public class STGVImageView extends ImageView {

    public int imageWidth;
    public int imageHeight;

    public STGVImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (imageWidth > 0 && imageHeight > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            setMeasuredDimension(width, width * imageHeight / imageWidth);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
