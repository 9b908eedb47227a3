/*
 * How a channel reports a finished login. JHSDK reads only uid and data.
 */
package com.welvotia.common.service.distribute;

import org.json.JSONObject;

public interface IPlatformCallback {
    void onLoginSuccess(String uid, String token, JSONObject data, String s1, String s2);
}
