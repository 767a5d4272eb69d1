/*
 * Starts app downloads through DownloadConfig after two gates: the static downloading flag must be
 * false, and a Wi-Fi-only setting requires a live Wi-Fi link. Each accepted start records the app
 * id in DownloadState and broadcasts the AppInfo under AppStatus.downloadAction.
 */
package com.minevex.other;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class DownloadHelper {

	public static boolean downloading = false;

	public static void download(Context context, AppInfo appInfo) {
		if (!downloading) {
			if (NetworkMonitor.getInstance(context).isWifiOnly() && !WifiUtils.isWifiConnected(context)) {
				Toast.makeText(context, "当前仅允许在WIFI网络下下载", Toast.LENGTH_SHORT).show();
			} else {
				DownloadState.currentAppId = appInfo.getId();
				// Only this path adds the app to DownloadListManager and passes its name;
				// downloadDirect skips both.
				DownloadListManager.getInstance().addDownloadBean(appInfo);
				DownloadConfig.startDownload(context, appInfo.getDownloadUrl(),appInfo.getName());
				sendDownloadBroadcast(context, appInfo);
			}
		} else {
			Toast.makeText(context, "若要下载此应用，请先暂停下载中的应用！", Toast.LENGTH_SHORT).show();
		}
	}

	public static void downloadDirect(Context context, AppInfo appInfo) {
		if (!downloading) {
			if (NetworkMonitor.getInstance(context).isWifiOnly() && !WifiUtils.isWifiConnected(context)) {
				Toast.makeText(context, "当前仅允许在WIFI网络下下载", Toast.LENGTH_SHORT).show();
			} else {
				DownloadState.currentAppId = appInfo.getId();
				DownloadConfig.startDirectDownload(context, appInfo.getDownloadUrl());
				sendDownloadBroadcast(context, appInfo);
			}
		} else {
			Toast.makeText(context, "若要下载此应用，请先暂停下载中的应用！", Toast.LENGTH_SHORT).show();
		}
	}

	private static void sendDownloadBroadcast(Context context,
			AppInfo appInfo) {
		Intent intent = new Intent();
		// Putting AppInfo as an extra requires it to be Parcelable or Serializable; receivers read
		// it under the key "download".
		intent.putExtra("download", appInfo);
		intent.setAction(AppStatus.downloadAction);
		context.sendBroadcast(intent);
	}
}
