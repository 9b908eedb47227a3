/*
 * Points the shared-preferences store at a fixed preferences file and key that hold the device id.
 */
package com.ishumei.mirror.smantifraud.core.id;

public final class DeviceIdStore extends SharedPrefStore {
    @Override
    protected final String prefsName() {
        return "com.shumei";
    }

    @Override
    protected final String keyName() {
        return "deviceid";
    }
}
