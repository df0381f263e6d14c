/*
 * Wraps an LruCache keyed by url that counts each entry by its byte size, so the budget of one
 * eighth of maxMemory is measured in pixel bytes and the least recently used bitmaps are dropped
 * first.
 */
package com.example.didihelp.image;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 图片内存缓存：最近使用的图片，占可用内存的八分之一
 */
public class ImageMemoryCache {

	private LruCache<String, Bitmap> mCache;

	public ImageMemoryCache() {
		int size = (int) (Runtime.getRuntime().maxMemory() / 8);
		mCache = new LruCache<String, Bitmap>(size) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
	}

	public Bitmap getBitmapFromCache(String url) {
		return mCache.get(url);
	}

	public void addBitmapToCache(String url, Bitmap bitmap) {
		// A null bitmap is skipped because LruCache does not accept null values.
		if (bitmap != null) {
			mCache.put(url, bitmap);
		}
	}

	public void deleteBitmapFromCache(String url) {
		mCache.remove(url);
	}
}
