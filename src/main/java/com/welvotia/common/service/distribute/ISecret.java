/*
 * Agreement and privacy screens a channel may offer; JHSDK casts its channel to this type.
 */
package com.welvotia.common.service.distribute;

import android.app.Activity;

import com.welvotia.utils.callback.Callback1;

public interface ISecret {
    void onUserAgreement(Activity activity, Callback1 callback);

    void showPrivacy(Activity activity, Callback1 callback);
}
