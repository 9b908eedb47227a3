/*
 * Operations each distribution channel provides to JHSDK: pre-init and init, login, pay and order
 * ids, logout and the exit view, role data, and its name and version.
 */
package com.welvotia.common.service.distribute;

import android.app.Activity;

import com.welvotia.common.JHSDK;
import com.welvotia.common.model.JHInitParams;
import com.welvotia.common.model.JHOrder;
import com.welvotia.common.model.JHRoleData;
import com.welvotia.utils.callback.Callback1;
import com.welvotia.utils.httpdns.HttpsRequest;

public interface IChannel {
    void initBeforeSDK(Activity activity, Callback1 callback);

    /**
     * implCallback carries the channel's login result back to JHSDK, which records the uid and
     * tells the game's listener.
     */
    void init(Activity activity, JHInitParams commonSdkInitInfo, JHSDK.onSDKListener callBack, IPlatformCallback implCallback);

    void login(Activity activity);

    void pay(Activity activity, JHOrder chargeInfo);

    boolean showExitView(Activity activity);

    void logout(Activity activity);

    String getUserId();

    void setDebug(boolean debug);

    boolean hasExitView();

    void submitGameData(Activity activity, JHRoleData roleData);

    /**
     * Reports whether orders for this channel need signing.
     */
    boolean isNeedChargeSign();

    void getOrderId(JHOrder info, Activity activity, HttpsRequest.ResultInfoCallBack resultInfoCallBack);

    String getPlatformName();

    String getPlatformVersion();
}
