/*
 * A LinkedHashMap that checks its size after each insert; the entry it then evicts goes into
 * BitmapCache's static softCache as a SoftReference, which the garbage collector may clear. The
 * entry evicted is the least recently read one only when accessOrder is true.
 */
package com.minevex.other;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds at most capacity bitmaps; the least recently used one past that moves to the soft cache.
 */
class LruMap extends LinkedHashMap<String, Bitmap> {

    private final BitmapCache cache;
    private final int capacity;

    LruMap(BitmapCache cache, int capacity, float loadFactor, boolean accessOrder) {
        super(capacity, loadFactor, accessOrder);
        this.cache = cache;
        this.capacity = capacity;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
        // With capacity 3, the fourth put makes the size 4, so the eldest entry is moved out and
        // the size drops back to 3.
        if (size() > capacity) {
            BitmapCache.softCache.put(eldest.getKey(), new SoftReference<Bitmap>(eldest.getValue()));
            return true;
        }
        return false;
    }
}
