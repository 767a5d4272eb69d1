/*
 * Runs download commands sent as start intents. onCreate builds one DownloadTaskManager that lasts
 * as long as the service, and onStartCommand reads the "type" extra to add, start, stop, delete,
 * pause or resume tasks on it. onBind returns null, so commands arrive only through start intents
 * that carry ACTION_DOWNLOAD_SERVICE.
 */
package com.Alrevel.appdownload;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.minevex.other.DownloadTaskManager;
import com.minevex.other.Logger;

public class YysxDownloadService extends Service {

	private DownloadTaskManager downloadManager;
	
	public static String ACTION_DOWNLOAD_SERVICE = "com.Alrevel.appdownload.YysxDownloadService"; //定义下载管理服务要处理的action
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Logger.i("YysxDownloadService", "YysxDownloadService is create..");
		downloadManager = new DownloadTaskManager(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.i("YysxDownloadService", "onStartCommand.");
		// A restarted service can receive a null intent, and intents with any other action are
		// ignored.
		if (intent != null && ACTION_DOWNLOAD_SERVICE.equals(intent.getAction())) {
			switch (intent.getIntExtra("type", -1)) {
			case 6:
				String apkUrl = intent.getStringExtra("file_url");
				Logger.i("YysxDownloadService", "  --ADD DOWNLAODTASK--"+"apkUrl="+apkUrl);
				String apkName = intent.getStringExtra("file_name");
				// An add for a URL that already has a task is dropped, so repeated add intents
				// create no duplicate task.
				if (!TextUtils.isEmpty(apkUrl)
						&& !downloadManager.hasTask(apkUrl)) {
					downloadManager.addTask(apkUrl, apkName);
					Logger.i("YysxDownloadService", "!TextUtils.isEmpty(apkUrl) && !mDownloadManager.hasTask(apkUrl)--"+"apkUrl="+apkUrl);				}
				break;

			case 2:
				Logger.i("YysxDownloadService", "  --START DOWNLAODTASK--");
				downloadManager.start();
				break;

			case 7:
				Logger.i("YysxDownloadService", "  --STOP DOWNLAODTASK--");
				downloadManager.stop();
				break;

			case 4:
				Logger.i("YysxDownloadService", "  --DELETE DOWNLAODTASK--");
				apkUrl = intent.getStringExtra("file_url");
				if (!TextUtils.isEmpty(apkUrl)) {
					downloadManager.delete(apkUrl);
				}
				break;
			case 3:
				Logger.i("YysxDownloadService", "  --PAUSE DOWNLAODTASK--");
				apkUrl = intent.getStringExtra("file_url");
				if (!TextUtils.isEmpty(apkUrl)) {
					downloadManager.pause(apkUrl);
				}
				break;
			case 5:
				Logger.i("YysxDownloadService", "  --CONTINUE DOWNLAODTASK--");
				apkUrl = intent.getStringExtra("file_url");
				if (!TextUtils.isEmpty(apkUrl)) {
					downloadManager.resume(apkUrl);
				}

				break;
			default:
				break;
			}
		}
		// This returns Service's default start mode, under which the system may restart the
		// service with a null intent after killing it.
		return super.onStartCommand(intent, flags, startId);
	}

}
