/*
 * A single-method callback taking any object; SDKManager passes Boolean true.
 */
package com.welvotia.utils.callback;

public interface Callback1 {
    void onCallBack(Object o);
}
