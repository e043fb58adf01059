package vitamins.samsung.activity.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * The cache is static and shared by every instance. On a miss, the view gets a placeholder
 * drawable that holds the running task.
 */
public class UtilImageDownloader {
	private UtilImageDownloaderTask task;
	private Bitmap cachedImage = null;
	public final int IMGAE_CACHE_LIMIT_SIZE = 50;
	public static HashMap<String, Bitmap> mImageCache = new HashMap<String, Bitmap>();

	/*
	 * 내부 작업으로는 이미지가 있으면 이미지 바로 출력 if (cancelPotentialDownload(url,
	 * imageView)) ; code에서 cancel 여부를 판단 new
	 * UtilImageDownloaderTask(url, imageView); code에서 File Task Thread 생성
	 * task.execute(url); Task Thread execute()
	 */

	public UtilImageDownloader() {
		this.cachedImage = null;
	}

	public void download(String url, ImageView imageView) {
		cachedImage = mImageCache.get(url); // url에 해당하는 image가 cache에 담겨있는지 본다
		// cache가 LimitSize(50개)를 넘을 경우 비운다.
		if (cachedImage != null) {
			imageView.setImageBitmap(cachedImage);
		} else if (cancelPotentialDownload(url, imageView)) {
			// Once the cache holds more than 50 entries it is emptied completely, not trimmed.
			if (mImageCache.size() > IMGAE_CACHE_LIMIT_SIZE ) 
				mImageCache.clear();
			task = new UtilImageDownloaderTask(url, imageView);
			DownloadedDrawable downloadedDrawable = new DownloadedDrawable(task);
			// The placeholder must be set before execute so a later call for the same view can
			// find and cancel this task.
			imageView.setImageDrawable(downloadedDrawable);
			
			task.execute(url);
		}
	}

	/**
	 * Returns false when the view is already loading the same URL; a task for a different URL is
	 * cancelled.
	 */
	private boolean cancelPotentialDownload(String url, ImageView imageView) {
		boolean canDownload = true;
		UtilImageDownloaderTask bitmapDownloaderTask = getBitmapDownloaderTask(imageView);

		if (bitmapDownloaderTask != null) {
			String bitmapUrl = bitmapDownloaderTask.url;
			if ((bitmapUrl == null) || (!bitmapUrl.equals(url))) {
				bitmapDownloaderTask.cancel(true);
			} else {
				// The same URL is already being downloaded.
				canDownload = false;
			}
		}
		return canDownload;
	}

	// 이전 task
	private UtilImageDownloaderTask getBitmapDownloaderTask(ImageView imageView) {
		if (imageView != null) {
			Drawable drawable = imageView.getDrawable();
			if (drawable instanceof DownloadedDrawable) { // url와 대응되게 만들어 놓은 DownloadedDrawable instance

				DownloadedDrawable downloadedDrawable = (DownloadedDrawable) drawable;
				return downloadedDrawable.getBitmapDownloaderTask();
			}
		}
		return null;
	}

	public Bitmap getBitmap() {
		// Valid only after download has been called on this instance.
		return cachedImage != null ? cachedImage : task.getResultBitmap();
	}

	class DownloadedDrawable extends ColorDrawable {
		/**
		 * Held weakly so the drawable alone does not keep the task reachable.
		 */
		private final WeakReference<UtilImageDownloaderTask> bitmapDownloaderTaskReference;

		// 현재 download thread

		public DownloadedDrawable(UtilImageDownloaderTask bitmapDownloaderTask) {
			super(Color.TRANSPARENT);
			bitmapDownloaderTaskReference = new WeakReference<UtilImageDownloaderTask>(bitmapDownloaderTask);
		}

		public UtilImageDownloaderTask getBitmapDownloaderTask() {
			return bitmapDownloaderTaskReference.get();
		}
	}
}
