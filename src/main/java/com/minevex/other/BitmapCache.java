/*
 * Process-wide bitmap cache keyed by string. put stores into an LruMap sized by CACHE_SIZE, and
 * get checks that map first and then a shared map of soft references. scheduleClear posts
 * ClearCacheRunnable after 30 seconds, restarting the delay on each call.
 */
package com.minevex.other;

import android.graphics.Bitmap;
import android.os.Handler;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public class BitmapCache {

	private static BitmapCache instance;
	private static final int CACHE_SIZE = 7;
	private static final int DELAY_BEFORE_FREE_CACHE = 30 * 1000;

	private final HashMap<String, Bitmap> lruCache ;
	/**
	 * new Handler() binds to the creating thread's Looper, so the first getInstance call must come
	 * from a thread that has one, such as the main thread.
	 */
	private final Handler handler = new Handler();
	private final Runnable clearTask = new ClearCacheRunnable(this);

	static final ConcurrentHashMap<String, SoftReference<Bitmap>> softCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>(CACHE_SIZE);

	private BitmapCache() {
		lruCache = new LruMap(this,CACHE_SIZE, 0.75f, true);
	}

	public static synchronized BitmapCache getInstance() {
		if (instance == null) {
			instance = new BitmapCache();
		}
		return instance;
	}

	public Bitmap get(String bitmapKey) {
		synchronized (lruCache) {
			final Bitmap bitmap = lruCache.get(bitmapKey);
			if (bitmap != null) {
				lruCache.remove(bitmapKey);// remove 操作将此数据移动到栈 顶端，保证lru的正确性
				lruCache.put(bitmapKey, bitmap);
				return bitmap;
			}
		}

		// The soft map is concurrent, so this lookup runs outside the lock. An entry whose bitmap
		// was collected is removed and null is returned.
		SoftReference<Bitmap> bitmapReference = softCache.get(bitmapKey);
		if (bitmapReference != null) {
			final Bitmap bitmap = bitmapReference.get();
			if (bitmap != null) {
				return bitmap;
			} else {
				softCache.remove(bitmapKey);
			}
		}
		return null;
	}

	public void put(String bitmapKey, Bitmap bitmap) {
		if (bitmap != null) {
			synchronized (lruCache) {
				lruCache.put(bitmapKey, bitmap);
			}
		}
	}

	public void scheduleClear() {
		handler.removeCallbacks(clearTask);
		handler.postDelayed(clearTask, DELAY_BEFORE_FREE_CACHE);
	}

	public void clear() {
		synchronized (lruCache) {
			lruCache.clear();
		}
		softCache.clear();
	}
}
