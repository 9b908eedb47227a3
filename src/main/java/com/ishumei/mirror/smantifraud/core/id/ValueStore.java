package com.ishumei.mirror.smantifraud.core.id;

/**
 * Declares a save and load contract for a single string value.
 */
public interface ValueStore {
    void save(String value);
    String load();
}
