/*
 * Reads msg.obj as an Object[] holding ImageView, URL and Bitmap in that order.
 */
package com.minevex.other;

import android.graphics.Bitmap;
import android.os.Message;
import android.widget.ImageView;

/**
 * Runs on the main thread for MessageHandler: sets a loaded bitmap on its ImageView, unless the
 * view has since been given another URL.
 */
final class MessageDispatcher {

    static void dispatch(Message msg) {
        Object[] data = (Object[]) msg.obj;
        ImageView imageView = (ImageView) data[0];
        String url = (String) data[1];
        // A view since bound to another URL fails this check, so a late load cannot overwrite its
        // newer image; a view with no entry also fails.
        if (url.equals(ImageLoader.viewUrls.get(imageView))) {
            imageView.setImageBitmap((Bitmap) data[2]);
        }
    }
}
