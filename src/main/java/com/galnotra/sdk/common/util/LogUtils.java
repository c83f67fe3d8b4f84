/*
 * Passes SDK log messages to android.util.Log at debug, warning and error levels. d and e turn a
 * null message into "null".
 */
package com.galnotra.sdk.common.util;

import android.util.Log;

/**
 * Log output of the SDK.
 */
public final class LogUtils {
    private LogUtils() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
