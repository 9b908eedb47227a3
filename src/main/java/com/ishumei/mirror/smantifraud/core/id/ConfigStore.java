package com.ishumei.mirror.smantifraud.core.id;

/**
 * Keeps an id per organization: both the preferences file and the key are named after the org id.
 */
public final class ConfigStore extends SharedPrefStore {
    private final String orgId;

    public ConfigStore(String orgId) {
        this.orgId = orgId;
    }

    @Override
    protected final String prefsName() {
        // Org "abc" gives the file "com.shumei.abc" and the key "abc_deviceid", so different orgs
        // never share an id.
        return "com.shumei." + orgId;
    }

    @Override
    protected final String keyName() {
        return orgId + "_deviceid";
    }
}
