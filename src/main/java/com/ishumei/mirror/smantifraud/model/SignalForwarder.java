/*
 * Adapter that lets a SignalHub receive Callback dispatches. It forwards every event, typed or
 * untyped, to the hub's handleEvent, and the hub is fixed at construction.
 */
package com.ishumei.mirror.smantifraud.model;

import com.ishumei.mirror.smantifraud.common.async.callback.Callback;
import com.ishumei.mirror.smantifraud.event.SignalEvent;

/* package */ final class SignalForwarder implements Callback {

    private SignalHub target;

    private SignalForwarder(SignalHub target) {
        this.target = target;
    }

    public final void dispatch(SignalEvent event) {
        this.target.handleEvent(event);
    }

    @Override // com.ishumei.mirror.smantifraud.common.async.callback.Callback
    public final void dispatch(Object o) {
        this.target.handleEvent((SignalEvent) o);
    }
}
