/*
 * A lazily created process-wide singleton that keeps the wifi-only download setting in a
 * CacheManager store named minevex_download. Reads default to false, and each write is saved at
 * once.
 */
package com.minevex.other;

import android.content.Context;

public class NetworkMonitor {

	private static final String CACHE_NAME = "minevex_download";
	private static final String KEY_WIFI_ONLY = "wifi_only";

	private static NetworkMonitor instance;
	private CacheManager cache;

	private NetworkMonitor(Context context) {
		cache = CacheManager.getInstance(context.getApplicationContext(), CACHE_NAME);
	}

	/**
	 * Only the first call's context is used; later calls return the same instance whatever context
	 * they pass.
	 */
	public synchronized static NetworkMonitor getInstance(Context context) {
		if (instance == null) {
			instance = new NetworkMonitor(context);
		}
		return instance;
	}

	public boolean isWifiOnly() {
		return cache.getBoolean(KEY_WIFI_ONLY, false);
	}

	public void setWifiOnly(boolean wifiOnly) {
		cache.putBoolean(KEY_WIFI_ONLY, wifiOnly);
		cache.save();
	}
}
