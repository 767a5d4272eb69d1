/*
 * Static wrappers over android.util.Log. The one-argument forms use the fixed MineVex tag and the
 * others pass the caller's tag through. log and debug write at debug level, info and i at info, w
 * at warning, and e and error at error.
 */
package com.minevex.other;

import android.util.Log;

public class Logger {

    private static final String TAG = "MineVex";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
