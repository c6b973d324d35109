package com.taldatix.lib.util;

import android.util.Log;

/**
 * Debug log for the whole app; the Application turns it off with {@code enabled = false}.
 */
public class Logger {
    private static final String TAG = "Logger";
    /** Logcat cuts a line at about 4 KB, so logLong prints longer text in pieces of this size. */
    private static final int CHUNK = 3000;

    public static boolean enabled = true;

    public static void log(String msg) {
        if (enabled) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void logError(String msg) {
        if (enabled) {
            Log.e(TAG, String.valueOf(msg));
        }
    }

    public static void logLong(String msg) {
        if (!enabled) {
            return;
        }
        String text = String.valueOf(msg);
        for (int i = 0; i < text.length(); i += CHUNK) {
            Log.d(TAG, text.substring(i, Math.min(text.length(), i + CHUNK)));
        }
    }
}
