/*
 * Holds the callback type used by IChannel.getOrderId; that type declares no methods.
 */
package com.welvotia.utils.httpdns;

public class HttpsRequest {
    public interface ResultInfoCallBack {
    }
}
