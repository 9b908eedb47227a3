/*
 * Exposes a native library, loaded once when the class initializes, through static Java methods.
 * Each public wrapper calls one native method and turns any Throwable into a fallback: v1 returns
 * the error's text, v3 returns an empty string, and idType, x3, x5 and z2 rethrow it as
 * IOException. All natives are static synchronized, so they share the SMSDK.class lock and run one
 * at a time.
 */
package com.ishumei.mirror.smantifraud.dfp;

import android.content.Context;
import android.util.Log;

import com.ishumei.mirror.smantifraud.model.ErrorReporter;

import java.io.IOException;

public class SMSDK {


    public static final int UNKNOWN_ID = -1;
    public static final int LOCAL_ID = 0;
    public static final int SERVER_ID = 1;
    public static final int OLD_ID = 2;
    private static final String TAG = "Smlog";


    static {
        // A load failure is reported and logged but not rethrown, so the class still initializes.
        // Later native calls then throw UnsatisfiedLinkError, which the wrappers' catch blocks
        // absorb.
        try {
            System.loadLibrary("smsdk_mirror");
        } catch (Throwable t) {
            ErrorReporter.getInstance().report(t);
            Log.e(TAG ,"libsmsdk_mirror.so load failed." , t);
        }
    }

    public static String getCodePath(Context ctx){
        // A null context yields a fixed marker string instead of a NullPointerException.
        if(ctx == null){
            return "ctx_is_null";
        }else {
            return ctx.getPackageCodePath();
        }
    }

    public static int idType(String encryptTokenId) throws IOException {
        int result = UNKNOWN_ID;
        try {
            // Failures are rethrown as IOException, so the initial UNKNOWN_ID is never
            // actually returned.
            result = SMSDK.z3(encryptTokenId);
        } catch (Throwable e) {
            throw new IOException(e);
        }

        return result;
    }


    /**
     * ma has no wrapper, so callers receive any Throwable it raises, including a link error if the
     * library did not load.
     */
    public native static synchronized boolean ma();

    public static String v1(Context ctx, String organization, String appId, String fin,
                            String fingerPrint, String apVersion, String sdkVersion,
                            String encryptVersion, long timeout, boolean testMode) {

        try {
            return SMSDK.w1(ctx, organization, appId, fin, fingerPrint, apVersion, sdkVersion, encryptVersion, timeout, testMode);
        } catch (Throwable e) {
            // On failure the caller gets the Throwable's toString text in place of a result, and
            // both come back as a plain String.
            return e + "";
        }
    }


    public native static synchronized String w1(Context ctx, String organization, String appId, String fin,
                                                String fingerPrint, String apVersion, String sdkVersion,
                                                String encryptVersion, long timeout, boolean testMode);

    public static String v3(Context ctx, String organization, String appId, String fin,
                            String fingerPrint) {

        try {
            return SMSDK.w3(ctx, organization, appId, fin, fingerPrint);
        } catch (Throwable e) {
            // Any failure collapses to an empty string, so the cause is lost.
            return "";

        }
    }


    private native static synchronized String w3(Context ctx, String organization, String appId, String fin,
                                                 String fingerPrint);

    public static String x3(String s, String protocolVersion) throws IOException {

        try {
            // The arguments reach x4 in reverse order: protocolVersion first, then s.
            return SMSDK.x4(protocolVersion, s);
        } catch (Throwable e) {
            throw new IOException(e);
        }
    }

    private native static synchronized String x4(String protocolVersion, String s);

    public static String x5(String s, String protocolVersion) throws IOException {

        try {
            // As in x3, x6 takes protocolVersion before s.
            return SMSDK.x6(protocolVersion, s);
        } catch (Throwable e) {
            throw new IOException(e);
        }
    }

    private native static synchronized String x6(String protocolVersion, String s);

    private native static synchronized String z1();

    public static String z2() throws IOException {
        try {
            return SMSDK.z1();
        } catch (Throwable e) {
            throw new IOException(e);
        }
    }

    private native static synchronized int z3(String encryptTokenId);
}
