/*
 * Keeps bitmaps in one map of weak references, keyed by strings such as file paths, package names
 * or a bitmap's toString. Every getter follows the same steps: look the key up, treat a missing or
 * collected entry as a miss, build the bitmap from its source, and store a weak reference before
 * returning it. All getters share the one map, so a key written by one method is read by the
 * others. Both getImage overloads and getVideoThumb key on the path, so whichever runs first
 * decides what that path returns while the entry lives.
 */
package vitamins.samsung.activity.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.provider.MediaStore.Images.Thumbnails;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;
import java.util.WeakHashMap;

public class MemoryCache
{
	/**
	 * The cache never keeps a bitmap alive: once no caller holds it, the collector may clear the
	 * reference, and the next lookup builds the bitmap again.
	 */
	private WeakHashMap<String, WeakReference<Bitmap>> cache  = new WeakHashMap<String, WeakReference<Bitmap>>();

	/**
	 * Longest side in pixels that decoding aims for. Images whose pixel count reaches 960 times
	 * 960 are sampled down.
	 */
	public static final int IMAGE_MAX_SIZE = 960;
	/**
	 * orientation must be null, empty, the text null, or a number Float.valueOf accepts, because
	 * rotateBitmap reads it as degrees. The rotated bitmap is what gets cached under the path.
	 */
	public Bitmap getImage(String path, String orientation)
	{
		Bitmap bitmap = null;
		WeakReference<Bitmap> ref = cache.get(path);		
		if (ref == null)
		{
			bitmap = null;
		}
		else
		{
			bitmap = ref.get();
		}
		if (bitmap == null)
		{
			// Each size call reads only the file header. An unreadable file gives a small or zero
			// product, so no sample size is set.
			int width = getBitmapOfWidth(path);
			int height = getBitmapOfHeight(path);
			BitmapFactory.Options option = new BitmapFactory.Options();
			if (width * height >= (IMAGE_MAX_SIZE * IMAGE_MAX_SIZE)) {
				// The exponent is log base one half of 960 over the longer side, rounded, and the
				// sample size is two to that power. For 3840 by 2160, 960/3840 is 0.25, so the
				// exponent is 2 and the size is 4, giving 960 by 540. For 1000 by 1000 the
				// exponent rounds to 0 and the size is 1.
				int samplesize = (int) Math.pow(
						2,
						(int) Math.round(Math.log(IMAGE_MAX_SIZE
								/ (double) Math.max(width, height))
								/ Math.log(0.5)));
				option.inSampleSize = samplesize;
				Logger.logDebug("Sample size : " + samplesize);
			}
			option.inPurgeable = true;
			option.inDither = true;
			option.inPreferredConfig = Bitmap.Config.RGB_565;
			option.inDensity = 320;
			option.inScaled = true;
			bitmap = BitmapFactory.decodeFile(path, option);
			// A failed decode returns null and is not cached, so the next call tries the file
			// again.
			if (bitmap != null) {
				if (orientation != null && !orientation.equals("")
						&& !orientation.equalsIgnoreCase("null"))
					bitmap = rotateBitmap(bitmap, orientation);
				cache.put(path, new WeakReference<Bitmap>(bitmap));
			}
		}
		return bitmap;
	}

