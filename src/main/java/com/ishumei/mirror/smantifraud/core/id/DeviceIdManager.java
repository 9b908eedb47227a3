/*
 * Keeps one device id for the whole process. A lazily created singleton holds three DataStore
 * instances built by init, plus an in-memory cached id. getId goes through resolveId, which
 * returns the cache first, then the first non-empty value from the fallback and device-id stores,
 * and calls the SDK directly only when those stores were never created. setId fills the cache,
 * writes the id to the fallback store and may notify the registered server id callback.
 */
package com.ishumei.mirror.smantifraud.core.id;

import android.text.TextUtils;
import android.util.Log;

import com.ishumei.mirror.smantifraud.SmAntiFraud;
import com.ishumei.mirror.smantifraud.dfp.SMSDK;
import com.ishumei.mirror.smantifraud.common.storage.api.DataStore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DeviceIdManager {
    private static DeviceIdManager instance;

    private DataStore configStore;
    private DataStore deviceIdStore;
    private DataStore fallbackStore;

    private DataStore storeA;
    private DataStore storeB;
    private DataStore storeC;

    private String cachedId;
    private static String TAG = "Smlog";

    private DeviceIdManager() {
    }

    /**
     * Creates the singleton on first use; the second null check inside the class lock keeps two
     * racing threads from both building it.
     */
    public static DeviceIdManager getInstance() {
        if (instance == null) {
            synchronized (DeviceIdManager.class) {
                if (instance == null) {
                    instance = new DeviceIdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns an empty string while SmAntiFraud.option is unset, without creating the singleton.
     */
    public static String getId() {
        if (SmAntiFraud.option == null) {
            return "";
        }
        return getInstance().resolveId();
    }

    public static String fetchIdFromSdk() throws IOException {
        return SMSDK.z2();
    }

    /**
     * An exception from building a store is swallowed, so stores built before the failure stay set
     * and later ones stay null; the readers below treat null as empty.
     */
    public final void init(String orgId) {
        try {
            configStore = new ConfigStore(orgId);
            deviceIdStore = new DeviceIdStore();
            fallbackStore = new FallbackStore();
        } catch (Exception ignored) {
        }
    }

    public final String unusedValueA() {
        return "";
    }

    public final String unusedValueB() {
        return "";
    }

    public final String unusedValueC() {
        return "";
    }

    public final String storedValue() {
        return firstStoredValue();
    }

    public final synchronized String configStoreValue() {
        return configStore == null ? "" : configStore.read();
    }

    public final String deviceIdValue() {
        return deviceIdStore == null ? "" : deviceIdStore.read();
    }

    public final String fallbackValue() {
        return fallbackStore == null ? "" : fallbackStore.read();
    }


    /**
     * Null or empty ids are ignored, so they never clear the cache. A valid id is also written to
     * the fallback store so that resolveId can read it back from there. The callback fires only
     * when asked for and one is registered.
     */
    public final synchronized void setId(String id, boolean needCallBack) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        cachedId = id;
        DataStore fallback = fallbackStore;
        if (fallback != null) {
            fallback.write(id);
        }
        if (needCallBack && SmAntiFraud.getServerIdCallback() != null) {
            SmAntiFraud.getServerIdCallback().onSuccess(id);
        }
    }

    /**
     * Checks the config, fallback and device-id stores in that order and returns the first
     * non-empty value. For example, an empty config value with a fallback holding "abc" yields
     * "abc". Unlike resolveId, it does not cache the result.
     */
    private String firstStoredValue() {
        List<DataStore> stores = new ArrayList<DataStore>();
        if (configStore != null) {
            stores.add(configStore);
        }
        if (fallbackStore != null) {
            stores.add(fallbackStore);
        }
        if (deviceIdStore != null) {
            stores.add(deviceIdStore);
        }
        for (DataStore store : stores) {
            if (store != null) {
                String val = store.read();
                if (!TextUtils.isEmpty(val)) {
                    return val;
                }
            }
        }
        return "";
    }

    // Returns the cached id, else the first non-empty stored one; without stores the SDK is asked directly
    public final synchronized String resolveId() {
        if (!TextUtils.isEmpty(cachedId)) {
            return cachedId;
        }
        DataStore fallback = fallbackStore;
        DataStore deviceIdStore = this.deviceIdStore;
        // The stored lookup needs both stores; if either is null, control falls through to the SDK
        // call below.
        if (fallback != null && deviceIdStore != null) {
            // The first hit is cached, so later calls return without reading storage again.
            for (DataStore store : Arrays.asList(fallback, deviceIdStore)) {
                String val = store.read();
                if (!TextUtils.isEmpty(val)) {
                    cachedId = val;
                    return val;
                }
            }
            // With both stores empty, nothing is cached, so the next call reads them again.
            return "";
        }
        // Any Throwable from the SDK call, including its declared IOException, is logged and
        // becomes an empty string.
        try {
            Log.e(TAG, "must be call SmAntiFraud.create(...) first.");
            return fetchIdFromSdk();
        } catch (Throwable e) {
            Log.e(TAG, "", e);
            return "";
        }
    }
}
