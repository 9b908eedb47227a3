/*
 * A singleton that builds the agreement alert from string resources. Because setCancelable(false)
 * is set, back presses and outside touches cannot close the dialog; only its buttons can.
 */
package com.welvotia.common.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.welvotia.R;
import com.welvotia.utils.callback.Callback1;

public class SDKManager {
    private static final SDKManager instance = new SDKManager();

    public static SDKManager getInstance() {
        return instance;
    }

    /**
     * Shows the common user agreement; agreeing closes it and calls back, declining only closes it.
     */
    public void showCommonSecretAgreeView(Activity activity, final Callback1 callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(R.string.jh_agreement_title)
                .setMessage(R.string.jh_agreement_text)
                .setCancelable(false);
        // With nothing to report to, a single close button replaces agree and decline.
        if (callback == null) {
            builder.setPositiveButton(R.string.jh_close, null);
        } else {
            builder.setPositiveButton(R.string.jh_agree, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The callback receives Boolean true. A decline never calls back, so the
                    // caller hears nothing of it.
                    callback.onCallBack(true);
                }
            }).setNegativeButton(R.string.jh_decline, null);
        }
        builder.show();
    }

    /**
     * Shows the same agreement to read, with no callback.
     */
    public void showCommonSecretAgreeView(Activity activity) {
        // A null callback selects the close-only form.
        showCommonSecretAgreeView(activity, null);
    }
}
