package com.welvotia.game;

import android.app.Activity;
import android.os.Bundle;

import com.welvotia.common.JHSDK;
import com.welvotia.common.model.JHInitParams;
import com.welvotia.utils.futils.LoggerUtil;

import org.json.JSONObject;

/**
 * Stand-in for the game that embeds this SDK (not part of the SDK): the main activity named in
 * the config. It inits through JHSDK when created and, once init succeeds or the account is
 * logged out, logs in through JHSDK's channel, as a game does. It shows nothing more.
 */
public class GameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JHSDK.getInstance().init(this, new JHInitParams(), new JHSDK.onSDKListener() {
            @Override
            public void onInitSuccess() {
                JHSDK.getInstance().getChannel().login(GameActivity.this);
            }

            @Override
            public void onLoginSuccess(String userId, JSONObject loginData) {
                LoggerUtil.d("game: signed in as " + userId + " " + loginData);
            }

            @Override
            public void onLogout() {
                JHSDK.getInstance().getChannel().login(GameActivity.this);
            }
        });
    }
}
