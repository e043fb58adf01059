package vitamins.samsung.activity.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.squareup.picasso.Picasso.LoadedFrom;
import com.squareup.picasso.Target;

import vitamins.samsung.activity.lib.STGVImageView;
import vitamins.samsung.activity.vo.VO_content;

/**
 * Picasso target that puts the loaded bitmap into an STGVImageView and records its pixel width and
 * height on the view.
 */
public class UtilTargetPicasso implements Target {
	private STGVImageView view;
	int position;
	private VO_content item;

	public UtilTargetPicasso(STGVImageView view) {
		this.view = view;
	}

	public UtilTargetPicasso(STGVImageView view,int position) {
		this.view = view;
		this.position = position;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap, LoadedFrom from) {
		// The view is made visible and given the bitmap's size before setImageBitmap, so imageWidth
		// and imageHeight already match this bitmap when the new image arrives.
		view.setVisibility(View.VISIBLE);
		view.imageWidth = bitmap.getWidth();
		view.imageHeight = bitmap.getHeight();
		view.setImageBitmap(bitmap);
	}

	@Override
	public void onBitmapFailed(Drawable drawable) {
	}

	@Override
	public void onPrepareLoad(Drawable drawable) {
	}
	
}
