/*
 * Static helpers that query Android system services: the default display, whether a mobile
 * connection goes through a system proxy, and a screen orientation code.
 */
package com.minevex.other;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

/**
 * Display工具
 *
 */
public final class DisplayUtils {

    /**
     * 获取display对象
     *
     * @param context Context
     * @return Display
     */
    public static final Display getDisplay(Context context) {
        // Each call looks up the WindowManager afresh; the Display is not cached.
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    /**
     * 当前为移动网络（无网络时按移动网络处理）且设置了代理时返回true，否则返回false
     *
     * @param context
     * @return
     */
    public static boolean isProxyOnMobile(Context context) {
        String proxyAddress = Proxy.getDefaultHost();
        int proxyPort = Proxy.getDefaultPort();
        ConnectivityManager conn = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = conn.getActiveNetworkInfo();
        int netType = info == null ? ConnectivityManager.TYPE_MOBILE : info
                .getType();
        // Proxy.getDefaultHost gives null and getDefaultPort gives -1 when no proxy is set. Both
        // checks must pass along with the mobile type, so Wi-Fi with a proxy returns false.
        if (netType == ConnectivityManager.TYPE_MOBILE && proxyAddress != null
                && proxyPort != -1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取屏幕方向：0度或180度返回"1"，否则返回"2"
     *
     * @param context Context
     * @return string Orientation
     */
    public static String getOrientationType(Context context) {
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int rotation = display.getOrientation();
        // The code is returned as a String. A device turned to ROTATION_90 gets "2", as does any
        // value not matched above.
        if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {
            return "1";
        } else if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
            return "2";
        }
        return "2";
    }
}
