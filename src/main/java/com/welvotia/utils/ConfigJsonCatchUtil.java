/*
 * Parses jh_config.json from the app's assets on first use and caches the result. Lookups fall
 * back to the given default when a key is absent.
 */
package com.welvotia.utils;

import android.content.Context;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Scanner;

/**
 * Reads the SDK's JSON config from the app's assets once and keeps it.
 */
public class ConfigJsonCatchUtil {
    private static final String CONFIG_FILE = "jh_config.json";
    private static JSONObject config;

    private static synchronized JSONObject config(Context context) {
        if (config == null) {
            try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
                // The \A delimiter makes next() return the whole stream as one string.
                config = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            } catch (Exception e) {
                e.printStackTrace();
                // A failed read returns an empty object without caching it, so the next call tries
                // the asset again.
                return new JSONObject();
            }
        }
        return config;
    }

    public static String readConfigFromFile(Context context, String key, String defaultValue) {
        return config(context).optString(key, defaultValue);
    }

    public static String getGameMainClass(Context context) {
        return readConfigFromFile(context, "gameMainClass", "");
    }
}
