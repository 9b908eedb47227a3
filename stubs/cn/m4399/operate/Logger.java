package cn.m4399.operate;

import android.util.Log;

/**
 * Plain stand-in for the operate SDK's Logger, which this project doesn't hold: formatted debug
 * lines (tag "Operate").
 */
public class Logger {
    public static void d(String format, Object... args) {
        Log.d("Operate", String.format(format, args));
    }
}
