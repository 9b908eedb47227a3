package cn.m4399.operate.extension.fab;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

import cn.m4399.operate.provider.ProviderManager;

/**
 * Watches for the device being flipped (turned face down, then face up again) while it is active;
 * a flip brings a hidden ball back unless it is to stay hidden until the next start.
 */
class ScreenMonitor implements SensorEventListener {
    static final int SENSOR_TYPE = Sensor.TYPE_ACCELEROMETER;
    /**
     * Lying flat, z reads about 9.8 m/s² face up and about -9.8 face down. A reading past 7 either
     * way counts as facing.
     */
    private static final float FACE = 7f;
    /**
     * How long readings are ignored after a screen change.
     */
    private static final long QUIET_MS = 1000;
    private final SensorManager sensorManager;
    private final Sensor sensor;
    private boolean active;
    private boolean faceDown;
    private long quietUntil;

    ScreenMonitor(Activity activity) {
        sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(SENSOR_TYPE);
    }

    /**
     * Active means started, with or without a sensor to listen to.
     */
    void start() {
        // The active check keeps a second start from registering the listener twice.
        if (!active && null != sensor) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
        active = true;
    }

    void stop() {
        sensorManager.unregisterListener(this);
        active = false;
        // Stopping forgets a half-done flip, so after a later start a full flip is needed.
        faceDown = false;
    }

    boolean isActive() {
        return active;
    }

    void reset() {
        faceDown = false;
    }

    void onScreenChanged(int screenWidth, int screenHeight) {
        // The screen turns with the device: readings of the next moment are no flip.
        quietUntil = SystemClock.uptimeMillis() + QUIET_MS;
    }

    void onOrientationChanged(int screenWidth, int screenHeight) {
        onScreenChanged(screenWidth, screenHeight);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (SystemClock.uptimeMillis() < quietUntil) {
            return;
        }
        float z = event.values[2];
        // A flip is face down first, then face up. Face up alone does nothing.
        if (z < -FACE) {
            faceDown = true;
        } else if (faceDown && z > FACE) {
            faceDown = false;
            // Hide-until-next-start wins over a flip, but the flip is still used up.
            if (!FabHideDialog.isHideOnStart()) {
                ProviderManager.getInstance().fabController().show(FabController.ShowSource.CENTER_SET_HIDE);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {}
}
