/*
 * Thin wrappers over Android's Log.d that write "label: value" under the given tag, the second
 * overload also attaching a throwable's stack trace.
 */
package com.velvoria.stocklotto.log;

import android.util.Log;

/***************************************************************
 This class is an interface for Logging functions.
 ***************************************************************/
public class MyLog {

    public static void debugLog(String tag, String label, String value) {
        Log.d(tag, label + ": " + value);
    }

    public static void debugLog(String tag, String label, String value, Throwable e) {
        Log.d(tag, label + ": " + value, e);
    }
}
