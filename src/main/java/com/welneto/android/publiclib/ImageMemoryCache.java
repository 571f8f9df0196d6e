package com.welneto.android.publiclib;

import android.graphics.Bitmap;
import android.util.LruCache;

/*
 * Pictures kept in memory by address, the least recently used dropped first.
 */
public class ImageMemoryCache {
	private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			return bitmap.getByteCount();
		}
	};

	public static Bitmap getBitmapFromCache(String url) {
		return cache.get(url);
	}

	public static void addBitmapToCache(String url, Bitmap bitmap) {
		cache.put(url, bitmap);
	}
}
