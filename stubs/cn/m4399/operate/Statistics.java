package cn.m4399.operate;

import android.util.Log;

/**
 * Plain stand-in for the operate SDK's Statistics, which this project doesn't hold: the analytics
 * upload is not rebuilt; each event is written to the log (tag "Statistics").
 */
public class Statistics {
    private static final String TAG = "Statistics";

    public static void onEvent(int event) {
        Log.d(TAG, "onEvent " + event);
    }

    public static void onEventWithData(int event, String data) {
        Log.d(TAG, "onEventWithData " + event + " " + data);
    }
}
