/*
 * Keeps the application context for the SDK and, in init, registers the shared DownloadReceiver
 * for its download action.
 */
package com.Alrevel;

import android.content.Context;
import android.content.IntentFilter;

import com.Alrevel.appdownload.DownloadReceiver;

/**
 * The SDK's start: a host app calls init before it uses any screen or view of the SDK.
 */
public class MineVexPlatform {

    /**
     * The application context, not the caller's, so holding it statically does not keep an
     * activity alive; null until init runs.
     */
    public static Context sContext;

    public static enum OfferWallStyle {
        BLUE, BROWN, ORANGE, PINK
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext();
        // DownloadReceiver has a private constructor, so it is registered here at run time.
        sContext.registerReceiver(DownloadReceiver.getInstance(), new IntentFilter(DownloadReceiver.downloadAction));
    }
}
