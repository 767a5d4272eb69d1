/*
 * Opens an image from the app's assets, decodes it and wraps it in a BitmapDrawable tied to the
 * context's resources.
 */
package com.minevex.other;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

public class DrawableLoader {

    /**
     * Loads an asset image; throws when it can't be opened or decoded.
     */
    public static Drawable load(Context context, String imageName) throws Exception {
        InputStream in = context.getAssets().open(imageName);
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // decodeStream returns null instead of throwing on data it cannot decode, so that case
            // is turned into an exception here.
            if (bitmap == null) {
                throw new Exception("can't decode " + imageName);
            }
            return new BitmapDrawable(context.getResources(), bitmap);
        } finally {
            // The stream is closed on success and on both kinds of failure.
            in.close();
        }
    }
}
