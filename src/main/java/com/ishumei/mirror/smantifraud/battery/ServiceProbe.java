/*
 * Binds to the local IServiceImp service and, once connected, copies three boolean probe results
 * from its IService interface into static fields that the getters expose. bind must be called
 * first. The results arrive asynchronously in onServiceConnected, so on first use every getter
 * returns false until the connection completes. The connection unbinds itself after one read.
 */
package com.ishumei.mirror.smantifraud.battery;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.ishumei.mirror.smantifraud.IService;
import com.ishumei.mirror.smantifraud.IServiceImp;

public final class ServiceProbe {
    private static boolean bound = false;
    private static boolean hasF = false;
    private static boolean hasBi = false;
    private static boolean magiskMounted = false;

    public static void bind(final Context context) {
        // Only the Magisk flag is reset on each call, so hasF and hasBi keep their values from an
        // earlier bind until they are overwritten.
        magiskMounted = false;
        try {
            bound = context.bindService(new Intent(context, IServiceImp.class), new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    IService remote = IService.Stub.asInterface(service);
                    try {
                        hasF = remote.hasF();
                        hasBi = remote.hasBI();
                        magiskMounted = remote.hasMagiskMount();
                    } catch (Exception ignored) {

                    }
                    // Unbinds right after reading, even when a remote call threw, so each bind
                    // gives exactly one read.
                    context.unbindService(this);
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {

                }
            }, Context.BIND_AUTO_CREATE);
        } catch (Throwable ignored) {
            // bound only records that the bind request was accepted, not that any results have
            // arrived.
            bound = false;
        }
    }

    public static boolean getMagiskMounted() {
        return magiskMounted;
    }

    public static boolean getHasBi() {
        return hasBi;
    }

    public static boolean getBound() {
        return bound;
    }

    public static boolean getHasF() {
        return hasF;
    }
}
