/*
 * Callback interface for loading the banner page, with one method per outcome.
 */
package com.minevex.other;

/**
 * What the banner's WebView reports about the ad page it loads.
 */
public interface BannerAdCallback {

    void onAdLoaded();

    void onAdFailed(String msg);
}
