package cn.m4399.operate;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Plain stand-in for the operate SDK's Prefs, which this project doesn't hold: flags kept in the
 * app's SharedPreferences.
 */
public class Prefs {
    private static SharedPreferences prefs() {
        return OperateCenter.context().getSharedPreferences("m4399_operate", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }
}
