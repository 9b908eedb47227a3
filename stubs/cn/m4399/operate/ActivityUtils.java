package cn.m4399.operate;

import android.app.Activity;

/**
 * Plain stand-in for the operate SDK's ActivityUtils, which this project doesn't hold.
 */
public class ActivityUtils {
    /** True for an activity that is neither finishing nor destroyed. */
    public static boolean isValid(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
