package com.ishumei.mirror.smantifraud.model;

import com.ishumei.mirror.smantifraud.VDataListener;
import com.ishumei.mirror.smantifraud.event.SignalEvent;

/* package */ final class SignalHub extends ListenerHolder {

    // Passes the event to the registered listener; with none registered the event is dropped.
    void handleEvent(SignalEvent event) {
        // Read into a local once, so a listener cleared between the check and the call is never
        // called as null.
        VDataListener listener = mListener;
        if (listener != null) {
            listener.onEvent(event);
        }
    }
}
