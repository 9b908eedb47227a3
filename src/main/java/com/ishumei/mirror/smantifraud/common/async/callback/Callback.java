/*
 * Takes one untyped value; its type depends on the caller.
 */
package com.ishumei.mirror.smantifraud.common.async.callback;

public interface Callback {
    void dispatch(Object o);
}
