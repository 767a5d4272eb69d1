/*
 * Static access to the AppInfo records of DownloadListManager, looked up by download url; returns
 * null when no record has that url.
 */
package com.minevex.other;

import android.content.Context;

/**
 * Finds the AppInfo of a download in the download list. The list is read live, so init has
 * nothing to rebuild.
 */
public class DownloadBeanHelper {

	public static void init(Context context) {
	}

	public static AppInfo getAppInfo(String url) {
		return DownloadListManager.getInstance().getDownloadBeanByUrl(url);
	}
}
