/*
 * Hands the application's attachBaseContext and onCreate to the JHSDK singleton, each before the
 * superclass call.
 */
package com.welvotia.common;

import android.app.Application;
import android.content.Context;

public class JHApplication extends Application {

    @Override
    public void onCreate() {
        JHSDK.getInstance().applicationOnCreate(this);
        super.onCreate();
    }

    @Override
    protected void attachBaseContext(Context base) {
        JHSDK.getInstance().applicationAttachBaseContext(this, base);
        super.attachBaseContext(base);
    }
}
