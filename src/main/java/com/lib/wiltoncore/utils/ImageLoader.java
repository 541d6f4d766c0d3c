/*
 * DisplayImage shows a remote image: a hit in memoryCache is shown at once, otherwise the fallback
 * shows and a three-thread pool runs getBitmap, which reads the file cache or downloads into it.
 * The bitmap goes into memoryCache, then is set on the main thread only if imageViews still maps
 * the view to that URL. imageViews is shared between the main thread and the pool threads.
 */
package com.lib.wiltoncore.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.obvavik.utils.ApplicoLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from their URL off the main thread and shows them in an ImageView. Loaded images
 * are kept in memoryCache and in a file cache; the fallback drawable shows while loading and when
 * the image can't be had.
 */
public class ImageLoader {

	private static final String LOG_TAG = ImageLoader.class.getSimpleName();

	/**
	 * Unbounded: every loaded bitmap stays until clearCache. It is synchronized because pool
	 * threads write it while the main thread reads it.
	 */
	public final Map<String, Bitmap> memoryCache = Collections
			.synchronizedMap(new HashMap<String, Bitmap>());
	/**
	 * Weak keys let a discarded view drop out; each value is the newest URL asked for that view.
	 */
	private final Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final ExecutorService executor = Executors.newFixedThreadPool(3);
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final File cacheDir;

	public ImageLoader(Context context) {
		cacheDir = new File(context.getCacheDir(), "images");
		cacheDir.mkdirs();
	}

	public void DisplayImage(final String url, final ImageView imageView, final int fallbackResId) {
		// Recorded before the cache check, so even a cache hit outdates a load still running for
		// this view.
		imageViews.put(imageView, url);
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		imageView.setImageResource(fallbackResId);
		executor.submit(new Runnable() {
			public void run() {
				final Bitmap loaded = getBitmap(url);
				if (loaded != null) {
					memoryCache.put(url, loaded);
				}
				handler.post(new Runnable() {
					public void run() {
						// the view may have been reused for another URL meanwhile
						if (loaded != null && url.equals(imageViews.get(imageView))) {
							imageView.setImageBitmap(loaded);
						}
					}
				});
			}
		});
	}

	private Bitmap getBitmap(String url) {
		// The file name is the URL's hashCode, so two URLs with equal hashes share one file.
		File file = new File(cacheDir, String.valueOf(url.hashCode()));
		try {
			if (!file.exists()) {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(5000);
				conn.setReadTimeout(5000);
				// Any status of 300 or above, redirects included, gives null and writes nothing.
				if (conn.getResponseCode() >= 300) {
					conn.disconnect();
					return null;
				}
				// written aside and then renamed, so another loader never reads a half-written file
				File part = File.createTempFile("image", null, cacheDir);
				InputStream in = conn.getInputStream();
				OutputStream out = new FileOutputStream(part);
				Util.CopyStream(in, out);
				out.close();
				in.close();
				part.renameTo(file);
			}
			InputStream in = new FileInputStream(file);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			// A file that won't decode is deleted, so the next request downloads it again.
			if (bitmap == null) {
				file.delete();
			}
			return bitmap;
		} catch (Exception e) {
			ApplicoLogger.e(LOG_TAG, "image " + url + " not loaded: " + e);
			// Any failure deletes the cache file, so the next call starts with a fresh download.
			file.delete();
			return null;
		}
	}

	/** Empties the memory cache and the file cache. */
	public void clearCache() {
		memoryCache.clear();
		File[] files = cacheDir.listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}
}
