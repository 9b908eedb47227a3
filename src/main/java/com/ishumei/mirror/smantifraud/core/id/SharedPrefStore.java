/*
 * Keeps one string in app-private SharedPreferences. Subclasses supply the file name and key, and
 * access goes through AppContext.context.
 */
package com.ishumei.mirror.smantifraud.core.id;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ishumei.mirror.smantifraud.core.AppContext;

abstract class SharedPrefStore extends LockedStore {
    protected abstract String prefsName();
    protected abstract String keyName();

    /**
     * Returns null until AppContext.context is set, and both raw methods then do nothing.
     */
    private static SharedPreferences prefs(String name) {
        if (AppContext.context == null) {
            return null;
        }
        return AppContext.context.getSharedPreferences(name,
                Context.MODE_PRIVATE);
    }


    @Override
    public String readRaw() {
        try {
            String prefs = prefsName();
            String key = keyName();
            // An empty file name or key, or a missing context, gives null rather than an empty
            // string. LockedStore.read passes that null on, and TextUtils.isEmpty in
            // DeviceIdManager treats it as empty.
            if (TextUtils.isEmpty(prefs) || TextUtils.isEmpty(key)) {
                return null;
            }
            SharedPreferences sp = prefs(prefs);
            if (sp == null) {
                return  null;
            }
            // A key that was never written reads as the empty-string default.
            return sp.getString(key, "");
        } catch (Exception ignored) {

        }
        // Reached only when reading threw.
        return "";
    }

    @Override
    public void writeRaw(String value) {
        try {
            String prefs = prefsName();
            String key = keyName();
            if (TextUtils.isEmpty(prefs) || TextUtils.isEmpty(key)) {
                return;
            }
            SharedPreferences sp = prefs(prefs);
            if (sp == null) {
                return;
            }
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(key, value);
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so the call returns before the value is on disk.
            editor.apply();
        } catch (Exception ignored) {

        }
    }
}
