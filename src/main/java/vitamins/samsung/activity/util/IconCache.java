/*
 * Caches app icons and other drawable bitmaps by package name, holding each bitmap only through a
 * WeakReference so the garbage collector can drop it. Each method first looks up the key and
 * returns a bitmap that is still live. On a miss it derives one from the drawable or from the
 * package's icon and stores it. All four methods share one map, so a key filled by one method
 * returns that bitmap to the others, whatever its size.
 */
package vitamins.samsung.activity.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public class IconCache{
		
		private WeakHashMap bitmapCache = new WeakHashMap();
		
		public Bitmap loadAppIcon(Context context, String pkgName){
			WeakReference reference = (WeakReference) bitmapCache.get(pkgName);
			// An entry can exist while its bitmap has already been collected; that counts as a
			// miss.
			Bitmap bm = (reference == null ? null : (Bitmap) reference.get());
			
			if (bm == null) {
				PackageManager packageManager = context.getApplicationContext().getPackageManager();
				
				try {
					// An unknown package or an icon that is not a BitmapDrawable throws; both are
					// caught, null is returned and nothing is cached.
					ApplicationInfo appinfo = packageManager.getApplicationInfo(pkgName, 0);		
					Drawable icon = appinfo.loadIcon(packageManager);
					bm = ((BitmapDrawable) icon).getBitmap();					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				if(bm != null){					
					bitmapCache.put(pkgName, new WeakReference(bm));
				}
			}
			return bm;
		}
		
		public Bitmap drawableToBitmap(Context context, String pkgName, Drawable drawable){
			WeakReference reference = (WeakReference) bitmapCache.get(pkgName);
			Bitmap bm = (reference == null ? null : (Bitmap) reference.get());
			
			if(bm == null) {
				// The cast requires a BitmapDrawable; any other drawable type throws to the
				// caller.
				bm = ((BitmapDrawable) drawable).getBitmap();					
				if(bm != null){					
					bitmapCache.put(pkgName, new WeakReference(bm));
				}
			}
			return bm;
		}
		
		public Bitmap getScaledBitmap(Context context, String pkgName, Drawable drawable){
			Logger.logDebug("Memory Image!!!!!");
			WeakReference reference = (WeakReference) bitmapCache.get(pkgName);
			Bitmap bm = (reference == null ? null : (Bitmap) reference.get());
			if(bm == null){
				// The size is the screen plus 40 px in width and 15 px in height, so a 1080x1920
				// screen gives a 1120x1935 bitmap.
				bm = Bitmap.createScaledBitmap(((BitmapDrawable) drawable).getBitmap(), DisplayUtil.getScreenWidth(context)+40, DisplayUtil.getScreenHeight(context)+15, true);
				if(bm != null){					
					bitmapCache.put(pkgName, new WeakReference(bm));
				}
			}
			return bm;
		}
		
		public Bitmap cacheDrawableBitmap(Context context, String pkgName, Drawable drawable){
			WeakReference reference = (WeakReference) bitmapCache.get(pkgName);
			Bitmap bm = (reference == null ? null : (Bitmap) reference.get());
			
			if(bm == null) {
				bm = ((BitmapDrawable) drawable).getBitmap();					
				if(bm != null){					
					bitmapCache.put(pkgName, new WeakReference(bm));
				}
			}
			return bm;
		}
}
