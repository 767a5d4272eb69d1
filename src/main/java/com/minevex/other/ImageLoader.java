/*
 * Loads images by URL into ImageViews, with one loader per default asset image. displayImage
 * records the view's latest URL and uses a cached bitmap when BitmapCache has one. Otherwise it
 * shows the default bitmap and downloads on ThreadPoolManager; the downloaded bitmap is cached and
 * posted to a main-thread handler together with the view and URL. loadBitmap only fills the cache.
 */
package com.minevex.other;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Shows an image by URL: the default asset image at once, then the downloaded bitmap, which is kept
 * in BitmapCache. One loader per default image.
 */
public class ImageLoader {
    private static final String TAG = "ImageLoader";

    /**
     * Keyed by default image only; the first caller's application context is kept for the life of
     * the loader.
     */
    private static HashMap<String, ImageLoader> instances = new HashMap<String, ImageLoader>();

    /**
     * The URL each view was last asked to show, so a recycled view only takes the bitmap of its
     * latest URL.
     */
    static final Map<ImageView, String> viewUrls = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

    private final Context context;
    private final String defaultImage;
    private final BitmapCache cache = BitmapCache.getInstance();
    /**
     * Bound to the main looper, so download results are handled on the UI thread.
     */
    private final Handler handler = new MessageHandler(Looper.getMainLooper());
    private Bitmap defaultBitmap;

    private ImageLoader(Context context, String defaultImage) {
        this.context = context;
        this.defaultImage = defaultImage;
    }

    public static synchronized ImageLoader getInstance(Context context, String defaultImage) {
        ImageLoader loader = instances.get(defaultImage);
        if (loader == null) {
            loader = new ImageLoader(context.getApplicationContext(), defaultImage);
            instances.put(defaultImage, loader);
        }
        return loader;
    }

    public void displayImage(final String url, final ImageView imageView) {
        cache.scheduleClear();
        // Recorded before any early return, so even a cache hit replaces a pending URL on a reused
        // view.
        viewUrls.put(imageView, url);
        Bitmap bitmap = getBitmap(url);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        // The default asset is decoded once per loader, not for every view.
        if (defaultBitmap == null) {
            defaultBitmap = ButtonDrawables.loadBitmap(context, defaultImage);
        }
        imageView.setImageBitmap(defaultBitmap);
        // An empty or null URL stays on the default image and starts no download.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ThreadPoolManager.execute(TAG, new Runnable() {
            @Override
            public void run() {
                Bitmap loaded = download(url);
                // A failed download posts nothing, which leaves the default image in place.
                if (loaded != null) {
                    Message message = handler.obtainMessage();
                    // The URL travels with the result so that it can be compared with the view's
                    // entry in viewUrls.
                    message.obj = new Object[]{imageView, url, loaded};
                    message.sendToTarget();
                }
            }
        });
    }

    public Bitmap getBitmap(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return cache.get(key);
    }

    public void loadBitmap(final String key) {
        // Only the cache is checked, so two calls made before the first download finishes both
        // fetch the image.
        if (TextUtils.isEmpty(key) || cache.get(key) != null) {
            return;
        }
        ThreadPoolManager.execute(TAG, new Runnable() {
            @Override
            public void run() {
                // The result is only cached; no view is updated.
                download(key);
            }
        });
    }

    private Bitmap download(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            // The status is not checked; an error status of 400 or above makes getInputStream
            // throw IOException, which is logged and gives null.
            InputStream in = connection.getInputStream();
            // A body that does not decode gives a null bitmap, which callers treat like a failed
            // download.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            cache.put(url, bitmap);
            return bitmap;
        } catch (IOException e) {
            Logger.e(TAG, url + " failed: " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
