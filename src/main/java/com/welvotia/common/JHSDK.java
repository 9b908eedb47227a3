/*
 * A singleton front for the game. applicationAttachBaseContext creates the ChannelApi channel, so
 * it must run before init, getChannel or userAgreement, which would otherwise see null. init runs
 * the channel's pre-init step, and on its first callback initializes the channel. Login success is
 * then recorded in User and relayed to the game's listener. userAgreement hands over to the
 * channel's agreement screen.
 */
package com.welvotia.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.welvotia.channel.api.ChannelApi;
import com.welvotia.common.model.JHInitParams;
import com.welvotia.common.model.User;
import com.welvotia.common.service.distribute.IChannel;
import com.welvotia.common.service.distribute.IPlatformCallback;
import com.welvotia.common.service.distribute.ISecret;
import com.welvotia.utils.callback.Callback1;

import org.json.JSONObject;

/**
 * What the game talks to: it holds the channel, created when the application starts.
 */
public class JHSDK {
    private static final JHSDK instance = new JHSDK();
    private IChannel channel;

    public interface onSDKListener {
        void onInitSuccess();

        void onLoginSuccess(String userId, JSONObject loginData);

        void onLogout();
    }

    public static JHSDK getInstance() {
        return instance;
    }

    public void applicationAttachBaseContext(Application app, Context base) {
        channel = new ChannelApi();
    }

    public void applicationOnCreate(Application app) {
        // The channel was created in applicationAttachBaseContext and needs nothing more here.
    }

    public IChannel getChannel() {
        return channel;
    }

    public void init(final Activity activity, final JHInitParams params, final onSDKListener listener) {
        channel.initBeforeSDK(activity, new Callback1() {
            // The guard belongs to one init call; a second init builds a new callback with its own
            // flag.
            private boolean initialized;

            @Override
            public void onCallBack(Object o) {
                // initBeforeSDK calls back twice; the channel is initialized on the first call only.
                if (initialized) {
                    return;
                }
                initialized = true;
                channel.init(activity, params, listener, new IPlatformCallback() {
                    @Override
                    public void onLoginSuccess(String uid, String token, JSONObject data, String s1, String s2) {
                        // The uid is stored before the listener runs, so code the listener
                        // triggers can read it from User.
                        User.getInstance().userId = uid;
                        listener.onLoginSuccess(uid, data);
                    }
                });
            }
        });
    }

    /**
     * Casts the channel to ISecret; a channel without that interface throws ClassCastException
     * here.
     */
    public void userAgreement(Activity activity, Callback1 callback) {
        ((ISecret) channel).onUserAgreement(activity, callback);
    }
}
