/*
 * Log helpers that write to Android's log under one tag at debug, error and info level. Each joins
 * its arguments with no separator, so any spaces must be inside the arguments.
 */
package com.dravanex.qnble.utils;

import android.util.Log;

/**
 * SDK log helper. Each call joins its parts into one line.
 */
public class QNLogUtils {

    private static final String TAG = "QNBleSdk";

    public static void log(Object... msgs) {
        Log.d(TAG, join(msgs));
    }

    public static void error(Object... msgs) {
        Log.e(TAG, join(msgs));
    }

    public static void logAndWrite(Object... msgs) {
        Log.i(TAG, join(msgs));
    }

    /** 字节转十六进制，以空格分隔，例如 "10 0B 15" */
    public static String byte2hex(byte[] data) {
        // Null and empty input both give an empty string.
        if (data == null) return "";
        final StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            if (sb.length() > 0) sb.append(' ');
            // Masking keeps bytes unsigned: -1 prints as FF, not as a sign-extended value.
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    private static String join(Object... msgs) {
        final StringBuilder sb = new StringBuilder();
        // A null argument is appended as the text null.
        for (Object msg : msgs) sb.append(msg);
        return sb.toString();
    }
}
