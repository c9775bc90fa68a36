/*
 * Stand-in for the crash-reporting service's SDK, which no package registry reached here serves.
 * It holds only what the app calls and hands each message to the device log.
 */
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    public static void log(String msg) {
        Log.i("Crashlytics", msg);
    }
}
