/*
 * Thin wrappers over Log.d that write each message as "key: value" under the given tag.
 */
package com.velvoria.stocklotto0.log;

import android.util.Log;

public class MyLog {
    public static void debugLog(String tag, String key, String value){
        Log.d(tag, key+": " + value);
    }

    public static void debugLog(String tag, String key, String value, Throwable e){
        Log.d(tag, key+": " + value,e);
    }
}
