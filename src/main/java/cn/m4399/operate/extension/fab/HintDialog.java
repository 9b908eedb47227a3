/*
 * Builds a plain alert with the flip hint and keeps it, so it can later be hidden or dismissed.
 * isFlipSupported checks for the sensor that ScreenMonitor listens to.
 */
package cn.m4399.operate.extension.fab;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.hardware.SensorManager;

import cn.m4399.operate.ResUtils;
import cn.m4399.operate.provider.ProviderManager;

/**
 * Tells the user that flipping the device brings the ball back.
 */
class HintDialog {
    private AlertDialog dialog;

    static boolean isFlipSupported() {
        // Looks up the sensor service through ProviderManager's current activity, not through a
        // passed-in context.
        SensorManager sensorManager = (SensorManager) ProviderManager.getInstance().currentActivity()
                .getSystemService(Context.SENSOR_SERVICE);
        return null != sensorManager.getDefaultSensor(ScreenMonitor.SENSOR_TYPE);
    }

    void show(Activity activity) {
        dialog = new AlertDialog.Builder(activity)
                .setMessage(ResUtils.string("m4399_ope_fab_hide_flip_device_redisplay"))
                .show();
    }

    /**
     * hide keeps the dialog, and dismiss closes it for good. Both do nothing before show has run.
     */
    void hide() {
        if (null != dialog) {
            dialog.hide();
        }
    }

    void dismiss() {
        if (null != dialog) {
            dialog.dismiss();
        }
    }
}
