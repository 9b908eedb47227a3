/*
 * Receives each SignalEvent that SignalHub hands to its registered listener.
 */
package com.ishumei.mirror.smantifraud;

import com.ishumei.mirror.smantifraud.event.SignalEvent;

public interface VDataListener {
    void onEvent(SignalEvent event);
}
