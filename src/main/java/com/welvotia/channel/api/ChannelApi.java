/*
 * Adapts the channel SDK's OperateCenter to the common IChannel, IActivityCycle and ISecret
 * interfaces. initBeforeSDK reads the game key from config and initialises OperateCenter; init
 * stores the listeners and marks the channel ready after 500 ms; login waits for that flag before
 * showing the channel login. Successful logins, fresh or after a user switch, are packed into JSON
 * by apiLogin and passed to the platform callback, while logout and account-switch events from
 * OperateCenter go to the SDK listener. initBeforeSDK must run first, since it sets the key and
 * the OperateCenter instance the other calls use, and each entry point refreshes the stored
 * activity.
 */
package com.welvotia.channel.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Handler;

import cn.m4399.operate.OperateCenter;
import cn.m4399.operate.OperateConfig;
import cn.m4399.operate.Order;
import cn.m4399.operate.User;

import com.welvotia.common.JHSDK;
import com.welvotia.common.model.JHInitParams;
import com.welvotia.common.model.JHOrder;
import com.welvotia.common.model.JHRoleData;
import com.welvotia.common.service.SDKManager;
import com.welvotia.common.service.distribute.IActivityCycle;
import com.welvotia.common.service.distribute.IChannel;
import com.welvotia.common.service.distribute.IPlatformCallback;
import com.welvotia.common.service.distribute.ISecret;
import com.welvotia.utils.ConfigJsonCatchUtil;
import com.welvotia.utils.callback.Callback1;
import com.welvotia.utils.futils.LoggerUtil;
import com.welvotia.utils.httpdns.HttpsRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelApi implements IChannel, IActivityCycle, ISecret {
    private Activity mActivity;
    private JHSDK.onSDKListener mBack;

    private OperateCenter mOpeCenter;

    /**
     * Set only by the delayed task in init; login re-posts itself every 500 ms until it is true.
     */
    private boolean inited = false;

    private String GAME_KEY;

    protected IPlatformCallback implCallback;

    /**
     * Non-null after an account-switch event; the next login then reports the current account
     * without showing the login dialog, and clears it.
     */
    User m4399User = null; // 用户切换用户用

    @Override
    public void initBeforeSDK(Activity activity, final Callback1 callback) {
        // Read from the config file with an empty-string default; the same key is also sent in
        // every login's JSON.
        GAME_KEY = ConfigJsonCatchUtil.readConfigFromFile(activity, "4399_GAME_KEY", "");

        this.mActivity = activity;

        mOpeCenter = OperateCenter.getInstance();

        OperateConfig config = new OperateConfig.Builder(mActivity)
                .setDebugEnabled(false)
                .setGameKey(GAME_KEY)
                .setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)//竖屏
                .setPopLogoStyle(OperateConfig.PopLogoStyle.POPLOGOSTYLE_FOUR)//悬浮logo样式
                .setPopWinPosition(OperateConfig.PopWinPosition.POS_LEFT)//弹窗面板显示的起始方向
                .setSupportExcess(false)
                .compatNotch(true)//适配异形屏
                .build();
        mOpeCenter.setConfig(config);
        // The global listener stays registered, so logout and switch events arriving later call
        // mBack, which is set only by init.
        mOpeCenter.init(mActivity, new OperateCenter.OnInitGlobalListener() {
            @Override
            public void onInitFinished(boolean success, User user) {
                LoggerUtil.d("渠道初始化成功" + user.toString());
                callback.onCallBack(true);
                JHSDK.getInstance().userAgreement(mActivity, new Callback1() {
                    @Override
                    public void onCallBack(Object o) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onCallBack(true);
                            }
                        });
                    }
                });
            }

            @Override
            public void onUserAccountLogout(boolean finishActivitys) {
                LoggerUtil.d("渠道登出-onUserAccountLogout:" + finishActivitys);
                // Forwarded straight to the SDK listener; finishActivitys is only logged.
                mBack.onLogout();
            }

            @Override
            public void onSwitchUserAccountFinished(boolean success, final User user) {
                //切换用户功能用
                m4399User = user;
                // Storing the new user before reporting logout makes the game's following login
                // call skip the dialog and report mOpeCenter.getCurrentAccount() instead.
                mBack.onLogout();
            }
        });
    }

    @Override
    public void init(Activity activity, JHInitParams commonSdkInitInfo, JHSDK.onSDKListener callBack, IPlatformCallback implCallback) {
        this.mActivity = activity;
        this.mBack = callBack;
        this.implCallback = implCallback;
        LoggerUtil.d("渠道初始化4399key:" + GAME_KEY);
        //初始化延迟 登录方法被调用时 渠道还未初始化成功
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 500 ms after init on the looper of the thread that called init, because new
                // Handler() takes that thread's looper; onInitSuccess fires before the flag is
                // set.
                mBack.onInitSuccess();
                inited = true;
            }
        }, 500);
    }

    @Override
    public void login(final Activity activity) {
        this.mActivity = activity;
        // If init's delay has not yet elapsed, the same call is posted again every 500 ms, so a
        // login requested early still runs once the channel is ready.
        if (inited) {
            LoggerUtil.d("渠道登陆");
            if (m4399User != null) { // 切换用户用 是否切换到当前账号
                apiLogin(mOpeCenter.getCurrentAccount());
                m4399User = null;
            } else {
                mOpeCenter.login(mActivity, new OperateCenter.OnLoginFinishedListener() {
                    @Override
                    public void onLoginFinished(boolean success, int code, final User user) {
                        // Any unsuccessful result calls login again after 2000 ms, so the channel
                        // dialog reappears until a login succeeds.
                        if (!success) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    login(activity);
                                }
                            }, 2000);
                        } else {
                            m4399User = null;
                            apiLogin(user);
                        }
                    }
                });
            }
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    login(activity);
                }
            }, 500);
        }
    }

    /**
     * The uid, the login state and the game key go into the JSON the platform callback receives; a
     * JSONException is only printed, so no login success is reported.
     */
    private void apiLogin(User user) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", user.getUid());
            jsonObject.put("state", user.getState());
            jsonObject.put("key", GAME_KEY);
            implCallback.onLoginSuccess(user.getUid(), null, jsonObject, null, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void pay(final Activity activity, final JHOrder chargeInfo) {
        this.mActivity = activity;
        LoggerUtil.d("渠道支付");

        // getAmount() is divided by 100 before the Order is built, so an amount of 600 becomes 6;
        // the recharge result is only logged and nothing is reported back to the game.
        mOpeCenter.recharge(mActivity, new Order(chargeInfo.getAmount() / 100, chargeInfo.getOrderId())
                        .supportExcess(false)
                        .commodity(chargeInfo.getProductName())
                , new OperateCenter.OnRechargeFinishedListener() {
                    @Override
                    public void onRechargeFinished(boolean success, int code, String msg) {
                        LoggerUtil.d("4399支付回调码:" + code);
                        LoggerUtil.d("4399支付回调信息:" + msg);
                    }
                });


    }

    @Override
    public boolean showExitView(final Activity activity) {
        this.mActivity = activity;
        // Always returns true and leaves the decision to OperateCenter; only ok == true finishes
        // the activity and ends the process with System.exit(0).
        mOpeCenter.shouldQuitGame(activity, new OperateCenter.OnQuitGameListener() {
            @Override
            public void onQuitGame(boolean ok) {
                if (ok) {
                    mActivity.finish();
                    System.exit(0);
                }
            }
        });
        return true;
    }

    @Override
    public void logout(Activity activity) {
        // 退出当前账号
        LoggerUtil.d("退出登陆");
        mOpeCenter.logout();
    }

    @Override
    public String getUserId() {
        // Returns the userId held by the common model User singleton, not the channel SDK's User
        // from login.
        return com.welvotia.common.model.User.getInstance().userId;
    }

    @Override
    public void setDebug(boolean debug) {

    }

    /**
     * 获取指定的元信息字符串
     *
     * @param key String类型，元信息的名字
     * @return String 得到的对应元信息，如果取不到为空字符串
     */
    public static String getMetaMsg(Context context, String key) {
        // Reads application meta-data. A value beginning with the five-character prefix tested
        // below is returned with that prefix cut off, other values come back unchanged, and an
        // unknown package name yields an empty string.
        PackageManager packageManager = context.getPackageManager();
        try {
            ApplicationInfo appInfo = packageManager.getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing key gives an empty string; a missing metaData bundle throws a
            // NullPointerException that is not caught.
            Object value = appInfo.metaData.get(key);
            String str = value == null ? "" : String.valueOf(value);

            if (str.startsWith("gowan")) {
                return str.substring(5);
            }
            return str;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void onUserAgreement(Activity activity, final Callback1 callback) {
        // Wraps the caller's callback and passes through whatever result the common agreement view
        // delivers.
        SDKManager.getInstance().showCommonSecretAgreeView(activity, new Callback1() {
            @Override
            public void onCallBack(Object o) {
                callback.onCallBack(o);
            }
        });
    }

    @Override
    public void showPrivacy(Activity activity, Callback1 callback) {
        SDKManager.getInstance().showCommonSecretAgreeView(activity);
    }

    @Override
    public boolean hasExitView() {
        return true;
    }

    @Override
    public void submitGameData(Activity activity, JHRoleData roleData) {

    }

    @Override
    public boolean isNeedChargeSign() {
        return false;
    }

    @Override
    public void getOrderId(JHOrder info, Activity activity, HttpsRequest.ResultInfoCallBack resultInfoCallBack) {

    }

    @Override
    public String getPlatformName() {
        return "4399";
    }

    @Override
    public String getPlatformVersion() {
        return "3.14.5";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onNewIntent(Intent data) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

}
