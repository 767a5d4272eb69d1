/*
 * Runnable wrapper that empties the given BitmapCache when it runs.
 */
package com.minevex.other;

class ClearCacheRunnable implements Runnable {

    final BitmapCache cache;

    ClearCacheRunnable(BitmapCache cache) {
        this.cache = cache;
    }

    @Override
    public void run() {
        cache.clear();
    }
}
