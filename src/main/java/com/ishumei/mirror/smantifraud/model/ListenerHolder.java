/*
 * Base class that gives subclasses one listener slot. register replaces any listener already held,
 * and unregister sets the slot back to null.
 */
package com.ishumei.mirror.smantifraud.model;

import com.ishumei.mirror.smantifraud.VDataListener;

public abstract class ListenerHolder {
    protected VDataListener mListener;

    void register(VDataListener vDataListener) {
        this.mListener = vDataListener;
    }

    void unregister() {
        this.mListener = null;
    }
}
