/*
 * A single string slot: read returns the stored value and write replaces it.
 */
package com.ishumei.mirror.smantifraud.common.storage.api;

public interface DataStore {
    String read();
    void write(String value);
}
