/* Stand-in for the DataEye analytics agent: logs each call and sends nothing. */
package com.dataeye;

import android.content.Context;
import android.util.Log;

public class DCAgent {
    private static final String TAG = "DCAgent";

    public static void setUploadInterval(int seconds) {
        Log.v(TAG, "setUploadInterval " + seconds);
    }

    public static void setReportMode(int mode) {
        Log.v(TAG, "setReportMode " + mode);
    }

    public static void setDebugMode(boolean debug) {
        Log.v(TAG, "setDebugMode " + debug);
    }

    public static void onResume(Context context) {
        Log.v(TAG, "onResume " + context);
    }

    public static void onPause(Context context) {
        Log.v(TAG, "onPause " + context);
    }
}
