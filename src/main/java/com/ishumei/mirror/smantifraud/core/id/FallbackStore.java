package com.ishumei.mirror.smantifraud.core.id;

/**
 * Keeps the id set through DeviceIdManager.setId under its own preferences file and key.
 */
public final class FallbackStore extends SharedPrefStore {
    @Override
    protected final String prefsName() {
        // Fixed names, the same for every organization, unlike ConfigStore.
        return "com.shumei.fallback";
    }

    @Override
    protected final String keyName() {
        return "smid";
    }
}
