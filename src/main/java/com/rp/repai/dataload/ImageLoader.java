/*
 * Loads pictures into ImageViews. DisplayImage records the address each view wants and shows a
 * memory-cached bitmap at once when one exists for that address and size. Otherwise it shows the
 * stub and queues a PhotoLoader on a shared pool of five threads. The loader skips the work if the
 * view has since asked for another address. Otherwise it gets the file through getBitmap, which
 * downloads it when absent, decodes it with decodeFile, caches the result and posts it to the
 * activity's UI thread.
 */
package com.rp.repai.dataload;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;
import android.widget.ImageView;

import com.rp.repai.cache.FileDataCache;
import com.rp.repai.util.SomeUtil;
import com.rp.repai.util.StreamTool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片加载：先查内存缓存，再查缓存文件，最后从网络下载到缓存文件；在工作线程中解码，在主线程中显示
 */
public class ImageLoader {
	/**
	 * 内存缓存，所有ImageLoader共用，按图片字节数计算，最多占可用内存的八分之一
	 */
	private static LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			// Sizes are counted in bytes, so the limit of maxMemory/8 is a byte budget; a 200×200
			// ARGB_8888 bitmap counts as 160000.
			return bitmap.getByteCount();
		}
	};
	/**
	 * Static, so at most five downloads or decodes run at once across all loaders.
	 */
	private static ExecutorService executorService = Executors.newFixedThreadPool(5);
	/**
	 * 每个ImageView正在等待的图片地址，复用的ImageView只显示最后请求的图片
	 */
	private Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	private FileDataCache fileDataCache;

	public ImageLoader(Context context) {
		fileDataCache = new FileDataCache(context);
	}

	/**
	 * @param size 解码后的大致边长（像素），0为原图
	 * @param stubId 加载期间显示的图片，0为不显示
	 * @param round 是否显示为圆角图片
	 */
	public void DisplayImage(String url, Activity activity, ImageView imageView, int size,
			int stubId, boolean round) {
		imageViews.put(imageView, url);
		// The key includes the size, so "u#220" and "u#0" are separate entries for one address.
		// Rounding is applied at each display, so rounded and plain requests share an entry.
		Bitmap bitmap = memoryCache.get(url + "#" + size);
		if (bitmap != null) {
			imageView.setImageBitmap(round ? SomeUtil.getRoundedCornerBitmap(bitmap) : bitmap);
			return;
		}
		if (stubId != 0) {
			imageView.setImageResource(stubId);
		}
		executorService.submit(new PhotoLoader(url, activity, imageView, size, round));
	}

	/**
	 * @param type "2"为圆角图片（头像），其他为原样显示
	 */
	public void DisplayImage(String url, Activity activity, ImageView imageView, int size,
			int stubId, String type) {
		DisplayImage(url, activity, imageView, size, stubId, "2".equals(type));
	}

	private class PhotoLoader implements Runnable {
		private String url;
		private Activity activity;
		private ImageView imageView;
		private int size;
		private boolean round;

		PhotoLoader(String url, Activity activity, ImageView imageView, int size, boolean round) {
			this.url = url;
			this.activity = activity;
			this.imageView = imageView;
			this.size = size;
			this.round = round;
		}

		@Override
		public void run() {
			// A reused row may have asked for another address before this task ran; in that case
			// nothing is fetched.
			if (!url.equals(imageViews.get(imageView))) {
				return;
			}
			Bitmap bitmap = getBitmap(url, size);
			if (bitmap == null) {
				return;
			}
			// Cached before rounding, so the cache holds the plain decoded bitmap.
			memoryCache.put(url + "#" + size, bitmap);
			final Bitmap shown = round ? SomeUtil.getRoundedCornerBitmap(bitmap) : bitmap;
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Checked again on the UI thread, because the view may have been reused while
					// the picture was decoding.
					if (url.equals(imageViews.get(imageView))) {
						imageView.setImageBitmap(shown);
					}
				}
			});
		}
	}

	/**
	 * 从缓存文件解码，没有缓存文件时先下载
	 */
	private Bitmap getBitmap(String url, int size) {
		try {
			File file = fileDataCache.getFile(url);
			if (!file.exists()) {
				// 先写入临时文件再改名，避免其他线程读到未下载完的文件
				File temp = new File(file.getPath() + "." + Thread.currentThread().getId());
				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				connection.setConnectTimeout(6000);
				connection.setReadTimeout(6000);
				InputStream is = connection.getInputStream();
				OutputStream os = new FileOutputStream(temp);
				StreamTool.copyStream(is, os);
				os.close();
				is.close();
				connection.disconnect();
				temp.renameTo(file);
			}
			return decodeFile(file, size);
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure gives null, and PhotoLoader then leaves the stub in place.
			return null;
		}
	}

	/**
	 * 按2的幂缩小，使短边不小于size
	 */
	private Bitmap decodeFile(File file, int size) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		if (size > 0) {
			// A bounds-only decode fills outWidth and outHeight without allocating pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(file.getPath(), options);
			int scale = 1;
			// A 1000×800 picture with size 220: scale 2 gives 500×400, which passes; scale 4 would
			// give 250×200, and 200 < 220 stops the loop, so inSampleSize is 2.
			while (options.outWidth / (scale * 2) >= size && options.outHeight / (scale * 2) >= size) {
				scale *= 2;
			}
			// Fresh options turn inJustDecodeBounds off, so the second decode returns pixels.
			options = new BitmapFactory.Options();
			options.inSampleSize = scale;
		}
		// With size 0 or below, the picture is decoded at full size.
		return BitmapFactory.decodeFile(file.getPath(), options);
	}
}
