/* Stand-in for SimpleCropView's Logger (not served): writes to the Android log. */
package com.isseiaoki.simplecropview.util;

import android.util.Log;

public final class Logger {
    private static final String TAG = "SimpleCropView";

    private Logger() {
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
