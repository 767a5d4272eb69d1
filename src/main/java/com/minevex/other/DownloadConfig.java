/*
 * Sends download requests to YysxDownloadService as intents that carry a type code and, for
 * adding, the file's url and name.
 */
package com.minevex.other;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.Alrevel.appdownload.YysxDownloadService;

public class DownloadConfig {

	// The url being downloaded, "" when none.
	public static String currentUrl = "";

	public static void startDownload(Context context, String url, String name) {
		// Two intents are sent in this order: type 6 with the file details, then type 2 with no
		// extras.
		Intent add = serviceIntent(context, 6);
		add.putExtra("file_url", url);
		add.putExtra("file_name", name);
		context.startService(add);
		context.startService(serviceIntent(context, 2));
	}

	public static void startDirectDownload(Context context, String url) {
		// The name is the url's last path segment, so a url ending in /a/game.apk gives game.apk;
		// it is null when the path has no segments.
		startDownload(context, url, Uri.parse(url).getLastPathSegment());
	}

	private static Intent serviceIntent(Context context, int type) {
		Intent intent = new Intent(YysxDownloadService.ACTION_DOWNLOAD_SERVICE);
		intent.setClass(context, YysxDownloadService.class);
		intent.putExtra("type", type);
		return intent;
	}
}
