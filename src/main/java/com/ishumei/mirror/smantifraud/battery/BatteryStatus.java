/*
 * Reads a one-off snapshot of the battery from the sticky battery-changed broadcast and returns it
 * as a map of integer extras under short keys. A missing context, a missing broadcast or a thrown
 * exception yields an empty or partly filled map instead of an error.
 */
package com.ishumei.mirror.smantifraud.battery;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.ishumei.mirror.smantifraud.core.AppContext;

import java.util.HashMap;
import java.util.Map;

public final class BatteryStatus {
    public static Map<String, Integer> getBatteryStatus() {
        Map<String, Integer> batteryStatus = new HashMap<String, Integer>();
        Context context = AppContext.context;
        // Without the shared context no query is possible, so the caller gets an empty map, never
        // null.
        if (context == null) {
            return batteryStatus;
        }
        try {
            // Register a null receiver as we just want to get the current battery status
            Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

            if (batteryIntent == null) {
                return batteryStatus;
            }

            // And these are the useful status extras
            int status = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
            int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            // With the default of 100, a missing scale still lets level/scale read as a
            // percentage, e.g. a level of 57 becomes 57/100.
            int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            int temp = batteryIntent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
            int voltage = batteryIntent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
            batteryStatus.put("status", status);
            batteryStatus.put("level", level);
            batteryStatus.put("scale", scale);
            batteryStatus.put("temp", temp);
            batteryStatus.put("vol", voltage);
        } catch (Exception ignored) {

        }
        // If an exception strikes partway through, the entries already put are returned as they
        // are.
        return batteryStatus;
    }
}
