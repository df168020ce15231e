package com.ixrenia.energylease.utils;

import android.util.Log;

/**
 * Debug and error logging under the app's tag, switched off when the app does not show logs.
 */
public class CommLogger {

    private static String tag = "CommLogger";
    private static boolean showLog = true;

    public static void initLogger(String logTag) {
        tag = logTag;
    }

    public static void setShowLog(boolean show) {
        showLog = show;
    }

    public static void d(String msg) {
        if (showLog) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        if (showLog) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