	/**
	 * Only the first array is read, and at least one must be passed. The key is the array's
	 * default string form, which identifies the array object, not its bytes, so another array with
	 * equal contents decodes again.
	 */
	public Bitmap getDecodeBitmap(byte[]... bytes)
	{
		Bitmap bitmap = null;
		WeakReference<Bitmap> ref = cache.get(String.valueOf(bytes[0]));
		if (ref == null)
		{
			bitmap = null;
		}
		else
		{
			bitmap = ref.get();
		}
		if (bitmap == null)
		{
			try {
				bitmap = BitmapFactory.decodeByteArray(bytes[0], 0, bytes[0].length);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (bitmap != null)
			{
				cache.put(String.valueOf(bytes[0]), new WeakReference<Bitmap>(bitmap));
			}
		}
		return bitmap;
	}
	
	/**
	 * On a miss the given bitmap itself is cached and returned. getCameraBitmap uses the same key
	 * form, so if it already ran on this bitmap, the rotated copy comes back instead.
	 */
	public Bitmap getPreviewBitmap(Bitmap preBitmap)
	{
		Bitmap bitmap = null;
		WeakReference<Bitmap> ref = cache.get(preBitmap.toString());		
		if (ref == null)
		{
			bitmap = null;
		}
		else
		{
			bitmap = ref.get();
		}
		if (bitmap == null)
		{
			bitmap = preBitmap;
			if (bitmap != null)
			{
				cache.put(preBitmap.toString(), new WeakReference<Bitmap>(bitmap));
			}
		}
		return bitmap;
	}
	
	/**
	 * Only the source bitmap forms the key; w, h and m do not. A later call with the same source
	 * and another matrix returns the first result while it is still referenced. If w and h do not
	 * fit the source, createBitmap throws, the error is printed and null is returned.
	 */
	public Bitmap getCameraBitmap(Bitmap bitmap, int w, int h, Matrix m)
	{
		Bitmap rotateBitmap = null;
		WeakReference<Bitmap> ref = cache.get(bitmap.toString());		
		if (ref == null)
		{
			rotateBitmap = null;
		}
		else
		{
			rotateBitmap = ref.get();
		}
		if (rotateBitmap == null)
		{
			try {
				rotateBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, m, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (rotateBitmap != null)
			{
				cache.put(bitmap.toString(), new WeakReference<Bitmap>(rotateBitmap));
			}
		}
		return rotateBitmap;
	}
	
	/**
	 * drawSource must be a BitmapDrawable, or the cast throws. The drawable's own bitmap is what
	 * gets cached.
	 */
	public Bitmap getDrwableBitmap(Context context, String filename, Drawable drawSource)
	{
		Bitmap bitmap = null;
		WeakReference<Bitmap> ref = cache.get(filename);		
		if (ref == null)
		{
			bitmap = null;
		}
		else
		{
			bitmap = ref.get();
		}
		if (bitmap == null)
		{
			BitmapDrawable dr = (BitmapDrawable)drawSource;
			bitmap= dr.getBitmap();
			if (bitmap != null)
			{
				cache.put(filename, new WeakReference<Bitmap>(bitmap));
			}
		}
		return bitmap;
	}

	
	/**
	 * Scales the drawable's bitmap to the screen size plus a margin, so a 1080 by 1920 screen
	 * gives 1120 by 1935. The scaled result, not the source, is cached.
	 */
	public Bitmap getMutiImage(Context context, String key, Drawable drawSource)
	{
		Logger.logDebug("Memory Image!!!!!");
		Bitmap bitmap = null;
		WeakReference<Bitmap> ref = cache.get(key);		
		if (ref == null)
		{
			bitmap = null;
		}
		else
		{
			bitmap = ref.get();
		}
		if (bitmap == null)
		{
			BitmapDrawable dr = (BitmapDrawable)drawSource;
			Bitmap bitmap_src = dr.getBitmap();
			bitmap = Bitmap.createScaledBitmap(bitmap_src, DisplayUtil.getScreenWidth(context)+40, DisplayUtil.getScreenHeight(context)+15, true);

			if (bitmap != null)
			{
				cache.put(key, new WeakReference<Bitmap>(bitmap));
			}
		}
		return bitmap;
	}

	
	public Bitmap getAppIconImage(Context context, String key, Drawable drawSource)
	{
		Bitmap bitmap = null;
		WeakReference<Bitmap> ref = cache.get(key);		
		if (ref == null)
		{
			bitmap = null;
		}
		else
		{
			bitmap = ref.get();
		}
		if (bitmap == null)
		{
			BitmapDrawable dr = (BitmapDrawable)drawSource;
			bitmap = dr.getBitmap();

			if (bitmap != null)
			{
				cache.put(key, new WeakReference<Bitmap>(bitmap));
			}
		}
		return bitmap;
	}

	
	/**
	 * Loads the installed application's icon through the package manager. An unknown package, or
	 * an icon that is not a BitmapDrawable, is caught and printed, and gives null, which is not
	 * cached.
	 */
	public Bitmap getDrawableImage(Context context, String package_name) {
		
		Bitmap bitmap = null;
		WeakReference<Bitmap> ref = cache.get(package_name);		
		if (ref == null)
		{
			bitmap = null;
		}
		else
		{
			bitmap = ref.get();
		}
		if (bitmap == null)
		{

			PackageManager pm = context.getApplicationContext().getPackageManager();
			try {
				Drawable draw = pm.getApplicationInfo(package_name, 0).loadIcon(pm);
				BitmapDrawable dr = (BitmapDrawable)draw;
				bitmap = dr.getBitmap();
				
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (bitmap != null)
			{
				cache.put(package_name, new WeakReference<Bitmap>(bitmap));
			}
		}
		return bitmap;
		
	}

	/**
	 * Decodes with the same sampling as the overload that takes an orientation, but without
	 * rotation. A rotated bitmap already cached by that overload under this path is returned here.
	 */
	public Bitmap getImage(String path)
	{
		Bitmap bitmap = null;
		WeakReference<Bitmap> ref = cache.get(path);		
		if (ref == null)
		{
			bitmap = null;
		}
		else
		{
			bitmap = ref.get();
		}
		if (bitmap == null)
		{
			int width = getBitmapOfWidth(path);
			int height = getBitmapOfHeight(path);
			BitmapFactory.Options option = new BitmapFactory.Options();
			if (width * height >= (IMAGE_MAX_SIZE * IMAGE_MAX_SIZE)) {
				int samplesize = (int) Math.pow(
						2,
						(int) Math.round(Math.log(IMAGE_MAX_SIZE
								/ (double) Math.max(width, height))
								/ Math.log(0.5)));
				option.inSampleSize = samplesize;
				Logger.logDebug("Sample size : " + samplesize);
			}
			option.inPurgeable = true;
			option.inDither = true;
			option.inPreferredConfig = Bitmap.Config.RGB_565;
			option.inDensity = 320;
			option.inScaled = true;
			bitmap = BitmapFactory.decodeFile(path, option);
			if (bitmap != null) {
				cache.put(path, new WeakReference<Bitmap>(bitmap));
			}
		}
		return bitmap;
	}

	public Bitmap getVideoThumb(String path) {
		Bitmap bitmap = null;
		WeakReference<Bitmap> ref = cache.get(path);
		if (ref == null) {
			bitmap = null;
		} else {
			bitmap = ref.get();
		}
		if (bitmap == null) {
			bitmap = ThumbnailUtils.createVideoThumbnail(path,
					Thumbnails.MINI_KIND);
			if (bitmap != null) {
				cache.put(path, new WeakReference<Bitmap>(bitmap));
			}
		}
		return bitmap;
	}

	/**
	 * Removes cleared references, then checks whether the cache still
	 * holds an entry for this key.
	 * 
	 * @param assetName
	 * @return
	 */
	public boolean isCached(String assetName) {
		refreshCache();
		return cache.containsKey(assetName);
	}

	/**
	 * Goes through the entire cache to remove items which don't have a
	 * reference anymore (because they have already been removed by android)
	 */
	public void refreshCache() {
		// Keys are gathered first and removed in a second loop. Removing from the map while
		// iterating its key set would throw ConcurrentModificationException.
		List<String> removals = new LinkedList<String>();
		for (String assetName : cache.keySet()) {
			WeakReference<Bitmap> bm = cache.get(assetName);
			if (bm.get() == null) {
				removals.add(assetName);
			}
		}
		for (String assetName : removals) {
			cache.remove(assetName);
		}
	}
	/**
	 * For getting the width of Bitmap image
	 * 
	 * @param fileName
	 * @return
	 */
	public int getBitmapOfWidth(String fileName) {
		
		int i = 0;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Bounds-only decoding fills outWidth and outHeight without allocating pixels. Any
			// exception leaves the result at 0.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(fileName, options);
			i = options.outWidth;
		} catch (Exception e) {
		}
		
		return i;
	}
	/**
	 * For getting the height of Bitmap image
	 * 
	 * @param fileName
	 * @return
	 */
	public int getBitmapOfHeight(String fileName) {
		
		int i = 0;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(fileName, options);
			i = options.outHeight;
		} catch (Exception e) {
		}
	
		return i;
	}

	/**
	 * degree is parsed with Float.valueOf, so a non-numeric string throws NumberFormatException to
	 * the caller. The rotation is about the centre, and the output takes the rotated bounds, so 90
	 * degrees turns a 400 by 300 bitmap into 300 by 400.
	 */
	public Bitmap rotateBitmap(Bitmap src, String degree) {

		// Source bitmap's width set as w
		int w = src.getWidth();

		// Source bitmap's height set as h
		int h = src.getHeight();

		Matrix mtx = new Matrix();
		mtx.setRotate(Float.valueOf(degree).floatValue(), w / 2f, h / 2f);
		
		// Create a bitmap rotated around its center using mtx
		Bitmap result = Bitmap.createBitmap(src, 0, 0, w, h, mtx, true);
		
		return result;
	}

}
