/*
 * Two helpers around packages: one asks PackageManager whether a package is installed, the other
 * launches the system installer on a finished download.
 */
package com.minevex.other;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class AppUtils {

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Only the lookup's success matters; NameNotFoundException means the package is not
            // installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the package installer on the file DownloadTaskManager wrote for url.
     */
    public static void onApkDownloaded(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(DownloadTaskManager.getFile(context, url)),
                "application/vnd.android.package-archive");
        // Needed because the activity is started from a plain Context rather than an Activity,
        // which requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
