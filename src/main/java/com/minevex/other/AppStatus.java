/*
 * Holds the download broadcast action, copied from DownloadReceiver when the class loads, and the
 * install states an app can be in.
 */
package com.minevex.other;

import com.Alrevel.appdownload.DownloadReceiver;

public class AppStatus {

    public static String downloadAction = DownloadReceiver.downloadAction;

    public static enum AppInstallState {
        APP_NOT_INSTALLED, APP_DOWNLOADING, APP_DOWNLOAD_PAUSE, APP_DOWNLOADED_NOT_INSTALL
    }
}
