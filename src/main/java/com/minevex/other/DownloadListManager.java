/*
 * Keeps the list of apps handed to the downloader in one process-wide instance. The list is loaded
 * from a serialized file in the app's files dir on first use and is written back only when save is
 * called. Lookups, adds and removals are synchronized and work on the in-memory list. The first
 * getInstance call needs the platform class's static context to be set.
 */
package com.minevex.other;

import android.content.Context;

import com.Alrevel.MineVexPlatform;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class DownloadListManager {

	private static final String FILE_NAME = "minevex_download_list";

	private static DownloadListManager instance;

	private File listFile;
	private ArrayList<AppInfo> downloadList = new ArrayList<AppInfo>();

	// Apps added to the download service and not yet finished or deleted.
	public int downloadNotFinishAppNum;

	private DownloadListManager(Context context) {
		listFile = new File(context.getFilesDir(), FILE_NAME);
		load();
	}

	public synchronized static DownloadListManager getInstance() {
		if (instance == null) {
			instance = new DownloadListManager(MineVexPlatform.sContext);
		}
		return instance;
	}

	@SuppressWarnings("unchecked")
	private void load() {
		if (!listFile.exists()) {
			return;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(listFile));
			try {
				// A missing, unreadable or incompatible file leaves the list empty; the error is
				// only logged.
				downloadList = (ArrayList<AppInfo>) in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Logger.e("DownloadListManager", "load failed: " + e);
		}
		// The counter is rebuilt from the stored states by counting downloading and paused apps;
		// for example, one downloading, one paused and one downloaded app give 2.
		for (AppInfo app : downloadList) {
			if (app.getAppInstallState() == AppStatus.AppInstallState.APP_DOWNLOADING
					|| app.getAppInstallState() == AppStatus.AppInstallState.APP_DOWNLOAD_PAUSE) {
				downloadNotFinishAppNum++;
			}
		}
	}

	public synchronized void save() {
		try {
			// The whole list is written each time and replaces the previous file.
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(listFile));
			try {
				out.writeObject(downloadList);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			Logger.e("DownloadListManager", "save failed: " + e);
		}
	}

	public synchronized void addDownloadBean(AppInfo app) {
		// Duplicates are judged by download url, so a second AppInfo with the same url is dropped.
		if (getDownloadBeanByUrl(app.getDownloadUrl()) == null) {
			downloadList.add(app);
		}
	}

	public synchronized void removeDownloadBean(AppInfo app) {
		downloadList.remove(app);
	}

	public synchronized AppInfo getDownloadBeanByUrl(String url) {
		for (AppInfo app : downloadList) {
			// Entries without a url never match, and a null url argument matches nothing.
			if (app.getDownloadUrl() != null && app.getDownloadUrl().equals(url)) {
				return app;
			}
		}
		return null;
	}
}
